/*
 * Builds a single Path outline. A rounded frame spans x 8–36 and y 12–32, centred on (22,22), and
 * nine inner shapes sit inside it: six bars on the right, and a round shape above a dome-topped
 * block on the left. The inner shapes are traced in the opposite direction to the frame. Under a
 * Path's default winding fill their winding therefore cancels the frame's, and they show as holes.
 * buildPaths returns the Path as the only array entry, and the three constructors pass their
 * arguments unchanged to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconIHSSHelp extends IconBase
{
    /**
     * Makes a new Path on every call, so no state carries over between calls. Each subpath is
     * closed before the next moveTo starts, which keeps the shapes separate.
     */
    @Override
    public Path[] buildPaths()
    {
        Path result = new Path();

        // Each bar runs from x 23.17 to 32.5 and is 1.18 tall, for example from 15.53 to 16.71.
        // Bar tops step down by about 2.35 (15.53, 17.88, 20.24). The two cubic ends are
        // half-round caps of radius about 0.59.
        result.moveTo(31.92f, 15.53f);
        result.lineTo(23.75f, 15.53f);
        result.cubicTo(23.43f, 15.53f, 23.17f, 15.79f, 23.17f, 16.12f);
        result.cubicTo(23.17f, 16.44f, 23.43f, 16.71f, 23.75f, 16.71f);
        result.lineTo(31.92f, 16.71f);
        result.cubicTo(32.24f, 16.71f, 32.5f, 16.44f, 32.5f, 16.12f);
        result.cubicTo(32.5f, 15.79f, 32.24f, 15.53f, 31.92f, 15.53f);
        result.close();
        result.moveTo(31.92f, 17.88f);
        result.lineTo(23.75f, 17.88f);
        result.cubicTo(23.43f, 17.88f, 23.17f, 18.15f, 23.17f, 18.47f);
        result.cubicTo(23.17f, 18.8f, 23.43f, 19.06f, 23.75f, 19.06f);
        result.lineTo(31.92f, 19.06f);
        result.cubicTo(32.24f, 19.06f, 32.5f, 18.8f, 32.5f, 18.47f);
        result.cubicTo(32.5f, 18.15f, 32.24f, 17.88f, 31.92f, 17.88f);
        result.close();
        result.moveTo(31.92f, 20.24f);
        result.lineTo(23.75f, 20.24f);
        result.cubicTo(23.43f, 20.24f, 23.17f, 20.5f, 23.17f, 20.82f);
        result.cubicTo(23.17f, 21.15f, 23.43f, 21.41f, 23.75f, 21.41f);
        result.lineTo(31.92f, 21.41f);
        result.cubicTo(32.24f, 21.41f, 32.5f, 21.15f, 32.5f, 20.82f);
        result.cubicTo(32.5f, 20.5f, 32.24f, 20.24f, 31.92f, 20.24f);
        result.close();
        // This round shape spans x 12.67–18.5 and y 15.53–21.41, so its centre is near (15.58,
        // 18.47). It starts at the top and turns left first, the same way as the bars.
        result.moveTo(15.58f, 15.53f);
        result.cubicTo(15.07f, 15.53f, 14.59f, 15.66f, 14.17f, 15.89f);
        result.cubicTo(13.28f, 16.4f, 12.67f, 17.36f, 12.67f, 18.47f);
        result.cubicTo(12.67f, 20.09f, 13.97f, 21.41f, 15.58f, 21.41f);
        result.cubicTo(17.19f, 21.41f, 18.5f, 20.09f, 18.5f, 18.47f);
        result.cubicTo(18.5f, 16.85f, 17.19f, 15.53f, 15.58f, 15.53f);
        result.close();
        // The last three bars keep the 2.35 step and end at y 28.47, the same bottom as the block
        // below.
        result.moveTo(31.92f, 22.59f);
        result.lineTo(23.75f, 22.59f);
        result.cubicTo(23.43f, 22.59f, 23.17f, 22.85f, 23.17f, 23.18f);
        result.cubicTo(23.17f, 23.5f, 23.43f, 23.76f, 23.75f, 23.76f);
        result.lineTo(31.92f, 23.76f);
        result.cubicTo(32.24f, 23.76f, 32.5f, 23.5f, 32.5f, 23.18f);
        result.cubicTo(32.5f, 22.85f, 32.24f, 22.59f, 31.92f, 22.59f);
        result.close();
        result.moveTo(31.92f, 24.94f);
        result.lineTo(23.75f, 24.94f);
        result.cubicTo(23.43f, 24.94f, 23.17f, 25.2f, 23.17f, 25.53f);
        result.cubicTo(23.17f, 25.85f, 23.43f, 26.12f, 23.75f, 26.12f);
        result.lineTo(31.92f, 26.12f);
        result.cubicTo(32.24f, 26.12f, 32.5f, 25.85f, 32.5f, 25.53f);
        result.cubicTo(32.5f, 25.2f, 32.24f, 24.94f, 31.92f, 24.94f);
        result.close();
        result.moveTo(31.92f, 27.29f);
        result.lineTo(23.75f, 27.29f);
        result.cubicTo(23.43f, 27.29f, 23.17f, 27.56f, 23.17f, 27.88f);
        result.cubicTo(23.17f, 28.21f, 23.43f, 28.47f, 23.75f, 28.47f);
        result.lineTo(31.92f, 28.47f);
        result.cubicTo(32.24f, 28.47f, 32.5f, 28.21f, 32.5f, 27.88f);
        result.cubicTo(32.5f, 27.56f, 32.24f, 27.29f, 31.92f, 27.29f);
        result.close();
        // The block spans x 11.5–19.67, with a curved top from y 22.59 and a flat bottom at 28.47.
        // The cubic along x = 11.5 has all of its points on that line, so it draws a straight
        // side.
        result.moveTo(15.78f, 22.59f);
        result.lineTo(15.39f, 22.59f);
        result.cubicTo(13.24f, 22.59f, 11.5f, 24.34f, 11.5f, 26.51f);
        result.cubicTo(11.5f, 26.51f, 11.5f, 27.58f, 11.5f, 28.47f);
        result.lineTo(19.67f, 28.47f);
        result.cubicTo(19.67f, 27.58f, 19.67f, 26.51f, 19.67f, 26.51f);
        result.cubicTo(19.67f, 24.62f, 18.34f, 23.04f, 16.58f, 22.67f);
        result.cubicTo(16.32f, 22.62f, 16.05f, 22.59f, 15.78f, 22.59f);
        result.close();
        // The frame is traced down its right edge first, which is the opposite turn to every shape
        // above. Its corners curve with a radius of about 1.56 (36.0 to 34.44), and the top-left
        // corner is split into three short curves.
        result.moveTo(36.0f, 13.57f);
        result.lineTo(36.0f, 30.43f);
        result.cubicTo(36.0f, 31.3f, 35.3f, 32.0f, 34.44f, 32.0f);
        result.lineTo(9.56f, 32.0f);
        result.cubicTo(8.7f, 32.0f, 8.0f, 31.3f, 8.0f, 30.43f);
        result.lineTo(8.0f, 13.57f);
        result.cubicTo(8.0f, 13.05f, 8.26f, 12.59f, 8.64f, 12.3f);
        result.cubicTo(8.7f, 12.26f, 8.76f, 12.22f, 8.82f, 12.18f);
        result.cubicTo(9.04f, 12.07f, 9.29f, 12.0f, 9.56f, 12.0f);
        result.lineTo(34.44f, 12.0f);
        result.cubicTo(35.3f, 12.0f, 36.0f, 12.7f, 36.0f, 13.57f);
        result.close();

        return new Path[]{result};
    }

    public IconIHSSHelp(Context context)
    {
        super(context);
    }

    public IconIHSSHelp(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IconIHSSHelp(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
