/*
 * Replaces the default smooth scroll with one that brings the target row level with the top edge
 * of the list. It also moves at a fixed speed that depends on screen density. Callers just call
 * RecyclerView.smoothScrollToPosition, which lands here.
 */
package com.quanotro.autopartscity.custom

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical LinearLayoutManager whose smoothScrollToPosition glides the target row to the top of the list.
 */
class SmoothScrollLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START

            // Time per pixel in milliseconds: 50 / dpi, so on a 480 dpi screen a 1000 px scroll
            // takes about 104 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 50f / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
