/*
 * Builds a one-page PDF of a membership card. The card background vector drawable is rasterised
 * and stretched into a 252 by 158 rectangle at the page origin. The supplied content view is then
 * drawn over it, scaled so its width matches the card. The page is either card-sized or
 * US-letter-sized, chosen by a flag. The base class's document and page calls must come in the
 * order used in generatePDF, and setContentview must be called before generatePDF.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

public class MembershipCardPDFGenerator
        extends BasePDFGenerator {
    public static final int CARD_WIDTH = 252;
    public static final int CARD_HEIGHT = 158;

    /**
     * Must be set and laid out before generatePDF runs, because its measured width sets the
     * drawing scale.
     */
    View contentview;

    boolean shouldDrawLetterSized = false;


    /**
     * Returns whatever URI finishPDFDocument produces for the finished file.
     */
    public Uri generatePDF () {

        startPDFDocument();
        startNewPage();

        Bitmap cardbackground = getBitmapFromVectorDrawable(getActivity(), R.drawable.membership_card);

        // Uses the whole bitmap as the source, so the background is stretched to the card size
        // with no cropping.
        Rect src = new Rect(0, 0, cardbackground.getWidth(), cardbackground.getHeight());

        Rect dest = cardbounds();
        currentpagecanvas.drawBitmap(cardbackground, src, dest, null);

        // Maps the view's pixel width onto the card width; for example, a view 504 pixels wide
        // gives 252 / 504 = 0.5, and its height shrinks by the same factor.
        float scalefactor = ((float) CARD_WIDTH) / ((float) contentview.getWidth());
        // The save and restore limit the scale to the view's drawing, so anything drawn on the
        // page afterwards is unscaled.
        currentpagecanvas.save();
        currentpagecanvas.scale(scalefactor, scalefactor);
        contentview.draw(currentpagecanvas);
        currentpagecanvas.restore();

        return finishPDFDocument();
    }


    public static Bitmap getBitmapFromVectorDrawable (Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // Below Lollipop the drawable is wrapped through DrawableCompat and mutated, so this
        // instance can be changed without affecting other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // The bitmap takes the drawable's intrinsic size, and the drawable's bounds are set to
        // fill it exactly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public Rect pagebounds () {
        if (shouldDrawLetterSized) {
            // These are US letter dimensions in PDF points (8.5 × 72 by 11 × 72), and the card
            // stays in the top-left corner.
            return new Rect(0, 0, 612, 792);
        } else {
            return cardbounds();
        }
    }

    @NonNull
    public Rect cardbounds () {
        return new Rect(0, 0, CARD_WIDTH, CARD_HEIGHT);
    }


    public boolean isShouldDrawLetterSized () {
        return shouldDrawLetterSized;
    }

    public void setShouldDrawLetterSized (boolean shouldDrawLetterSized) {
        this.shouldDrawLetterSized = shouldDrawLetterSized;
    }

    public View getContentview () {
        return contentview;
    }

    public void setContentview (View contentview) {
        this.contentview = contentview;
    }
}
