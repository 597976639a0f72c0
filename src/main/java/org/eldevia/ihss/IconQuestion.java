/*
 * Draws a question mark as one Path with two closed contours, the hook and the dot, returned by
 * buildPaths as a one-element array; the constructors only forward to IconBase. The hook contour
 * runs from the foot of the stem around the outside of the curl and back along its inside, so it
 * encloses a filled band rather than a stroke. The dot's top at y 30.63 leaves a 0.76 gap under
 * the hook's lowest point at y 29.87.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconQuestion extends IconBase {

    @Override
    public Path[] buildPaths() {
        Path p1 = new Path();
        // Starts at the lower left of the stem's foot (16.36, 28.79) and runs right along the foot
        // before climbing the stem's right side.
        p1.moveTo(16.36f,28.79f);
        p1.cubicTo(16.78f,28.98f,17.24f,29.17f,17.74f,29.37f);
        p1.cubicTo(18.24f,29.57f,18.70f,29.71f,19.12f,29.79f);
        p1.cubicTo(19.54f,29.87f,19.89f,29.87f,20.16f,29.78f);
        p1.cubicTo(20.43f,29.69f,20.55f,29.45f,20.53f,29.07f);
        p1.cubicTo(20.65f,28.22f,20.89f,27.49f,21.24f,26.87f);
        p1.cubicTo(21.59f,26.26f,22.01f,25.72f,22.50f,25.25f);
        p1.cubicTo(22.99f,24.79f,23.53f,24.37f,24.11f,24.01f);
        p1.cubicTo(24.69f,23.65f,25.27f,23.29f,25.86f,22.94f);
        p1.cubicTo(26.45f,22.58f,27.02f,22.22f,27.57f,21.85f);
        p1.cubicTo(28.12f,21.47f,28.62f,21.04f,29.06f,20.56f);
        p1.cubicTo(29.50f,20.07f,29.91f,19.50f,30.28f,18.83f);
        // Outer edge of the curl: the rightmost point is near x 31 around y 16, and the outline
        // turns left after reaching about y 8 at the top.
        p1.cubicTo(30.65f,18.17f,30.88f,17.44f,30.97f,16.64f);
        p1.cubicTo(31.06f,15.84f,30.97f,14.99f,30.70f,14.08f);
        p1.cubicTo(30.43f,13.17f,29.89f,12.22f,29.09f,11.23f);
        p1.cubicTo(28.71f,10.73f,28.23f,10.25f,27.66f,9.80f);
        p1.cubicTo(27.09f,9.34f,26.44f,8.96f,25.71f,8.66f);
        p1.cubicTo(24.98f,8.36f,24.19f,8.15f,23.33f,8.05f);
        p1.cubicTo(22.46f,7.95f,21.56f,7.99f,20.62f,8.18f);
        p1.cubicTo(19.06f,8.46f,17.62f,9.09f,16.29f,10.08f);
        p1.cubicTo(14.95f,11.07f,13.79f,12.33f,12.79f,13.87f);
        p1.cubicTo(12.47f,14.35f,12.25f,14.76f,12.13f,15.09f);
        // Left tip of the curl, with its leftmost point near x 12 at y 15.9. From here the outline
        // turns back right along the tip's underside.
        p1.cubicTo(12.01f,15.43f,11.97f,15.70f,12.02f,15.93f);
        p1.cubicTo(12.07f,16.15f,12.18f,16.34f,12.35f,16.49f);
        p1.cubicTo(12.52f,16.64f,12.74f,16.76f,13.00f,16.87f);
        p1.cubicTo(14.00f,17.29f,15.02f,17.47f,16.08f,17.40f);
        p1.cubicTo(17.13f,17.32f,18.00f,17.00f,18.70f,16.41f);
        p1.cubicTo(19.18f,16.03f,19.66f,15.64f,20.13f,15.25f);
        p1.cubicTo(20.60f,14.85f,21.06f,14.50f,21.51f,14.19f);
        p1.cubicTo(21.96f,13.87f,22.41f,13.62f,22.86f,13.41f);
        // Inner edge of the curl. Its highest point, (24.23, 13.11), is about 5 units below the
        // outer top near y 8, which sets the band's thickness.
        p1.cubicTo(23.31f,13.21f,23.77f,13.11f,24.23f,13.11f);
        p1.cubicTo(24.55f,13.11f,24.85f,13.20f,25.13f,13.37f);
        p1.cubicTo(25.41f,13.54f,25.58f,13.83f,25.64f,14.23f);
        p1.cubicTo(25.72f,14.82f,25.49f,15.51f,24.95f,16.32f);
        p1.cubicTo(24.41f,17.13f,23.39f,17.99f,21.88f,18.89f);
        p1.cubicTo(21.30f,19.28f,20.65f,19.71f,19.92f,20.20f);
        p1.cubicTo(19.19f,20.68f,18.50f,21.24f,17.86f,21.86f);
        // Back down the left side of the stem. At y of about 26.8 the left edge is at x 15.43 and
        // the right edge at 21.24, so the stem is about 5.8 units wide there.
        p1.cubicTo(17.22f,22.49f,16.67f,23.20f,16.21f,24.01f);
        p1.cubicTo(15.75f,24.82f,15.49f,25.75f,15.43f,26.80f);
        p1.cubicTo(15.37f,27.32f,15.40f,27.73f,15.52f,28.01f);
        p1.cubicTo(15.64f,28.29f,15.92f,28.55f,16.36f,28.79f);
        // The last cubic already ends on the start point, so close() adds no visible segment and
        // only marks the contour closed.
        p1.close();

        // Dot contour, a rounded blob spanning about x 13.9 to 20.65 and y 30.67 to 35.94. It is
        // traced from its left edge down, across the bottom and up the right side.
        p1.moveTo(13.90f,32.94f);
        p1.cubicTo(13.86f,33.41f,13.91f,33.81f,14.06f,34.15f);
        p1.cubicTo(14.21f,34.50f,14.43f,34.80f,14.72f,35.05f);
        p1.cubicTo(15.01f,35.30f,15.35f,35.50f,15.74f,35.64f);
        p1.cubicTo(16.14f,35.78f,16.55f,35.88f,16.99f,35.94f);
        p1.cubicTo(17.99f,36.08f,18.80f,35.97f,19.42f,35.61f);
        p1.cubicTo(20.04f,35.24f,20.43f,34.78f,20.59f,34.21f);
        p1.cubicTo(20.63f,34.15f,20.65f,34.03f,20.65f,33.85f);
        // The right side of the dot is flattened by this short vertical line at x 20.65.
        p1.lineTo(20.65f,33.40f);
        p1.cubicTo(20.65f,33.16f,20.62f,32.92f,20.55f,32.69f);
        p1.cubicTo(20.48f,32.45f,20.35f,32.23f,20.17f,32.00f);
        p1.cubicTo(19.99f,31.78f,19.75f,31.58f,19.44f,31.38f);
        p1.cubicTo(19.13f,31.19f,18.73f,31.03f,18.25f,30.88f);
        p1.cubicTo(17.61f,30.70f,17.03f,30.63f,16.50f,30.67f);
        p1.cubicTo(15.97f,30.71f,15.51f,30.84f,15.13f,31.05f);
        p1.cubicTo(14.75f,31.26f,14.45f,31.54f,14.24f,31.87f);
        p1.cubicTo(14.03f,32.20f,13.92f,32.56f,13.90f,32.94f);
        p1.close();

        // Both contours are in the same Path, so one array element carries the whole glyph.
        return new Path[]{p1};
    }

    public IconQuestion(Context context) {
        super(context);
    }

    public IconQuestion(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconQuestion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
