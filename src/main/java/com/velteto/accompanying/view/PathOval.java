/*
 * Draws a red stroked circle of the given centre and radius on its own canvas, with no layout
 * logic of its own.
 */
package com.velteto.accompanying.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A red ring around a found difference; (x, y) is the centre in the parent's pixels.
 */
public class PathOval extends View {

    private final float x;
    private final float y;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathOval(Context context, float x, float y, float radius) {
        super(context);
        this.x = x;
        this.y = y;
        this.radius = radius;
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels: 4 regardless of screen density.
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Coordinates are in this view's own space, so the ring lands at (x, y) of the parent only
        // when this view fills the parent from its top-left corner.
        canvas.drawCircle(x, y, radius, paint);
    }
}
