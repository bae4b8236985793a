package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that keeps the 1014:165 (width:height) shape of its background picture: the height follows the width.
 */
public class LinearLayout_165_1014 extends LinearLayout {

    public LinearLayout_165_1014(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 165 / 1014, MeasureSpec.EXACTLY));
    }
}
