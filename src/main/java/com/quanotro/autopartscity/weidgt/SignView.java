/*
 * Collects finger strokes into one Path and paints them in black over a white background,
 * optionally on top of the watermark pattern. A touch-down starts a new sub-path at the finger and
 * each move adds a straight segment to it, while clear() empties the path. Every change calls
 * invalidate(), so onDraw repaints the watermark first and the strokes over it, and the strokes
 * are never hidden by the watermark.
 */
package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger draws black strokes on a white pad; clear() wipes them, showWater() puts the
 * watermark under them. What is drawn is what a snapshot of the view saves.
 */
public class SignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean showWater;

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 4 dp converted to pixels, e.g. 12 px on a screen with density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    public void showWater() {
        showWater = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showWater) WaterView.drawWater(canvas, this);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting the rest of the gesture, so the move events
                // of this stroke keep reaching this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Up and any other action are consumed but change nothing, so they cause no
                // redraw.
                return true;
        }
        invalidate();
        return true;
    }
}
