/*
 * Shows each ItemBean's name, coloured by its isSelect flag. A tap rewrites the flags of the whole
 * list so that only the tapped item is selected, then calls the listener. The flags live on the
 * ItemBean objects of the list the caller passed in, so the caller sees the new selection too.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ItemBean

/**
 * The options of a drop-down list; the selected one is highlighted. A tap selects that option
 * alone and reports its position.
 */
class SortTypeAdapter(var context: Context, var data: List<ItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onTypeItemClickListener: ((Int) -> Unit)? = null

    fun setOnTypeItemClickListener(listener: (Int) -> Unit) {
        onTypeItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SortTypeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_sort_type, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(R.id.tv_item_sort_type)
        text.text = data[position].name
        text.setTextColor(
            context.resources.getColor(if (data[position].isSelect) R.color.main_color else R.color.color_333333)
        )
        holder.itemView.setOnClickListener {
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            // Keeps exactly one option selected: with three options, tapping position 2 leaves the
            // flags false, false, true. at is checked against NO_POSITION first, so the loop never
            // runs with -1, which would clear every flag.
            for (i in data.indices) data[i].isSelect = i == at
            notifyDataSetChanged()
            // The listener runs after the refresh, so it sees the flags already updated.
            onTypeItemClickListener?.invoke(at)
        }
    }

    private class SortTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
