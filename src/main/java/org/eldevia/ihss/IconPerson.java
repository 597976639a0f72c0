/*
 * Draws one head-and-shoulders outline spanning x 7.19 to 37.0 and y 8.32 to 35.0, returned by
 * buildPaths as a one-element Path array; the constructors only forward to IconBase.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class IconPerson extends IconBase {

    @Override
    public Path[] buildPaths() {
        Path center = new Path();
        center.moveTo(22.19f, 8.32f);
        center.cubicTo(22.18f, 8.32f, 27.45f, 8.3f, 27.45f, 15.79f);
        center.cubicTo(27.45f, 18.01f, 26.76f, 20.04f, 25.79f, 21.81f);
        // The control points all lie on x = 25.79, so this is a straight vertical neck edge from y
        // 21.81 to 25.3.
        center.cubicTo(25.79f, 22.8f, 25.79f, 24.02f, 25.79f, 25.3f);
        center.cubicTo(28.84f, 26.69f, 35.04f, 29.51f, 35.04f, 29.51f);
        center.cubicTo(36.15f, 30.01f, 36.85f, 31.06f, 36.99f, 32.21f);
        center.cubicTo(37.0f, 33.04f, 37.0f, 34.03f, 37.0f, 35.0f);
        // Flat base, 29.81 units wide (7.19 to 37.0).
        center.lineTo(7.19f, 35.0f);
        center.cubicTo(7.19f, 34.08f, 7.19f, 33.11f, 7.19f, 32.2f);
        center.cubicTo(7.21f, 31.8f, 7.31f, 31.4f, 7.47f, 31.03f);
        center.cubicTo(7.8f, 30.3f, 8.38f, 29.68f, 9.15f, 29.33f);
        center.cubicTo(9.15f, 29.33f, 15.79f, 26.31f, 18.71f, 24.98f);
        center.cubicTo(18.71f, 23.93f, 18.71f, 22.95f, 18.71f, 22.1f);
        center.cubicTo(17.66f, 20.27f, 16.9f, 18.14f, 16.9f, 15.81f);
        center.cubicTo(16.9f, 8.32f, 22.17f, 8.33f, 22.17f, 8.33f);
        // Closes the small gap between the last cubic's end (22.17, 8.33) and the start (22.19,
        // 8.32).
        center.lineTo(22.19f, 8.32f);
        center.close();

        return new Path[]{center};
    }

    public IconPerson(Context context) {
        super(context);
    }

    public IconPerson(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconPerson(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
