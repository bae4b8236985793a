/*
 * Draws each entry of indexs centred in its own equal slice of the view's height, and maps a
 * touch's y back to a slice. A press or slide onto a new slice tells pressListener first, which
 * IndexLayout uses to show the letter large, then indexChangeListener. A lift or cancel resets
 * touched, so the same letter fires again on the next touch, and tells pressListener null.
 * setIndexsList copies the list, so later changes to the caller's list are not seen until it is
 * set again.
 */
package com.quanotro.autopartscity.custom.view.indexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Vertical strip of index letters. Touching or sliding over it reports the letter under the finger to the
 * index change listener, once per letter change.
 */
public class IndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexs = new ArrayList<>();
    private Function1<? super String, Unit> indexChangeListener;
    /**
     * Slice last reported during this touch, -1 between touches.
     */
    private int touched = -1;
    IndexListener pressListener;

    /** Told about presses so the IndexLayout can show the current letter large; null when released. */
    interface IndexListener {
        void onIndexPressed(String index);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexsList(List<String> list) {
        indexs.clear();
        indexs.addAll(list);
        invalidate();
    }

    public void setIndexChangeListener(Function1<? super String, Unit> listener) {
        indexChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text sizes plus padding, e.g. 12 sp at scaled density 3 is 36 px text, so 72 px plus
        // padding.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // The height is whatever the parent offers (0 when unspecified), since the letters are
        // spread over it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexs.isEmpty()) return;
        float cell = (float) getHeight() / indexs.size();
        // Centres glyphs in a slice: ascent is negative, so subtracting half of descent + ascent
        // puts the baseline below the slice's middle.
        float baseline = cell / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < indexs.size(); i++) {
            canvas.drawText(indexs.get(i), getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. 26 letters on a 520 px bar: y = 130 gives 130 / 520 * 26 = 6.5, truncated
                // to 6, the seventh letter; a y outside the view is clamped to the first or last.
                int i = (int) (event.getY() / getHeight() * indexs.size());
                i = Math.max(0, Math.min(indexs.size() - 1, i));
                // Reports only when the slice changes, so a slide fires once per letter rather
                // than once per move event.
                if (i != touched) {
                    touched = i;
                    if (pressListener != null) pressListener.onIndexPressed(indexs.get(i));
                    if (indexChangeListener != null) indexChangeListener.invoke(indexs.get(i));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (pressListener != null) pressListener.onIndexPressed(null);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
