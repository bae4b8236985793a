/*
 * Builds its two children in code: an IndexBar pinned to the right and centred, and a hidden
 * rounded 70 dp label in the middle. The bar's pressListener shows the pressed letter in the label
 * and hides it on release. Before each measure the bar's layout height is set to heightRatio of
 * the offered height. Callers set the letters through getIndexBar and the height share through
 * setIndexBarHeightRatio.
 */
package com.quanotro.autopartscity.custom.view.indexBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Lays an IndexBar along its right edge, vertically centred and as high as the given share of its own height, and
 * shows the letter being touched large in its middle.
 */
public class IndexLayout extends FrameLayout {
    private final IndexBar indexBar;
    private final TextView indexView;
    /**
     * 1 makes the bar as tall as the layout; e.g. 0.6 on a 1000 px layout gives a 600 px bar with
     * 200 px above and below.
     */
    private float heightRatio = 1f;

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        indexView = new TextView(context);
        indexView.setGravity(Gravity.CENTER);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(30);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0x99, about 60 % opaque.
        bg.setColor(0x99000000);
        bg.setCornerRadius(8 * density);
        indexView.setBackground(bg);
        indexView.setVisibility(GONE);
        int size = (int) (70 * density);
        addView(indexView, new LayoutParams(size, size, Gravity.CENTER));
        indexBar.pressListener = new IndexBar.IndexListener() {
            @Override
            public void onIndexPressed(String index) {
                indexView.setText(index);
                indexView.setVisibility(index == null ? GONE : VISIBLE);
            }
        };
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    public void setIndexBarHeightRatio(float ratio) {
        heightRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams lp = (LayoutParams) indexBar.getLayoutParams();
        int barHeight = (int) (height * heightRatio);
        // Skipped when the offered height is 0, which keeps the last height. lp is changed before
        // super.onMeasure, so the bar is measured with it in this same pass.
        if (lp.height != barHeight && barHeight > 0) lp.height = barHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
