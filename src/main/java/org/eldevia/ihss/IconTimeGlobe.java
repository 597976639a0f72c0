/*
 * Builds the vector outline of a globe with a small clock badge over its lower right, for a view
 * class based on IconBase. buildPaths returns eleven Path objects: rings and bands for the globe,
 * then clock shapes centred at (28.5, 27.5). getPaintsForPaths returns an array of the same length
 * whose positions line up with those paths. Only position 8, the clock disc pin1, gets a Paint of
 * its own; every other entry is null.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconTimeGlobe extends IconBase {
    @Override
    public Path[] buildPaths() {

        // Earth Background
        Path wave1 = new Path();
        // Outer edge of the globe: a circle of radius 15 around (22, 22), traced top, left,
        // bottom, right.
        wave1.moveTo(22f, 7f);
        wave1.cubicTo(19.17f, 7f, 16.52f, 7.78f, 14.27f, 9.15f);
        wave1.cubicTo(9.91f, 11.77f, 7f, 16.55f, 7f, 22f);
        wave1.cubicTo(7f, 30.28f, 13.72f, 37f, 22f, 37f);
        wave1.cubicTo(30.28f, 37f, 37f, 30.28f, 37f, 22f);
        wave1.cubicTo(37f, 13.72f, 30.28f, 7f, 22f, 7f);
        wave1.close();

        // A second circle of radius 16 around the same centre, traced in the opposite direction.
        // Because the windings cancel inside radius 15, filling wave1 leaves only a ring one unit
        // wide.
        wave1.moveTo(38f, 22f);
        wave1.cubicTo(38f, 30.84f, 30.84f, 38f, 22f, 38f);
        wave1.cubicTo(13.16f, 38f, 6f, 30.84f, 6f, 22f);
        wave1.cubicTo(6f, 16.18f, 9.11f, 11.09f, 13.75f, 8.29f);
        wave1.cubicTo(16.16f, 6.84f, 18.98f, 6f, 22f, 6f);
        wave1.cubicTo(30.84f, 6f, 38f, 13.16f, 38f, 22f);
        wave1.close();

        // Hold
        Path wave3 = new Path();
        wave3.moveTo(22f, 7f);
        wave3.cubicTo(20.59f, 7f, 19.26f, 7.78f, 18.13f, 9.15f);
        wave3.cubicTo(15.96f, 11.77f, 14.5f, 16.55f, 14.5f, 22f);
        wave3.cubicTo(14.5f, 30.28f, 17.86f, 37f, 22f, 37f);
        wave3.cubicTo(26.14f, 37f, 29.5f, 30.28f, 29.5f, 22f);
        wave3.cubicTo(29.5f, 13.72f, 26.14f, 7f, 22f, 7f);
        wave3.close();

        wave3.moveTo(30f, 22f);
        wave3.cubicTo(30f, 30.84f, 26.42f, 38f, 22f, 38f);
        wave3.cubicTo(17.58f, 38f, 14f, 30.84f, 14f, 22f);
        wave3.cubicTo(14f, 16.18f, 15.55f, 11.09f, 17.87f, 8.29f);
        wave3.cubicTo(19.08f, 6.84f, 20.49f, 6f, 22f, 6f);
        wave3.cubicTo(26.42f, 6f, 30f, 13.16f, 30f, 22f);
        wave3.close();

        // Hold
        Path wave5 = new Path();
        // A second meridian outline spanning x 15 to 29, with an outer copy spanning x 14 to 30.
        // It uses plain control points at the corners of its box, so its sides are flatter than
        // wave3's ellipse.
        wave5.moveTo(22f, 7f);
        wave5.cubicTo(22f, 7f, 15f, 7f, 15f, 22f);
        wave5.cubicTo(15f, 37f, 22f, 37f, 22f, 37f);
        wave5.cubicTo(22f, 37f, 29f, 37f, 29f, 22f);
        wave5.cubicTo(29f, 7f, 22f, 7f, 22f, 7f);
        wave5.close();

        wave5.moveTo(22f, 6f);
        wave5.cubicTo(22f, 6f, 30f, 6f, 30f, 22f);
        wave5.cubicTo(30f, 38f, 22f, 38f, 22f, 38f);
        wave5.cubicTo(22f, 38f, 14f, 38f, 14f, 22f);
        wave5.cubicTo(14f, 6f, 22f, 6f, 22f, 6f);
        wave5.lineTo(22f, 6f);
        wave5.close();

        // Wave 1
        Path wave7 = new Path();
        // Thin curved band near y 12, running between x 9.4 and 34.3. It is the upper latitude
        // line, and its short end curves meet the globe ring.
        wave7.moveTo(33.26f,12.13f);
        wave7.cubicTo(33.45f,12.09f,33.65f,12.04f,33.84f,12f);
        wave7.cubicTo(33.99f,12.2f,34.15f,12.38f,34.33f,12.56f);
        wave7.cubicTo(23.94f,15.08f,14.75f,13.79f,9.4f,12.49f);
        wave7.cubicTo(9.56f,12.31f,9.69f,12.12f,9.79f,11.91f);
        wave7.cubicTo(14.99f,13.13f,23.55f,14.26f,33.26f,12.13f);
        wave7.close();

        // Wave 2
        Path wave8 = new Path();
        // Middle latitude band near y 20 to 21, reaching from x 6.55 to 37.6. That is almost the
        // full outer diameter of 6 to 38.
        wave8.moveTo(37.6f,20.65f);
        wave8.cubicTo(23.64f,25.89f,11.28f,22.47f,6.55f,20.73f);
        wave8.cubicTo(6.77f,20.54f,6.92f,20.32f,6.98f,20.08f);
        wave8.cubicTo(11.92f,21.83f,23.66f,24.84f,36.96f,20.08f);
        wave8.lineTo(37.19f,20f);
        wave8.cubicTo(37.29f,20.24f,37.43f,20.46f,37.6f,20.65f);
        wave8.close();

        // Wave 3
        Path wave9 = new Path();
        // Lower latitude band near y 28.4 to 29.1, reaching from x 7.83 to 36.18.
        wave9.moveTo(36.02f,29.11f);
        wave9.cubicTo(23.94f,32.5f,13.25f,30.57f,7.98f,29.13f);
        wave9.cubicTo(7.95f,28.88f,7.9f,28.64f,7.83f,28.41f);
        wave9.cubicTo(13.03f,29.86f,23.78f,31.85f,35.95f,28.46f);
        wave9.lineTo(36.18f,28.4f);
        wave9.cubicTo(36.1f,28.63f,36.05f,28.87f,36.02f,29.11f);
        wave9.close();

        // HOLD
        Path hold1 = new Path();
        // Inner circle of the clock ring: radius 7.88 around (28.5, 27.5). For example, 28.5 −
        // 20.62 = 7.88.
        hold1.moveTo(28.5f,19.62f);
        hold1.cubicTo(27.01f,19.62f,25.63f,20.04f,24.44f,20.75f);
        hold1.cubicTo(22.15f,22.13f,20.62f,24.64f,20.62f,27.5f);
        hold1.cubicTo(20.62f,31.85f,24.15f,35.38f,28.5f,35.38f);
        hold1.cubicTo(32.85f,35.38f,36.38f,31.85f,36.38f,27.5f);
        hold1.cubicTo(36.38f,23.15f,32.85f,19.62f,28.5f,19.62f);
        hold1.close();

        // Outer circle of radius 10.5 around the same centre, traced the other way. Together the
        // two circles make a clock rim 2.62 units wide.
        hold1.moveTo(39f,27.5f);
        hold1.cubicTo(39f,33.3f,34.3f,38f,28.5f,38f);
        hold1.cubicTo(22.7f,38f,18f,33.3f,18f,27.5f);
        hold1.cubicTo(18f,24.08f,19.63f,21.05f,22.16f,19.13f);
        hold1.cubicTo(23.92f,17.79f,26.12f,17f,28.5f,17f);
        hold1.cubicTo(34.3f,17f,39f,21.7f,39f,27.5f);
        hold1.close();

        Path hold3 = new Path();
        // Clock hands as one closed outline. A vertical hand runs from y 21.08 down to about 27
        // between x 27.04 and 29.67. A diagonal hand then runs down-right to about (32, 31), with
        // rounded ends.
        hold3.moveTo(29.67f,22.25f);
        hold3.cubicTo(29.67f,22.25f,29.67f,22.48f,29.67f,22.83f);
        hold3.cubicTo(29.67f,22.83f,29.67f,25.37f,29.67f,26.92f);
        hold3.cubicTo(29.67f,26.95f,29.67f,26.98f,29.67f,27f);
        hold3.cubicTo(30.49f,27.83f,32.01f,29.34f,32.01f,29.34f);
        hold3.cubicTo(32.46f,29.8f,32.46f,30.54f,32.01f,30.99f);
        hold3.lineTo(31.8f,31.2f);
        hold3.cubicTo(31.34f,31.66f,30.61f,31.66f,30.15f,31.2f);
        hold3.lineTo(27.28f,28.33f);
        hold3.cubicTo(27.18f,28.23f,27.1f,28.11f,27.04f,27.98f);
        hold3.cubicTo(27.04f,27.66f,27.04f,27.34f,27.04f,27.04f);
        hold3.cubicTo(27.04f,26.99f,27.04f,26.95f,27.04f,26.92f);
        hold3.cubicTo(27.04f,26.92f,27.04f,25.94f,27.04f,24.88f);
        hold3.lineTo(27.04f,24.72f);
        hold3.cubicTo(27.04f,23.51f,27.04f,22.25f,27.04f,22.25f);
        hold3.cubicTo(27.04f,21.61f,27.56f,21.08f,28.21f,21.08f);
        hold3.lineTo(28.5f,21.08f);
        hold3.cubicTo(29.14f,21.08f,29.67f,21.61f,29.67f,22.25f);
        hold3.close();

        Path pin1 = new Path();
        // Full disc with the same bounds as the clock's outer circle: centre (28.5, 27.5), radius
        // 10.5. It is the only path with a paint, white fill, so it covers the globe lines beneath
        // the badge.
        pin1.addOval(new RectF(18f, 17f, 39f, 38f), Path.Direction.CW);

        Path pin2 = new Path();
        // Repeats hold1's two circles with the same coordinates, placing the clock rim again at
        // index 9, after the white disc.
        pin2.moveTo(28.5f,19.62f);
        pin2.cubicTo(27.01f,19.62f,25.63f,20.04f,24.44f,20.75f);
        pin2.cubicTo(22.15f,22.13f,20.62f,24.64f,20.62f,27.5f);
        pin2.cubicTo(20.62f,31.85f,24.15f,35.38f,28.5f,35.38f);
        pin2.cubicTo(32.85f,35.38f,36.38f,31.85f,36.38f,27.5f);
        pin2.cubicTo(36.38f,23.15f,32.85f,19.62f,28.5f,19.62f);
        pin2.close();

        pin2.moveTo(39f,27.5f);
        pin2.cubicTo(39f,33.3f,34.3f,38f,28.5f,38f);
        pin2.cubicTo(22.7f,38f,18f,33.3f,18f,27.5f);
        pin2.cubicTo(18f,24.08f,19.63f,21.05f,22.16f,19.13f);
        pin2.cubicTo(23.92f,17.79f,26.12f,17f,28.5f,17f);
        pin2.cubicTo(34.3f,17f,39f,21.7f,39f,27.5f);
        pin2.close();

        Path pin3 = new Path();
        // Repeats hold3's hand outline with the same coordinates, at index 10.
        pin3.moveTo(29.67f,22.25f);
        pin3.cubicTo(29.67f,22.25f,29.67f,22.48f,29.67f,22.83f);
        pin3.cubicTo(29.67f,22.83f,29.67f,25.37f,29.67f,26.92f);
        pin3.cubicTo(29.67f,26.95f,29.67f,26.98f,29.67f,27f);
        pin3.cubicTo(30.49f,27.83f,32.01f,29.34f,32.01f,29.34f);
        pin3.cubicTo(32.46f,29.8f,32.46f,30.54f,32.01f,30.99f);
        pin3.lineTo(31.8f,31.2f);
        pin3.cubicTo(31.34f,31.66f,30.61f,31.66f,30.15f,31.2f);
        pin3.lineTo(27.28f,28.33f);
        pin3.cubicTo(27.18f,28.23f,27.1f,28.11f,27.04f,27.98f);
        pin3.cubicTo(27.04f,27.66f,27.04f,27.34f,27.04f,27.04f);
        pin3.cubicTo(27.04f,26.99f,27.04f,26.95f,27.04f,26.92f);
        pin3.cubicTo(27.04f,26.92f,27.04f,25.94f,27.04f,24.88f);
        pin3.lineTo(27.04f,24.72f);
        pin3.cubicTo(27.04f,23.51f,27.04f,22.25f,27.04f,22.25f);
        pin3.cubicTo(27.04f,21.61f,27.56f,21.08f,28.21f,21.08f);
        pin3.lineTo(28.5f,21.08f);
        pin3.cubicTo(29.14f,21.08f,29.67f,21.61f,29.67f,22.25f);
        pin3.close();

        // Return each path created above.
        Path paths[] = {wave1, wave3, wave5, wave7, wave8, wave9, hold1, hold3, pin1, pin2, pin3};

        // Returns eleven paths. Their order fixes the index of each one, and getPaintsForPaths
        // relies on that order.
        return paths;
    }

    @Override
    public Paint[] getPaintsForPaths() {
        // Build Paint for pin1
        Paint paint_pin1 = new Paint();
        // Opaque white with fill style and antialiasing, so the disc has a smooth edge.
        paint_pin1.setColor(Color.WHITE);
        paint_pin1.setStyle(Paint.Style.FILL);
        paint_pin1.setAntiAlias(true);

        // Return paints in the array.
        Paint paints[] = {null, null , null, null, null, null, null, null, paint_pin1, null, null};

        // Eleven entries to match buildPaths. Index 8 holds paint_pin1 for pin1, and the rest stay
        // null.
        return paints;
    }

    /**
     * Each of the three constructors passes its arguments straight to the matching IconBase
     * constructor. This lets the view be created in code or inflated from a layout, with or
     * without a default style attribute.
     */
    public IconTimeGlobe(Context context) {
        super(context);
    }

    public IconTimeGlobe(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTimeGlobe(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
