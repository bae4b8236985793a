/*
 * setData stores the data and onDraw paints it: grey grid lines with y labels spaced evenly from
 * bottom to top, x labels under the plot, and a blue path through the values. Each value is scaled
 * against the last y label parsed as a number, so that label marks the top line.
 */
package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: the y-axis labels are given bottom to top (the first at the bottom, the last at the top, which is
 * the chart's highest value), the values are joined left to right, and the x labels sit at the left end, the
 * middle and the right end.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<String> steps = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private String[] times = new String[0];

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Copies both lists, so later changes by the caller do not alter the chart. times is kept as
     * given and must not be null.
     */
    public void setData(List<String> steps, List<Float> values, String[] times) {
        this.steps.clear();
        this.steps.addAll(steps);
        this.values.clear();
        this.values.addAll(values);
        this.times = times;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (steps.isEmpty() || values.isEmpty()) return;
        float text = paint.getTextSize();
        float left = 0;
        // The left margin is the widest y label plus one text height, so the right-aligned labels
        // end just left of the grid.
        for (String step : steps) left = Math.max(left, paint.measureText(step));
        left += text;
        float top = text, right = getWidth() - text, bottom = getHeight() - text * 2;
        // The top label must parse as a float, or NumberFormatException is thrown while drawing.
        float max = Float.parseFloat(steps.get(steps.size() - 1));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);
        for (int i = 0; i < steps.size(); i++) {
            // Labels are spaced evenly from the bottom upward: with 5 labels and a 400 px plot,
            // label i sits 100 × i px above bottom. Math.max keeps a single label from dividing by
            // zero.
            float y = bottom - (bottom - top) * i / Math.max(1, steps.size() - 1);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(steps.get(i), left - text / 2, y + text / 3, paint);
            canvas.drawLine(left, y, right, y, paint);
        }
        for (int i = 0; i < times.length; i++) {
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == times.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float x = times.length == 1 ? left : left + (right - left) * i / (times.length - 1);
            canvas.drawText(times[i] == null ? "" : times[i], x, bottom + text * 1.5f, paint);
        }

        path.reset();
        for (int i = 0; i < values.size(); i++) {
            float x = values.size() == 1 ? left : left + (right - left) * i / (values.size() - 1);
            // value / max is the fraction of the plot height: max 100 and value 25 put the point a
            // quarter of the way up. A max of zero or less puts every point on the bottom line.
            float y = max > 0 ? bottom - (bottom - top) * values.get(i) / max : bottom;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        canvas.drawPath(path, paint);
    }
}
