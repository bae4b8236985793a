/*
 * Shows the inner adapter's rows at the same positions and adds one footer at position
 * inner.itemCount. Binding that footer triggers the load: if it is neither loading nor complete
 * and the inner list is not empty, it sets loading and posts onLoadMore. The screen must call
 * finishLoading after each page, or showLoadComplete at the end, to reset the flags and the footer
 * text. The observer passes on the inner adapter's notices, so positions stay aligned.
 */
package com.quanotro.autopartscity.custom.view.autoLoadMore

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter and adds a footer row. When the footer scrolls into view the OnLoadListener is asked once
 * for the next page (onLoadMore); finishLoading() allows the next request, showLoadComplete() marks the end of the
 * list and asks no more.
 */
class AutoLoadMoreAdapter(private val context: Context?, adapter: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnLoadListener {
        fun onLoadMore()
        fun onRetry()
    }

    /**
     * The wrapper hands its own holders back to the inner adapter, so the inner adapter's holder
     * type is widened to ViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private var onLoadListener: OnLoadListener? = null
    private var loading = false
    private var complete = false

    init {
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Because the footer is last, inner positions equal outer ones, so range notices pass
            // through unchanged; moves become a full refresh.
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()
        })
    }

    fun setOnLoadListener(onLoadListener: OnLoadListener) {
        this.onLoadListener = onLoadListener
    }

    /** The page asked for has arrived; the footer may ask for the next one. */
    fun finishLoading() {
        loading = false
        complete = false
        // inner.itemCount is the footer's position; rebinding it updates the text, and may ask for
        // the next page at once if the footer is still on screen.
        notifyItemChanged(inner.itemCount)
    }

    /** The list has no more pages: the footer says so and asks no more. */
    fun showLoadComplete() {
        loading = false
        complete = true
        notifyItemChanged(inner.itemCount)
    }

    /**
     * Always one more than the inner list, so an empty list still shows the footer.
     */
    override fun getItemCount() = inner.itemCount + 1

    override fun getItemViewType(position: Int) =
        if (position == inner.itemCount) TYPE_FOOTER else inner.getItemViewType(position)

    override fun getItemId(position: Int) =
        if (position == inner.itemCount) RecyclerView.NO_ID else inner.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType)
        val footer = TextView(context ?: parent.context)
        footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footer.gravity = Gravity.CENTER
        val padding = (footer.resources.displayMetrics.density * 12).toInt()
        footer.setPadding(padding, padding, padding, padding)
        return object : RecyclerView.ViewHolder(footer) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != inner.itemCount) {
            inner.onBindViewHolder(holder, position)
            return
        }
        (holder.itemView as TextView).text = if (complete) "没有更多了" else "加载中..."
        // An empty inner list never triggers a load, so the first page must be fetched elsewhere.
        // loading is set before posting, so repeated binds during a request ask only once.
        if (!complete && !loading && inner.itemCount > 0) {
            loading = true
            // Posted rather than called, so the listener can change the adapter outside the bind
            // pass RecyclerView is running.
            holder.itemView.post { onLoadListener?.onLoadMore() }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Footer holders were made here, not by the inner adapter, so they are not handed to it.
        if (holder.itemViewType != TYPE_FOOTER) inner.onViewRecycled(holder)
    }

    companion object {
        /**
         * The footer's view type; any inner view type equal to it would be treated as a footer.
         */
        private const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
