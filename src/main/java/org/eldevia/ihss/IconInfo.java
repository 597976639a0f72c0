/*
 * Builds a circle of radius 14 centred on (22,22), with a dot and a slanted, hooked stem cut out
 * of it. All three shapes go into one Path, returned in a one-entry array, and the constructors
 * only forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconInfo extends IconBase
{
    
    @Override
    public Path[] buildPaths()
    {
        Path result = new Path();
        // The dot has a radius of about 2.3 (y 11.56 to 16.17). It is traced from the top towards
        // the left, opposite to the outer circle, so the default winding fill leaves it as a hole.
        result.moveTo(23.68f, 11.56f);
        result.cubicTo(22.88f, 11.56f, 22.17f, 11.96f, 21.75f, 12.57f);
        result.cubicTo(21.5f, 12.94f, 21.35f, 13.38f, 21.35f, 13.86f);
        result.cubicTo(21.35f, 15.14f, 22.39f, 16.17f, 23.68f, 16.17f);
        result.cubicTo(24.97f, 16.17f, 26.01f, 15.14f, 26.01f, 13.86f);
        result.cubicTo(26.01f, 12.59f, 24.97f, 11.56f, 23.68f, 11.56f);
        result.close();
        // The stem is a slanted band with a notch at its upper left and a curled foot, traced in
        // the same direction as the dot.
        result.moveTo(25.2f, 17.85f);
        result.lineTo(18.5f, 18.71f);
        result.lineTo(18.44f, 20.21f);
        result.lineTo(20.19f, 20.17f);
        result.lineTo(18.23f, 27.2f);
        result.cubicTo(18.23f, 27.2f, 16.55f, 31.64f, 19.78f, 31.89f);
        result.cubicTo(23.01f, 32.13f, 25.38f, 27.79f, 25.38f, 27.79f);
        result.lineTo(24.12f, 26.89f);
        result.cubicTo(24.12f, 26.89f, 22.01f, 30.36f, 22.28f, 28.1f);
        result.cubicTo(22.55f, 25.84f, 25.2f, 17.85f, 25.2f, 17.85f);
        result.close();
        // The outer circle is traced clockwise on screen. The arc from the left point to the top
        // is split into three curves, and all their points lie about 14 from the centre.
        result.moveTo(36.0f, 22.0f);
        result.cubicTo(36.0f, 29.73f, 29.73f, 36.0f, 22.0f, 36.0f);
        result.cubicTo(14.27f, 36.0f, 8.0f, 29.73f, 8.0f, 22.0f);
        result.cubicTo(8.0f, 17.56f, 10.07f, 13.6f, 13.3f, 11.03f);
        result.cubicTo(13.38f, 10.97f, 13.46f, 10.91f, 13.54f, 10.84f);
        result.cubicTo(15.89f, 9.06f, 18.82f, 8.0f, 22.0f, 8.0f);
        result.cubicTo(29.73f, 8.0f, 36.0f, 14.27f, 36.0f, 22.0f);
        result.close();

        return new Path[]{result};

    }
    
    
    public IconInfo(Context context)
    {
        super(context);
    }

    public IconInfo(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IconInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
