/*
 * Replaces PdfDocument in Robolectric tests by rendering pages into bitmaps. startPage hands back
 * a Page whose Canvas draws into a new white bitmap, and finishPage records that page's info
 * together with the bitmap. writeTo then serializes the recorded bitmaps as a minimal PDF: object
 * 1 is the catalog, object 2 the page tree, and each page i gets three objects starting at 3 + 3i.
 * The current field links startPage to finishPage, so each start must be followed by its finish
 * before the next start, or a bitmap is lost.
 */
package org.eldevia.ihss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Test-side stand-in for the PDF renderer that Robolectric lacks: each page's canvas draws into a bitmap,
 * and writeTo writes a plain PDF with one image per page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * infos and bitmaps are appended together in finishPage, so index i of one always belongs with
     * index i of the other.
     */
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // Page width and height in PDF points become bitmap pixels one to one, so a 612 by 792
        // page gives a 612 by 792 pixel bitmap.
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(current);
        // Without the white fill, unpainted pixels stay transparent black (0), which writeTo would
        // write as black RGB.
        canvas.drawColor(Color.WHITE);
        // Page has no public constructor, so reflection builds one around this canvas and the
        // caller's info.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        infos.add(page.getInfo());
        bitmaps.add(current);
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // A copy, so callers cannot add to or remove from the recorded pages.
        return new ArrayList<>(infos);
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // objects.get(i) becomes PDF object number i + 1; the numbers below depend on this order.
        int n = bitmaps.size();
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Page i is object 3 + 3i, so two pages give "3 0 R 6 0 R ".
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>".getBytes("US-ASCII"));
        objects.add(("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>").getBytes("US-ASCII"));
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = bitmaps.get(i);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Each page uses its own number for the page dictionary, page + 1 for its content
            // stream and page + 2 for its image; for i = 1 that is 6, 7 and 8.
            int page = 3 + 3 * i;
            objects.add(("<< /Type /Page\n/Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents " + (page + 1)
                    + " 0 R /Resources << /XObject << /Im0 " + (page + 2) + " 0 R >> >> >>").getBytes("US-ASCII"));
            // The cm operator scales the unit-square image to w by h, so the image fills the whole
            // MediaBox.
            objects.add(stream("", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes("US-ASCII")));
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Three bytes per pixel with alpha dropped, in the top-row-first order that getPixels
            // gives and PDF image samples use.
            byte[] bytes = new byte[3 * w * h];
            for (int p = 0; p < pixels.length; p++) {
                bytes[3 * p] = (byte) Color.red(pixels[p]);
                bytes[3 * p + 1] = (byte) Color.green(pixels[p]);
                bytes[3 * p + 2] = (byte) Color.blue(pixels[p]);
            }
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // Closing the deflater finishes the zlib stream before rgb is read, which FlateDecode
            // needs to decode it.
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
                deflater.write(bytes);
            }
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb.toByteArray()));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes("US-ASCII"));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            // Each object's byte offset, taken before its "n 0 obj" header, goes into the xref
            // table.
            offsets[i] = pdf.size();
            pdf.write(((i + 1) + " 0 obj\n").getBytes("US-ASCII"));
            pdf.write(objects.get(i));
            pdf.write("\nendobj\n".getBytes("US-ASCII"));
        }
        int xref = pdf.size();
        // Every xref entry is exactly 20 bytes, for example "%010d 00000 n \n" is 10+1+5+1+1+1+1.
        // Entry 0 is the free-list head, so /Size is object count + 1.
        StringBuilder trailer = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            trailer.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref gives the byte offset of the "xref" keyword recorded just before the table was
        // built.
        trailer.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        pdf.write(trailer.toString().getBytes("US-ASCII"));
        pdf.writeTo(out);
    }

    /**
     * /Length is appended right after the dictionary text, so callers pass either an empty string
     * or one ending in a space; the length counts the raw data bytes, compressed ones for the
     * image.
     */
    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(("<< " + dictionary + "/Length " + data.length + " >>\nstream\n").getBytes("US-ASCII"));
        stream.write(data);
        stream.write("\nendstream".getBytes("US-ASCII"));
        return stream.toByteArray();
    }
}
