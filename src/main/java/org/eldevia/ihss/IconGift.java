/*
 * Supplies a single Path made of five closed subpaths: an upper outline that joins two rounded
 * loops to a band, two small loops inside those loops, and two lower panels. Gaps 2.4 units wide
 * (x 21.2 to 23.6) and 2.5 units tall (y 24.75 to 27.25) split the shape below the loops; the
 * constructors only forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconGift extends IconBase {
    public IconGift(Context context) {
        super(context);
    }

    public IconGift(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconGift(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Path[] buildPaths() {
        Path s = new Path();
        // Upper outline, clockwise on screen: down from the right loop, round the right band block
        // to (23.6, 24.75), up the gap and across its top, down to (21.2, 24.75), round the left
        // block, then over both loops back to the start. Cubics with all points on one line draw
        // straight edges.
        s.moveTo(31.67f, 6.17f);
        s.cubicTo(33.18f, 7.85f, 33.55f, 9.76f, 30.89f, 12.16f);
        s.cubicTo(30.08f, 12.89f, 29.14f, 13.52f, 28.19f, 14f);
        s.cubicTo(28.73f, 14f, 29.28f, 14f, 29.81f, 14f);
        s.cubicTo(32.03f, 14f, 34f, 14f, 34f, 14f);
        s.cubicTo(35.66f, 14f, 37f, 15.34f, 37f, 17f);
        s.cubicTo(37f, 17f, 37f, 20.7f, 37f, 24.75f);
        s.cubicTo(37f, 24.75f, 30.47f, 24.75f, 23.6f, 24.75f);
        s.cubicTo(23.6f, 21.33f, 23.6f, 17.9f, 23.6f, 14.81f);
        s.cubicTo(23.23f, 14.69f, 22.91f, 14.5f, 22.66f, 14.22f);
        s.cubicTo(22.62f, 14.18f, 22.59f, 14.14f, 22.55f, 14.09f);
        s.cubicTo(22.51f, 14.15f, 22.47f, 14.2f, 22.42f, 14.25f);
        s.cubicTo(22.11f, 14.6f, 21.69f, 14.82f, 21.2f, 14.92f);
        s.cubicTo(21.2f, 17.98f, 21.2f, 21.37f, 21.2f, 24.75f);
        s.cubicTo(14.41f, 24.75f, 8f, 24.75f, 8f, 24.75f);
        s.cubicTo(8f, 20.7f, 8f, 17f, 8f, 17f);
        s.cubicTo(8f, 15.34f, 9.34f, 14f, 11f, 14f);
        s.lineTo(16.83f, 14f);
        s.cubicTo(15.9f, 13.53f, 14.99f, 12.91f, 14.2f, 12.2f);
        s.cubicTo(11.53f, 9.79f, 11.9f, 7.88f, 13.41f, 6.2f);
        s.cubicTo(13.5f, 6.11f, 13.59f, 6.02f, 13.68f, 5.93f);
        s.cubicTo(13.97f, 5.66f, 14.3f, 5.44f, 14.65f, 5.27f);
        s.cubicTo(15.7f, 4.77f, 16.99f, 4.74f, 18.36f, 5.35f);
        s.cubicTo(18.47f, 5.4f, 18.59f, 5.46f, 18.71f, 5.52f);
        s.cubicTo(19.24f, 5.8f, 19.77f, 6.17f, 20.3f, 6.65f);
        s.cubicTo(21.3f, 7.54f, 22.05f, 8.6f, 22.53f, 9.65f);
        s.cubicTo(22.98f, 8.65f, 23.68f, 7.66f, 24.59f, 6.79f);
        s.lineTo(24.78f, 6.62f);
        s.cubicTo(25.06f, 6.37f, 25.34f, 6.14f, 25.62f, 5.95f);
        s.cubicTo(25.99f, 5.69f, 26.36f, 5.48f, 26.73f, 5.32f);
        s.cubicTo(28.7f, 4.43f, 30.53f, 4.9f, 31.67f, 6.17f);
        s.close();

        // The right loop here and the left one below are traced counterclockwise, opposite to the
        // upper outline and inside its loops, so under either the winding or even-odd rule they
        // are left unfilled as holes.
        s.moveTo(27.68f, 7.51f);
        s.cubicTo(27.17f, 7.71f, 26.62f, 8.08f, 26.03f, 8.62f);
        s.cubicTo(24.43f, 10.06f, 23.55f, 11.4f, 24.46f, 12.41f);
        s.cubicTo(25.37f, 13.41f, 27.09f, 12.74f, 28.69f, 11.3f);
        s.cubicTo(30.29f, 9.86f, 30.71f, 8.95f, 29.8f, 7.94f);
        s.cubicTo(29.23f, 7.31f, 28.52f, 7.17f, 27.68f, 7.51f);
        s.close();

        s.moveTo(15.28f, 7.97f);
        s.cubicTo(14.37f, 8.98f, 14.79f, 9.89f, 16.39f, 11.33f);
        s.cubicTo(17.99f, 12.77f, 19.72f, 13.45f, 20.62f, 12.44f);
        s.cubicTo(21.53f, 11.43f, 20.65f, 10.09f, 19.05f, 8.65f);
        s.cubicTo(18.46f, 8.12f, 17.91f, 7.74f, 17.41f, 7.54f);
        s.cubicTo(16.55f, 7.2f, 15.84f, 7.35f, 15.28f, 7.97f);
        s.close();

        // Lower-right panel spanning x 23.6 to 37 and y 27.25 to 38, with a rounded corner of
        // about radius 3 ending at (34, 38). The final lineTo returns to the start point 0.04
        // units left of the corner, so close() has no gap to bridge.
        s.moveTo(36.96f, 27.25f);
        s.cubicTo(37f, 31.3f, 37f, 35f, 37f, 35f);
        s.cubicTo(37f, 36.66f, 35.66f, 38f, 34f, 38f);
        s.lineTo(23.6f, 38f);
        s.cubicTo(23.6f, 34.88f, 23.6f, 31.13f, 23.6f, 27.25f);
        s.cubicTo(30.47f, 27.25f, 37f, 27.25f, 37f, 27.25f);
        s.lineTo(36.96f, 27.25f);
        s.close();

        // Lower-left panel mirrors it across the vertical gap, spanning x 8 to 21.2 with its
        // rounded corner at (8, 35); the closing lineTo repeats the current point and draws
        // nothing.
        s.moveTo(8f, 27.25f);
        s.cubicTo(8f, 27.25f, 14.41f, 27.25f, 21.2f, 27.25f);
        s.cubicTo(21.2f, 31.13f, 21.2f, 34.88f, 21.2f, 38f);
        s.lineTo(11f, 38f);
        s.cubicTo(9.34f, 38f, 8f, 36.66f, 8f, 35f);
        s.cubicTo(8f, 35f, 8f, 31.3f, 8f, 27.25f);
        s.lineTo(8f, 27.25f);
        s.close();

        return new Path[] {s};
    }
}
