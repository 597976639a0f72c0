/*
 * Stand-in for com.inadaydevelopment.view.AccessoryIndicatorView, a third-party view
 * that no repository serves: the ">" disclosure indicator at the right end of a
 * tappable list row. Written from this app's callers only: cell layouts name it by
 * its full class name, and the code finds it by id and shows or hides it.
 */
package com.inadaydevelopment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AccessoryIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public AccessoryIndicatorView(Context context) {
        this(context, null);
    }

    public AccessoryIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (12 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height / 2) * 0.7f;
        float centerx = getPaddingLeft() + width / 2;
        float centery = getPaddingTop() + height / 2;
        path.reset();
        path.moveTo(centerx - size / 2, centery - size);
        path.lineTo(centerx + size / 2, centery);
        path.lineTo(centerx - size / 2, centery + size);
        canvas.drawPath(path, paint);
    }
}
