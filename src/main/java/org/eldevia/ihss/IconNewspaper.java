/*
 * Builds a folded sheet with a column as one Path of twelve closed subpaths, returned alone in a
 * one-entry array, and the constructors only forward to IconBase. The outer sheet (x 5.77–38.06, y
 * 5.33–37.69) is traced clockwise on screen. The page area and the right-hand column are traced
 * the other way, so under the default winding fill they open as holes. The header box and the
 * eight cells are traced clockwise again, which brings their winding back to one and shows them
 * solid inside the hollow page. For a fill, the order of the subpaths does not change the result,
 * but their directions do.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconNewspaper extends IconBase
{
    @Override
    public Path[] buildPaths()
    {
        Path result = new Path();
        // The header box spans x 11.12 to 24.61 and y 10.77 to 14.82. The cubic here has all its
        // points on x = 24.61, so it draws a straight side, and the lineTo back to 10.78 adds only
        // a 0.01 step.
        result.moveTo(24.61f, 10.78f);
        result.cubicTo(24.61f, 10.77f, 24.61f, 14.82f, 24.61f, 14.82f);
        result.lineTo(11.12f, 14.82f);
        result.lineTo(11.12f, 10.77f);
        result.lineTo(24.61f, 10.77f);
        result.lineTo(24.61f, 10.78f);
        result.close();
        // Eight cells sit in two columns, the right one at x 19.15–24.57 and the left one at x
        // 11.12–16.49. There are four rows, each 2.71 tall: 17.49–20.2, 21.56–24.27, 25.55–28.26
        // and 29.62–32.33. The left cells start at their bottom-right corner, but they are still
        // wound clockwise like the right ones, so every cell shows solid.
        result.moveTo(19.16f, 17.49f);
        result.lineTo(24.57f, 17.49f);
        result.lineTo(24.57f, 20.2f);
        result.lineTo(19.15f, 20.2f);
        result.cubicTo(19.15f, 19.14f, 19.15f, 18.21f, 19.15f, 17.49f);
        result.lineTo(19.16f, 17.49f);
        result.close();
        result.moveTo(16.49f, 20.2f);
        result.lineTo(11.13f, 20.2f);
        result.lineTo(11.13f, 17.49f);
        result.lineTo(16.49f, 17.49f);
        result.cubicTo(16.49f, 18.21f, 16.49f, 19.14f, 16.49f, 20.2f);
        result.close();
        result.moveTo(19.16f, 21.56f);
        result.lineTo(24.56f, 21.56f);
        result.lineTo(24.56f, 24.27f);
        result.lineTo(19.15f, 24.27f);
        result.cubicTo(19.15f, 23.35f, 19.15f, 22.43f, 19.15f, 21.56f);
        result.lineTo(19.16f, 21.56f);
        result.close();
        result.moveTo(16.49f, 24.27f);
        result.lineTo(11.12f, 24.27f);
        result.lineTo(11.12f, 21.56f);
        result.lineTo(16.49f, 21.56f);
        result.cubicTo(16.49f, 22.43f, 16.49f, 23.35f, 16.49f, 24.27f);
        result.close();
        result.moveTo(24.56f, 25.55f);
        result.lineTo(24.56f, 28.26f);
        result.lineTo(19.15f, 28.26f);
        result.cubicTo(19.15f, 27.41f, 19.15f, 26.49f, 19.15f, 25.55f);
        result.lineTo(24.56f, 25.55f);
        result.lineTo(24.56f, 25.55f);
        result.close();
        result.moveTo(11.12f, 25.55f);
        result.lineTo(16.49f, 25.55f);
        result.cubicTo(16.49f, 26.49f, 16.49f, 27.41f, 16.49f, 28.26f);
        result.lineTo(11.12f, 28.26f);
        result.lineTo(11.12f, 25.55f);
        result.lineTo(11.12f, 25.55f);
        result.close();
        result.moveTo(24.55f, 29.62f);
        result.lineTo(24.55f, 32.33f);
        result.lineTo(19.15f, 32.33f);
        result.cubicTo(19.15f, 31.77f, 19.15f, 30.81f, 19.15f, 29.62f);
        result.lineTo(24.55f, 29.62f);
        result.lineTo(24.55f, 29.62f);
        result.close();
        result.moveTo(11.11f, 29.62f);
        result.lineTo(16.49f, 29.62f);
        result.cubicTo(16.49f, 30.81f, 16.49f, 31.77f, 16.49f, 32.33f);
        result.lineTo(11.11f, 32.33f);
        result.lineTo(11.11f, 29.62f);
        result.lineTo(11.11f, 29.62f);
        result.close();
        // The right-hand column hole spans x 29.97 to 35.36 and has a rounded bottom. Its left
        // side detours out to x 32.65 four times, for example from y 16.13 to 18.84. Those
        // 2.71-tall strips stay outside the hole, so they show as short solid bars joined to the
        // solid strip left of x 29.97.
        result.moveTo(35.35f, 13.46f);
        result.cubicTo(34.83f, 13.46f, 29.97f, 13.5f, 29.97f, 13.5f);
        result.cubicTo(29.97f, 13.5f, 29.97f, 15.98f, 29.97f, 15.99f);
        result.cubicTo(29.97f, 15.99f, 29.97f, 16.04f, 29.97f, 16.13f);
        result.lineTo(32.65f, 16.13f);
        result.lineTo(32.65f, 18.84f);
        result.lineTo(29.97f, 18.84f);
        result.cubicTo(29.97f, 19.26f, 29.97f, 19.72f, 29.97f, 20.2f);
        result.lineTo(32.64f, 20.2f);
        result.lineTo(32.64f, 22.91f);
        result.lineTo(29.97f, 22.91f);
        result.cubicTo(29.97f, 23.34f, 29.97f, 23.76f, 29.97f, 24.19f);
        result.lineTo(32.64f, 24.19f);
        result.lineTo(32.64f, 26.9f);
        result.lineTo(29.97f, 26.9f);
        result.cubicTo(29.97f, 27.37f, 29.97f, 27.83f, 29.97f, 28.27f);
        result.lineTo(32.63f, 28.27f);
        result.lineTo(32.63f, 30.98f);
        result.lineTo(29.97f, 30.98f);
        result.cubicTo(29.97f, 31.49f, 29.97f, 31.9f, 29.97f, 32.16f);
        result.cubicTo(29.97f, 32.38f, 29.97f, 32.5f, 29.97f, 32.5f);
        result.cubicTo(29.97f, 33.9f, 31.1f, 35.03f, 32.5f, 35.03f);
        result.lineTo(32.82f, 35.03f);
        result.cubicTo(34.22f, 35.03f, 35.36f, 33.9f, 35.36f, 32.47f);
        result.cubicTo(35.36f, 32.47f, 35.36f, 32.15f, 35.35f, 32.16f);
        result.cubicTo(35.35f, 32.16f, 35.35f, 21.03f, 35.36f, 15.99f);
        result.cubicTo(35.35f, 14.43f, 35.35f, 13.46f, 35.35f, 13.46f);
        result.lineTo(35.35f, 13.46f);
        result.close();
        // The page hole spans x 8.39 to 27.26 and y 8.13 to 35.04 and is traced leftward along the
        // top. Its bottom-right corner curves up from (28.0, 35.04) towards x 27.27. That leaves a
        // solid gap about 2.7 wide (27.26 to 29.97) between this hole and the column hole.
        result.moveTo(27.26f, 8.13f);
        result.lineTo(8.39f, 8.13f);
        result.cubicTo(8.39f, 8.91f, 8.39f, 18.22f, 8.39f, 18.22f);
        result.cubicTo(8.42f, 24.55f, 8.42f, 32.51f, 8.42f, 32.51f);
        result.cubicTo(8.42f, 33.9f, 9.55f, 35.04f, 10.95f, 35.04f);
        result.lineTo(21.35f, 35.04f);
        result.cubicTo(21.35f, 35.04f, 24.86f, 35.04f, 28.0f, 35.04f);
        result.cubicTo(27.53f, 34.24f, 27.27f, 33.31f, 27.27f, 32.32f);
        result.cubicTo(27.27f, 32.32f, 27.27f, 32.25f, 27.27f, 32.13f);
        result.cubicTo(27.27f, 32.13f, 27.27f, 31.78f, 27.27f, 31.19f);
        result.cubicTo(27.23f, 28.66f, 27.23f, 22.98f, 27.23f, 18.22f);
        result.cubicTo(27.24f, 18.19f, 27.25f, 16.17f, 27.25f, 16.17f);
        result.cubicTo(27.25f, 16.17f, 27.26f, 13.09f, 27.26f, 10.73f);
        result.cubicTo(27.26f, 9.4f, 27.26f, 8.3f, 27.26f, 8.13f);
        result.close();
        // The outer sheet has a full-height left part up to x 29.97 and a lower step out to x
        // 38.06 from y 10.81, with rounded bottom corners. Many cubics here keep all their points
        // on one line and so draw straight segments.
        result.moveTo(5.77f, 5.33f);
        result.cubicTo(5.77f, 5.33f, 6.19f, 5.33f, 6.92f, 5.33f);
        result.cubicTo(7.72f, 5.33f, 8.89f, 5.33f, 10.29f, 5.33f);
        result.cubicTo(10.6f, 5.33f, 10.93f, 5.33f, 11.26f, 5.33f);
        result.lineTo(28.14f, 5.33f);
        result.cubicTo(28.12f, 5.33f, 29.4f, 5.33f, 29.83f, 5.33f);
        result.lineTo(29.97f, 5.33f);
        result.cubicTo(29.97f, 5.33f, 29.97f, 7.97f, 29.97f, 10.81f);
        result.cubicTo(33.16f, 10.81f, 38.06f, 10.81f, 38.06f, 10.81f);
        result.cubicTo(38.06f, 10.81f, 38.06f, 13.11f, 38.06f, 16.2f);
        result.cubicTo(38.06f, 22.52f, 38.06f, 32.13f, 38.06f, 32.13f);
        result.cubicTo(38.06f, 32.25f, 38.06f, 32.32f, 38.06f, 32.32f);
        result.cubicTo(38.06f, 35.1f, 35.96f, 37.39f, 33.26f, 37.68f);
        result.lineTo(28.12f, 37.68f);
        result.cubicTo(25.06f, 37.69f, 21.35f, 37.69f, 21.35f, 37.69f);
        result.cubicTo(21.38f, 37.69f, 10.88f, 37.69f, 10.88f, 37.69f);
        result.cubicTo(8.04f, 37.69f, 5.77f, 35.42f, 5.77f, 32.62f);
        result.cubicTo(5.77f, 32.62f, 5.77f, 32.37f, 5.77f, 31.93f);
        result.cubicTo(5.77f, 31.93f, 5.77f, 18.12f, 5.77f, 10.4f);
        result.cubicTo(5.77f, 7.41f, 5.77f, 5.33f, 5.77f, 5.33f);
        result.lineTo(5.77f, 5.33f);
        result.close();

        return new Path[]{result};
    }

    public IconNewspaper(Context context)
    {
        super(context);
    }

    public IconNewspaper(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IconNewspaper(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
