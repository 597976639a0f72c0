/*
 * Supplies the vector outline of a ring with a bent bar inside it as two Path objects, centred on
 * (22, 22) and spanning 6 to 38 on each axis; the constructors only forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconClock extends IconBase {

    public IconClock(Context context) {
        super(context);
    }

    public IconClock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconClock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Path[] buildPaths() {
        // Two closed circles about (22, 22), of radius 12 (10 to 34) and radius 16 (6 to 38). The
        // inner one runs top, left, bottom, right and the outer one right, bottom, left, top, so
        // they wind in opposite directions and only the band between them is filled under either
        // the winding or even-odd rule.
        Path path1 = new Path();
        path1.moveTo(22f, 10f);
        path1.cubicTo(19.74f, 10f, 17.62f, 10.63f, 15.81f, 11.72f);
        path1.cubicTo(12.33f, 13.82f, 10f, 17.64f, 10f, 22f);
        path1.cubicTo(10f, 28.63f, 15.37f, 34f, 22f, 34f);
        path1.cubicTo(28.63f, 34f, 34f, 28.63f, 34f, 22f);
        path1.cubicTo(34f, 15.37f, 28.63f, 10f, 22f, 10f);
        path1.close();
        path1.moveTo(38f, 22f);
        path1.cubicTo(38f, 30.84f, 30.84f, 38f, 22f, 38f);
        path1.cubicTo(13.16f, 38f, 6f, 30.84f, 6f, 22f);
        path1.cubicTo(6f, 16.8f, 8.49f, 12.17f, 12.33f, 9.25f);
        path1.cubicTo(15.02f, 7.21f, 18.37f, 6f, 22f, 6f);
        path1.cubicTo(30.84f, 6f, 38f, 13.16f, 38f, 22f);
        path1.close();

        // One closed outline 4 units wide (x 19.78 to 23.78) that falls from a rounded top at y
        // 12.22 to near the centre, then angles down-right to a rounded end near (27.3, 27.6);
        // cubics whose points all share one x draw straight edges.
        Path path2 = new Path();
        path2.moveTo(23.78f, 14f);
        path2.cubicTo(23.78f, 14f, 23.78f, 14.35f, 23.78f, 14.89f);
        path2.cubicTo(23.78f, 14.89f, 23.78f, 18.75f, 23.78f, 21.11f);
        path2.cubicTo(23.78f, 21.16f, 23.78f, 21.2f, 23.78f, 21.25f);
        path2.cubicTo(25.04f, 22.51f, 27.34f, 24.81f, 27.34f, 24.81f);
        path2.cubicTo(28.04f, 25.5f, 28.04f, 26.63f, 27.34f, 27.32f);
        path2.lineTo(27.03f, 27.64f);
        path2.cubicTo(26.33f, 28.33f, 25.21f, 28.33f, 24.51f, 27.64f);
        path2.lineTo(20.15f, 23.27f);
        path2.cubicTo(19.99f, 23.11f, 19.86f, 22.93f, 19.78f, 22.73f);
        path2.cubicTo(19.78f, 22.24f, 19.78f, 21.76f, 19.78f, 21.29f);
        path2.cubicTo(19.78f, 21.22f, 19.78f, 21.17f, 19.78f, 21.11f);
        path2.cubicTo(19.78f, 21.11f, 19.78f, 19.62f, 19.78f, 18f);
        path2.lineTo(19.78f, 17.76f);
        path2.cubicTo(19.78f, 15.92f, 19.78f, 14f, 19.78f, 14f);
        path2.cubicTo(19.78f, 13.02f, 20.57f, 12.22f, 21.56f, 12.22f);
        path2.lineTo(22f, 12.22f);
        path2.cubicTo(22.98f, 12.22f, 23.78f, 13.02f, 23.78f, 14f);
        path2.close();

        // Both shapes go into a new array on every call, ring first.
        return new Path[]{path1, path2};
    }
}
