/*
 * Supplies one closed Path for buildPaths: an S-like curving band with a short stub sticking out
 * below it and another above it, on coordinates from about x 10 to 32 and y 0.7 to 43; the
 * constructors only forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconDollar extends IconBase {

    public IconDollar(Context context) {
        super(context);
    }

    public IconDollar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconDollar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Path[] buildPaths() {
        // The whole outline is a single subpath drawn almost entirely with cubics; the only
        // straight piece is the short lineTo across the base of the lower stub.
        Path s = new Path();
        // Starts at (21.72, 9.13) and sweeps left and down to the far-left bulge near (12.05,
        // 18.24), then back right across the middle to (23.26, 31.72).
        s.moveTo(21.72f, 9.13f);
        s.cubicTo(21.15f, 9.16f, 20.63f, 9.24f, 20.15f, 9.38f);
        s.cubicTo(19.66f, 9.52f, 19.22f, 9.7f, 18.83f, 9.92f);
        s.cubicTo(17.12f, 10.89f, 15.7f, 12.14f, 14.56f, 13.68f);
        s.cubicTo(13.43f, 15.22f, 12.59f, 16.74f, 12.05f, 18.24f);
        s.cubicTo(11.65f, 19.91f, 11.77f, 21.39f, 12.41f, 22.69f);
        s.cubicTo(13.05f, 24f, 13.98f, 25.11f, 15.2f, 26.02f);
        s.cubicTo(16.08f, 26.69f, 17.06f, 27.31f, 18.12f, 27.89f);
        s.cubicTo(19.19f, 28.48f, 20.16f, 29f, 21.04f, 29.48f);
        s.cubicTo(21.92f, 29.95f, 22.6f, 30.37f, 23.07f, 30.75f);
        s.cubicTo(23.53f, 31.12f, 23.6f, 31.45f, 23.26f, 31.72f);
        s.cubicTo(23f, 31.95f, 22.63f, 32.07f, 22.13f, 32.1f);
        s.cubicTo(21.63f, 32.13f, 21.03f, 32.07f, 20.34f, 31.93f);
        s.cubicTo(19.64f, 31.79f, 18.88f, 31.56f, 18.06f, 31.24f);
        s.cubicTo(17.23f, 30.93f, 16.38f, 30.53f, 15.5f, 30.06f);
        // The edge turns back left to the lower-left tip near (10, 30.81) before heading right
        // again along the underside of the band.
        s.cubicTo(15.16f, 29.84f, 14.78f, 29.66f, 14.35f, 29.52f);
        s.cubicTo(13.92f, 29.38f, 13.49f, 29.3f, 13.05f, 29.27f);
        s.cubicTo(12.61f, 29.24f, 12.17f, 29.27f, 11.73f, 29.35f);
        s.cubicTo(11.29f, 29.43f, 10.9f, 29.57f, 10.56f, 29.77f);
        s.cubicTo(10.16f, 30.04f, 9.97f, 30.39f, 10f, 30.81f);
        s.cubicTo(10f, 31.17f, 10.46f, 31.79f, 11.37f, 32.68f);
        s.cubicTo(12.05f, 33.37f, 12.76f, 33.94f, 13.5f, 34.39f);
        s.cubicTo(14.24f, 34.83f, 14.99f, 35.23f, 15.76f, 35.59f);
        // Lower stub: the outline drops to about (17.97, 42.67), past the lowest control points
        // near y 43, and climbs back to (21.08, 36.88), so the stub is roughly 5 units wide (x
        // 15.46 to 20.36).
        s.cubicTo(15.64f, 35.93f, 15.57f, 36.25f, 15.54f, 36.57f);
        s.cubicTo(15.51f, 36.89f, 15.49f, 37.24f, 15.46f, 37.63f);
        s.cubicTo(15.4f, 38.63f, 15.56f, 39.6f, 15.93f, 40.54f);
        s.cubicTo(16.3f, 41.49f, 16.98f, 42.2f, 17.97f, 42.67f);
        s.cubicTo(18.54f, 42.94f, 18.96f, 43.05f, 19.23f, 42.98f);
        s.cubicTo(19.5f, 42.91f, 19.69f, 42.64f, 19.81f, 42.17f);
        s.cubicTo(19.95f, 41.45f, 20.13f, 40.61f, 20.36f, 39.65f);
        s.cubicTo(20.59f, 38.69f, 20.83f, 37.77f, 21.08f, 36.88f);
        // The control points sit at y 36.91 to 36.92, so together with the following lineTo this
        // gives an almost flat edge across the top of the lower stub.
        s.cubicTo(21.11f, 36.91f, 21.28f, 36.92f, 21.6f, 36.92f);
        s.lineTo(22.15f, 36.92f);
        s.cubicTo(23.31f, 36.92f, 24.32f, 36.78f, 25.18f, 36.49f);
        s.cubicTo(26.03f, 36.2f, 26.76f, 35.83f, 27.37f, 35.39f);
        s.cubicTo(27.98f, 34.94f, 28.49f, 34.46f, 28.88f, 33.93f);
        s.cubicTo(29.28f, 33.4f, 29.61f, 32.92f, 29.86f, 32.47f);
        // From the lower-right peak near (29.86, 32.47) the edge climbs back through the middle to
        // the notch near (24.54, 15.04), which forms the inner side of the upper curve.
        s.cubicTo(30.29f, 31.36f, 30.26f, 30.4f, 29.78f, 29.58f);
        s.cubicTo(29.3f, 28.76f, 28.57f, 28f, 27.6f, 27.29f);
        s.cubicTo(26.64f, 26.58f, 25.55f, 25.9f, 24.34f, 25.23f);
        s.cubicTo(23.14f, 24.57f, 22.04f, 23.83f, 21.04f, 23.03f);
        s.cubicTo(20.44f, 22.5f, 20.08f, 21.92f, 19.95f, 21.28f);
        s.cubicTo(19.83f, 20.64f, 19.85f, 20.01f, 20.02f, 19.39f);
        s.cubicTo(20.19f, 18.76f, 20.47f, 18.16f, 20.85f, 17.6f);
        s.cubicTo(21.23f, 17.03f, 21.65f, 16.54f, 22.11f, 16.14f);
        s.cubicTo(22.56f, 15.74f, 23.01f, 15.43f, 23.45f, 15.2f);
        s.cubicTo(23.89f, 14.98f, 24.25f, 14.93f, 24.54f, 15.04f);
        s.cubicTo(24.73f, 15.15f, 24.83f, 15.37f, 24.83f, 15.7f);
        s.cubicTo(24.95f, 16.29f, 24.94f, 16.97f, 24.81f, 17.76f);
        s.cubicTo(24.69f, 18.55f, 24.56f, 19.24f, 24.45f, 19.82f);
        s.cubicTo(24.39f, 20.4f, 24.45f, 20.92f, 24.62f, 21.38f);
        s.cubicTo(24.79f, 21.84f, 25.05f, 22.25f, 25.41f, 22.61f);
        s.cubicTo(25.76f, 22.97f, 26.19f, 23.3f, 26.69f, 23.59f);
        s.cubicTo(27.19f, 23.88f, 27.73f, 24.14f, 28.33f, 24.36f);
        // Around (30.33, 23.73) the edge turns up the right side to (31.99, 16.83) and then bends
        // in toward (28.16, 11.04), where the upper stub begins.
        s.cubicTo(29.18f, 24.66f, 29.85f, 24.46f, 30.33f, 23.73f);
        s.cubicTo(30.53f, 23.32f, 30.73f, 22.83f, 30.93f, 22.26f);
        s.cubicTo(31.13f, 21.69f, 31.3f, 21.08f, 31.44f, 20.45f);
        s.cubicTo(31.58f, 19.81f, 31.7f, 19.17f, 31.8f, 18.53f);
        s.cubicTo(31.9f, 17.89f, 31.97f, 17.33f, 31.99f, 16.83f);
        s.cubicTo(32.02f, 16.19f, 31.94f, 15.49f, 31.76f, 14.75f);
        s.cubicTo(31.58f, 14f, 31.03f, 13.22f, 30.12f, 12.42f);
        s.cubicTo(29.41f, 11.83f, 28.76f, 11.38f, 28.16f, 11.04f);
        // Upper stub: the edge rises to about y 1.5 near (26.67, 1.51) and comes back down. The
        // last segment ends exactly at the starting point, so close() adds no visible edge.
        s.cubicTo(28.36f, 10.4f, 28.54f, 9.75f, 28.69f, 9.09f);
        s.cubicTo(28.85f, 8.42f, 29f, 7.81f, 29.14f, 7.26f);
        s.cubicTo(29.45f, 5.95f, 29.36f, 4.83f, 28.86f, 3.88f);
        s.cubicTo(28.36f, 2.94f, 27.63f, 2.15f, 26.67f, 1.51f);
        s.cubicTo(25.45f, 0.68f, 24.56f, 0.86f, 24.02f, 2.05f);
        s.cubicTo(23.68f, 2.91f, 23.31f, 4f, 22.92f, 5.3f);
        s.cubicTo(22.52f, 6.6f, 22.12f, 7.88f, 21.72f, 9.13f);
        s.close();

        return new Path[]{s};
    }
}
