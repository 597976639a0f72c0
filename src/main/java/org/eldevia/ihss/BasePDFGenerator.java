/*
 * Holds the page and canvas state, plus the drawing helpers that subclasses use to lay out a PDF.
 * Calls must come in this order: startPDFDocument, then startNewPage before any drawing, then draw
 * calls on the current page's canvas, then finishPDFDocument. finishPDFDocument closes the last
 * page, writes the document to filename in the app's document storage directory and returns the
 * file's Uri. Subclasses supply pagebounds, which sets each page's width and height, and
 * generatePDF.
 */
package org.eldevia.ihss;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//  BasePDFGenerator - draws pages into a PdfDocument and writes it to a file.
//  Coordinates and sizes are in points (1 point = 1/72 inch).
//
public abstract class BasePDFGenerator {

    NavControllerActivity activity;

    /**
     * Must be set before finishPDFDocument, which uses it as the file name.
     */
    String filename;

    PdfDocument document;
    PdfDocument.Page currentpage;
    /**
     * Non-null only after startNewPage has run. Every draw helper uses this canvas, so drawing
     * before the first page fails.
     */
    Canvas currentpagecanvas;

    /**
     * Page numbers start at 1, because startNewPage increments this before building the page info.
     */
    int currentpagenum = 0;
    int currenty = 0;

    float contentfontsize = 12;
    float headerfontsize = 15;

    int lightbackgroundcolor = Color.rgb(235, 235, 235);

    public abstract Uri generatePDF();

    public abstract Rect pagebounds();

    public NavControllerActivity getActivity() {
        return activity;
    }

    public void setActivity(NavControllerActivity activity) {
        this.activity = activity;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    void startPDFDocument() {
        // Resets the page state, so a reused generator starts again from page 1.
        document = new PdfDocument();
        currentpage = null;
        currentpagecanvas = null;
        currentpagenum = 0;
    }

    public void startNewPage() {
        // PdfDocument allows only one open page at a time, so the previous page has to be finished
        // before a new one is started.
        if (currentpage != null) {
            document.finishPage(currentpage);
        }
        currentpagenum++;
        Rect bounds = pagebounds();
        // pagebounds is read for every page, so each new page takes whatever size it returns at
        // that moment.
        PdfDocument.PageInfo pageinfo = new PdfDocument.PageInfo.Builder(bounds.width(), bounds.height(), currentpagenum).create();
        currentpage = document.startPage(pageinfo);
        currentpagecanvas = currentpage.getCanvas();
    }

    Uri finishPDFDocument() {
        if (currentpage != null) {
            document.finishPage(currentpage);
            currentpage = null;
        }
        File file = new File(AppController.shared().getDocumentStorageDir(), filename);
        // try-with-resources closes the stream even when writing fails. A write error is only
        // logged, and the Uri below is returned anyway.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            Log.e("PDF", "could not write " + file + ": " + e);
        }
        // Closed on every path. A closed document cannot be reused, so the next run must call
        // startPDFDocument again.
        document.close();
        return Uri.fromFile(file);
    }

    public void showPDF(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands the file to whichever app handles application/pdf; activity must already be set.
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        activity.startActivity(intent);
    }

    //  -----------------------------------------------------------------------
    //  Text
    //  -----------------------------------------------------------------------

    public StaticLayout makeTextLayout(CharSequence text, int width, float size, int gravity) {
        return makeTextLayout(text, width, size, Color.BLACK, false, gravity, false);
    }

    public StaticLayout makeTextLayout(CharSequence text, int width, float size, int color, boolean bold, int gravity, boolean italic) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        // The style flags combine bitwise; bold and italic together give BOLD | ITALIC.
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));

        Layout.Alignment alignment;
        // Only the horizontal bits choose the alignment. Anything other than centre or right, LEFT
        // included, falls through to ALIGN_NORMAL.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case Gravity.RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        // A spacing multiplier of 1.0 with 0 extra keeps the font's own line height, and
        // includepad false adds no extra top or bottom padding.
        return new StaticLayout(text, paint, width, alignment, 1.0f, 0.0f, false);
    }

    public void drawtext(CharSequence text, int x, int y, int w, int h) {
        // Defaults to the content font size, black text, and centring in both directions.
        drawtext(text, x, y, w, h, contentfontsize, Color.BLACK, false, Gravity.CENTER, false);
    }

    public void drawtext(CharSequence text, int x, int y, int w, int h, int gravity) {
        drawtext(text, x, y, w, h, contentfontsize, Color.BLACK, false, gravity, false);
    }

    public void drawtext(CharSequence text, int x, int y, int w, int h, float size, int color, int gravity) {
        drawtext(text, x, y, w, h, size, color, false, gravity, false);
    }

    public void drawtext(CharSequence text, int x, int y, int w, int h, float size, int color, int gravity, boolean bold) {
        drawtext(text, x, y, w, h, size, color, bold, gravity, false);
    }

    //  Draws text inside the box x,y,w,h: wrapped to w, aligned by the horizontal part of gravity,
    //  and placed at the top, middle or bottom of h by its vertical part.
    public void drawtext(CharSequence text, int x, int y, int w, int h, float size, int color, boolean bold, int gravity, boolean italic) {
        StaticLayout layout = makeTextLayout(text, w, size, color, bold, gravity, italic);
        // Example: for a box 40 high and a layout 14 high, centring gives (40 - 14) / 2 = 13 and
        // bottom gives 40 - 14 = 26; top keeps 0. Text taller than h gets a negative offset and
        // starts above y.
        int offset = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                offset = (h - layout.getHeight()) / 2;
                break;
            case Gravity.BOTTOM:
                offset = h - layout.getHeight();
                break;
        }
        // save and restore undo the translate, so later drawing still uses page coordinates.
        currentpagecanvas.save();
        currentpagecanvas.translate(x, y + offset);
        layout.draw(currentpagecanvas);
        currentpagecanvas.restore();
    }

    //  -----------------------------------------------------------------------
    //  Boxes and lines
    //  -----------------------------------------------------------------------

    public void drawbox(int x, int y, int w, int h) {
        drawbox(x, y, w, h, Color.TRANSPARENT, 1, Color.BLACK);
    }

    /**
     * The fill is painted first and the outline drawn over it on the same rectangle. With the
     * default TRANSPARENT fill, only the stroke shows.
     */
    public void drawbox(int x, int y, int w, int h, int fillcolor, float strokewidth, int strokecolor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillcolor);
        currentpagecanvas.drawRect(x, y, x + w, y + h, paint);

        // The same Paint is switched to stroke mode, so its width and colour apply only to the
        // outline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokewidth);
        paint.setColor(strokecolor);
        currentpagecanvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * Lines are always black; only the stroke width can be changed.
     */
    public void drawline(int x1, int y1, int x2, int y2, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(width);
        currentpagecanvas.drawLine(x1, y1, x2, y2, paint);
    }
}
