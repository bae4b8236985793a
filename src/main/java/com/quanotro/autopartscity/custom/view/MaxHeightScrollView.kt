/*
 * Caps the height spec handed to NestedScrollView before it measures, so the view takes its
 * content's height until that reaches the cap.
 */
package com.quanotro.autopartscity.custom.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.quanotro.autopartscity.R

/**
 * NestedScrollView that grows with its content up to `scroll_maxHeight` (no limit when it is not set), then scrolls.
 */
class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // 0 stands for "not set", and onMeasure then passes the parent's spec through unchanged.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_scroll_maxHeight, 0)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            // An UNSPECIFIED parent, such as another scroll view, would let it grow without end,
            // so it becomes AT_MOST maxHeight. EXACTLY and AT_MOST keep their mode with the
            // smaller size, e.g. AT_MOST 800 with a 300 px cap gives AT_MOST 300.
            spec = when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                else -> MeasureSpec.makeMeasureSpec(minOf(size, maxHeight), MeasureSpec.getMode(heightMeasureSpec))
            }
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
