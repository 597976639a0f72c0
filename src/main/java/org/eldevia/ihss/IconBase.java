/*
 * Abstract view that draws an icon from paths supplied by a subclass, scaled to fit the view.
 * Paths default to a horizontal green-to-blue gradient fill unless getPaintsForPaths gives a paint
 * for that index. init builds unscaled paths and the paints at construction; onSizeChanged
 * rebuilds the paths, scales them with modifyTransform applied, and sets the gradient; onDraw then
 * draws each path.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class IconBase extends View {
    /**
     * Reset on each size change, and may be replaced by whatever modifyTransform returns.
     */
    private Matrix transform = new Matrix();

    int greencolor = Color.argb(255, 18, 149, 70);
    int bluecolor = Color.argb(255, 59, 82, 163);

    private Paint gradientpaint;

    private Path[] paths;
    private Paint[] paints;

    public IconBase(Context context) {
        super(context);
        init();
    }

    public IconBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i=0; i<paths.length; i++) {
            // A paints array shorter than paths, or a null entry, falls back to the gradient
            // paint.
            Paint drawpaint = gradientpaint;
            if (paints.length > i) {
                if (paints[i] != null)
                    drawpaint = paints[i];
            }

            canvas.drawPath(paths[i], drawpaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Gradient runs across the full width at mid-height; MIRROR tiling reflects it beyond the
        // ends.
        Shader shader = new LinearGradient(0, getHeight()/2, getWidth(), getHeight()/2, greencolor, bluecolor, Shader.TileMode.MIRROR);

        gradientpaint.setShader(shader);

        float rawwidth = getRawWidth();
        float rawheight = getRawHeight();

        float initialscale;

        // scale the raw icon geometry to fit the smaller side of the view
        if (w <= h) {
            // For example, an 88x120 view with the default 44-unit raw size gives 88 / 44 = 2.
            initialscale = (float) w / rawwidth;
        } else {
            initialscale = (float) h / rawheight;
        }

        transform.reset();
        transform.postScale(initialscale, initialscale);
        transform = modifyTransform(transform);
        // Paths are rebuilt before transforming so repeated size changes do not compound the
        // scale.
        paths = buildPaths();
        for (Path path : paths) {
            path.transform(transform);
        }
    }

    private void init() {
        gradientpaint = new Paint();
        // This black is replaced by the gradient shader once onSizeChanged runs.
        gradientpaint.setColor(Color.BLACK);
        gradientpaint.setStyle(Paint.Style.FILL);
        gradientpaint.setAntiAlias(true);

        // Built here so onDraw has a non-null array even before any size is known; these paths are
        // unscaled.
        paths = buildPaths();
        paints = getPaintsForPaths();
    }

    public abstract Path[] buildPaths();

    public Matrix modifyTransform(Matrix init) {
        return init;
    }

    public float getRawWidth() {
        return 44.0f;
    }

    public float getRawHeight() {
        return 44.0f;
    }

    public Paint[] getPaintsForPaths() {
        // A single null entry makes every path use the gradient paint.
        return new Paint[]{null};
    }
}
