/*
 * Draws a handset as one Path of three closed contours: a curved bar and two rounded end pieces
 * above it. The shape is laid out unrotated, symmetric about x = 17.5 and spanning x 0 to 35, y 0
 * to 13.22. modifyTransform then turns it.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconPhone extends IconBase {

    /**
     * With pre-concatenation the last pre call applies to points first, so each point is rotated
     * 45 degrees about (0, 0), then shifted by (12, 6), then mapped by the incoming matrix.
     * Swapping the two calls would rotate the shift too. The passed matrix is changed in place and
     * returned.
     */
    @Override
    public Matrix modifyTransform(Matrix matrix) {
        matrix.preTranslate(12f, 6f);
        matrix.preRotate(45f);
        return matrix;
    }

    @Override
    public Path[] buildPaths() {
        Path p = new Path();

        // handset bar
        p.moveTo(34.97f, 5.01f);
        p.cubicTo(35.01f, 5.01f, 33.21f, 13.22f, 17.93f, 13.22f);
        p.cubicTo(17.79f, 13.22f, 17.65f, 13.22f, 17.5f, 13.22f);
        p.cubicTo(17.36f, 13.22f, 17.22f, 13.22f, 17.08f, 13.22f);
        p.cubicTo(1.8f, 13.22f, 0f, 5.01f, 0f, 5.01f);
        p.cubicTo(0f, 5.01f, 5.25f, 5.01f, 10f, 5.01f);
        // Between x 10 and 25, the span under the gap between the end pieces, the top edge dips
        // from y 5.01 to y 7.
        p.cubicTo(10f, 5.01f, 10.77f, 7f, 17.32f, 7f);
        p.lineTo(17.5f, 7f);
        p.lineTo(17.69f, 7f);
        p.cubicTo(24.23f, 7f, 25f, 5.01f, 25f, 5.01f);
        p.cubicTo(29.65f, 5.01f, 34.79f, 5.01f, 35f, 5.01f);
        p.lineTo(34.97f, 5.01f);
        p.close();

        // right end piece
        p.moveTo(35.00f, 2.00f);
        p.cubicTo(35.00f, 2.00f, 35.00f, 3.13f, 35.00f, 4.00f);
        p.lineTo(25.00f, 4.00f);
        p.cubicTo(25.00f, 3.13f, 25.00f, 2.00f, 25.00f, 2.00f);
        // Rounded corner of radius 2. The handle length of 1.10 is 0.55 of the radius, the usual
        // cubic approximation of a quarter circle. Each end piece is a 10 by 4 block ending at y
        // 4, which leaves a 1.01 gap above the bar.
        p.cubicTo(25.00f, 0.90f, 25.90f, 0.00f, 27.00f, 0.00f);
        p.lineTo(33.00f, 0.00f);
        p.cubicTo(34.10f, 0.00f, 35.00f, 0.90f, 35.00f, 2.00f);
        p.close();

        // left end piece
        p.moveTo(10.00f, 2.00f);
        p.cubicTo(10.00f, 2.00f, 10.00f, 3.13f, 10.00f, 4.00f);
        p.lineTo(0.00f, 4.00f);
        p.cubicTo(0.00f, 3.13f, 0.00f, 2.00f, 0.00f, 2.00f);
        p.cubicTo(0.00f, 0.90f, 0.90f, 0.00f, 2.00f, 0.00f);
        p.lineTo(8.00f, 0.00f);
        p.cubicTo(9.10f, 0.00f, 10.00f, 0.90f, 10.00f, 2.00f);
        p.close();

        return new Path[]{p};
    }

    public IconPhone(Context context) {
        super(context);
    }
    public IconPhone(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public IconPhone(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
