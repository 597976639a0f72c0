/*
 * Builds a rounded frame (x 3.5–40.5, y 10–35, corner radius 3) with two shapes cut out of it. One
 * is a triangular flap and the other is a body whose top dips to a V, which leaves a V-shaped band
 * between them. Everything goes into one Path in a one-entry array, and the constructors only
 * forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconMail extends IconBase
{
    
    @Override
    public Path[] buildPaths()
    {
        Path result = new Path(); 
        
        // The flap's point is at (21.5, 21) and the body's dip reaches (21.5, 25), so the band
        // left between them is 4 units deep.
        result.moveTo(33.5f, 13.0f);
        result.lineTo(9.5f, 13.0f);
        result.lineTo(21.5f, 21.0f);
        result.lineTo(33.5f, 13.0f);
        result.close();
        // Both cut-outs turn the opposite way to the frame traced last, which is what makes them
        // holes under the default winding fill.
        result.moveTo(37.41f, 14.4f);
        result.cubicTo(32.66f, 17.56f, 21.5f, 25.0f, 21.5f, 25.0f);
        result.cubicTo(21.5f, 25.0f, 11.11f, 17.66f, 6.57f, 14.46f);
        result.cubicTo(6.53f, 14.63f, 6.5f, 14.81f, 6.5f, 15.0f);
        result.lineTo(6.5f, 30.0f);
        result.cubicTo(6.5f, 31.1f, 7.4f, 32.0f, 8.5f, 32.0f);
        result.lineTo(35.5f, 32.0f);
        result.cubicTo(36.6f, 32.0f, 37.5f, 31.1f, 37.5f, 30.0f);
        result.lineTo(37.5f, 15.0f);
        result.cubicTo(37.5f, 14.79f, 37.47f, 14.59f, 37.41f, 14.4f);
        result.close();
        result.moveTo(40.5f, 13.0f);
        result.lineTo(40.5f, 32.0f);
        result.cubicTo(40.5f, 33.66f, 39.16f, 35.0f, 37.5f, 35.0f);
        result.lineTo(6.5f, 35.0f);
        result.cubicTo(4.84f, 35.0f, 3.5f, 33.66f, 3.5f, 32.0f);
        result.lineTo(3.5f, 13.0f);
        result.cubicTo(3.5f, 11.34f, 4.84f, 10.0f, 6.5f, 10.0f);
        result.lineTo(37.5f, 10.0f);
        result.cubicTo(39.16f, 10.0f, 40.5f, 11.34f, 40.5f, 13.0f);
        result.close();
        
        return new Path[] {result};
    }
    
    public IconMail(Context context)
    {
        super(context);
    }

    public IconMail(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IconMail(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
