/*
 * Draws three head-and-shoulders outlines and returns them from buildPaths as separate Path
 * objects in the order right, left, center; the constructors only forward to IconBase. The two
 * side figures are one outline shifted about 21.48 units apart in x and 0.09 in y. The center
 * figure starts higher, ends lower and is about 1.4 times as wide (28.93 against 20.41), so it
 * overlaps the inner shoulders of both.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconPeople extends IconBase {

    @Override
    public Path[] buildPaths() {
        // Traced from the top of the head (33.46, 13.32) down the right side of the face to the
        // neck, out along the shoulder to x 42.26, across the flat base and back up the other
        // side.
        Path right = new Path();
        right.moveTo(33.46f,13.32f);
        right.cubicTo(33.45f,13.32f,37.06f,13.31f,37.06f,18.45f);
        right.cubicTo(37.06f,19.97f,36.59f,21.36f,35.93f,22.57f);
        // All control points lie on x = 35.93, so this cubic draws a straight vertical neck edge
        // from y 22.57 to 24.97.
        right.cubicTo(35.93f,23.25f,35.93f,24.09f,35.93f,24.97f);
        right.cubicTo(38.02f,25.92f,42.26f,27.86f,42.26f,27.86f);
        right.cubicTo(43.02f,28.20f,43.50f,28.92f,43.6f,29.71f);
        right.cubicTo(43.6f,30.28f,43.6f,30.96f,43.6f,31.62f);
        right.lineTo(23.19f,31.62f);
        right.cubicTo(23.19f,30.99f,23.19f,30.33f,23.19f,29.7f);
        right.cubicTo(23.21f,29.42f,23.27f,29.15f,23.38f,28.9f);
        right.cubicTo(23.61f,28.4f,24.0f,27.97f,24.53f,27.73f);
        right.cubicTo(24.53f,27.73f,29.08f,25.66f,31.08f,24.75f);
        right.cubicTo(31.08f,24.03f,31.08f,23.35f,31.08f,22.77f);
        right.cubicTo(30.36f,21.52f,29.84f,20.05f,29.84f,18.45f);
        right.cubicTo(29.84f,13.32f,33.45f,13.32f,33.45f,13.32f);
        // The previous cubic ends at x 33.45, so this line closes the 0.01 gap back to the start
        // before close().
        right.lineTo(33.46f,13.32f);
        right.close();

        Path left = new Path();
        // The right figure's outline moved left and slightly up: subtract about 21.48 from each x
        // and 0.09 from each y, for example 33.46 - 21.48 = 11.98.
        left.moveTo(11.98f,13.23f);
        left.cubicTo(11.97f,13.23f,15.58f,13.22f,15.58f,18.36f);
        left.cubicTo(15.58f,19.88f,15.11f,21.27f,14.45f,22.48f);
        left.cubicTo(14.45f,23.17f,14.45f,24.0f,14.45f,24.88f);
        left.cubicTo(16.54f,25.84f,20.78f,27.77f,20.78f,27.77f);
        left.cubicTo(21.54f,28.11f,22.02f,28.83f,22.11f,29.62f);
        left.cubicTo(22.12f,30.19f,22.12f,30.87f,22.12f,31.53f);
        left.lineTo(1.71f,31.53f);
        left.cubicTo(1.71f,30.9f,1.71f,30.24f,1.71f,29.61f);
        left.cubicTo(1.73f,29.34f,1.79f,29.06f,1.9f,28.81f);
        left.cubicTo(2.12f,28.31f,2.52f,27.89f,3.05f,27.64f);
        left.cubicTo(3.05f,27.64f,7.6f,25.57f,9.6f,24.66f);
        left.cubicTo(9.6f,23.94f,9.6f,23.26f,9.6f,22.68f);
        left.cubicTo(8.88f,21.43f,8.36f,19.97f,8.36f,18.37f);
        left.cubicTo(8.36f,13.23f,11.97f,13.23f,11.97f,13.23f);
        left.lineTo(11.98f,13.23f);
        left.close();

        Path center = new Path();
        // The center head spans x 17.35 to 27.59, which is 10.24 units against 7.22 for each side
        // head, and the base sits at y 35.86 instead of about 31.6.
        center.moveTo(22.48f,9.91f);
        center.cubicTo(22.48f,9.91f,27.59f,9.90f,27.59f,17.19f);
        center.cubicTo(27.59f,19.34f,26.92f,21.32f,25.98f,23.03f);
        center.cubicTo(25.98f,24.0f,25.98f,25.18f,25.98f,26.43f);
        center.cubicTo(28.95f,27.78f,34.96f,30.52f,34.96f,30.52f);
        center.cubicTo(36.04f,31.01f,36.72f,32.03f,36.85f,33.15f);
        center.cubicTo(36.86f,33.96f,36.86f,34.91f,36.86f,35.86f);
        center.lineTo(7.93f,35.86f);
        center.cubicTo(7.93f,34.96f,7.93f,34.03f,7.93f,33.14f);
        center.cubicTo(7.95f,32.74f,8.05f,32.36f,8.21f,32.0f);
        center.cubicTo(8.52f,31.29f,9.08f,30.69f,9.83f,30.34f);
        center.cubicTo(9.83f,30.34f,16.28f,27.41f,19.12f,26.12f);
        center.cubicTo(19.12f,25.1f,19.12f,24.14f,19.12f,23.31f);
        center.cubicTo(18.09f,21.54f,17.35f,19.46f,17.35f,17.2f);
        center.cubicTo(17.35f,9.91f,22.47f,9.92f,22.47f,9.92f);
        center.lineTo(22.48f,9.91f);
        center.close();

        return new Path[]{right, left, center};
    }

    public IconPeople(Context context) {
        super(context);
    }

    public IconPeople(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconPeople(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
