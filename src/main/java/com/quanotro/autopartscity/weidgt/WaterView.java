/*
 * Paints, once showWater() has been called, the app name as translucent grey text tiled across the
 * view. drawWater is static and takes the view to measure, so SignView can paint the same pattern
 * under its own strokes.
 */
package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quanotro.autopartscity.R;

/**
 * Background that, once showWater() is called, is covered with the app's name as a faint slanted watermark.
 */
public class WaterView extends View {
    private boolean showWater;

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWater() {
        showWater = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showWater) drawWater(canvas, this);
    }

    /** Tiles the view with the watermark text, rotated by -30 degrees. */
    static void drawWater(Canvas canvas, View view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33888888);
        paint.setTextSize(16 * view.getResources().getDisplayMetrics().scaledDensity);
        String text = view.getContext().getString(R.string.app_name);
        // Tiles sit two text widths apart across and five text heights apart down, e.g. 16 sp at
        // scaledDensity 2 gives 32 px text and rows 160 px apart.
        float stepX = paint.measureText(text) * 2, stepY = paint.getTextSize() * 5;
        int size = Math.max(view.getWidth(), view.getHeight());
        canvas.save();
        canvas.rotate(-30, view.getWidth() / 2f, view.getHeight() / 2f);
        // Both loops run from -size to 2 × size, wider than the view, so the grid still reaches
        // the corners after the rotation.
        for (float y = -size; y < size * 2; y += stepY) {
            for (float x = -size; x < size * 2; x += stepX) canvas.drawText(text, x, y, paint);
        }
        canvas.restore();
    }
}
