/*
 * Builds a dropdown PopupWindow that lists ItemBean entries through a SortTypeAdapter. Choosing an
 * entry passes the adapter's Int to the caller and then closes the popup. The caller must show the
 * returned window itself.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.SortTypeAdapter
import com.quanotro.autopartscity.bean.ItemBean

object PopupWindowManager {
    fun createComDialog(
        context: Context,
        data: List<ItemBean>,
        onComItemClicklistener: (Int) -> Unit
    ): PopupWindow {
        val pop = PopupWindow(context)
        // The width is fixed at 130 dp, converted by dp2px, and the height follows the list.
        pop.width = dp2px(context, 130)
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_com, null)
        contentView.findViewById<RecyclerView>(R.id.rv_pop_com).layoutManager =
            LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.rv_pop_com)
            .adapter = SortTypeAdapter(context, data)
        // The adapter is read back from the RecyclerView and cast, which holds because it was set
        // just above.
        val adapter: SortTypeAdapter =
            contentView.findViewById<RecyclerView>(R.id.rv_pop_com)
                .adapter as SortTypeAdapter
        adapter.setOnTypeItemClickListener {
            onComItemClicklistener(it)
            // Dismissing after the callback means every selection closes the popup.
            pop.dismiss()
        }
        pop.contentView = contentView
        pop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pop.isOutsideTouchable = false
        // Focusable lets the popup take input, and the transparent drawable gives it no visible
        // background of its own.
        pop.isFocusable = true

        return pop
    }
}
