/*
 * Fills a shop selection dropdown with ShopInfoBean entries, showing each shopName. RecyclerView
 * inflates rows in onCreateViewHolder and fills them in onBindViewHolder. A tap on a row's text
 * reports that row's position through itemClick.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.ui.second.mvp.domain.ShopInfoBean

/**
 * 选择店铺 下拉框
 */
class SelectDialogItemAdapter(var context: Context, var data: List<ShopInfoBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.recyclerview_select_item, parent, false)
        return DialogItemHolder(view)
    }
    /**
     * This must be assigned before the first tap. The listener gets a null parent and view, the
     * position, and an id of 0.
     */
    lateinit var itemClick:AdapterView.OnItemClickListener
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DialogItemHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_items).text =
                data.get(position).shopName
            // Only the tv_items text takes clicks, not the whole row view.
            holder.itemView.findViewById<TextView>(R.id.tv_items).setOnClickListener{
                itemClick.onItemClick(null,null,position,0)
            }
        }
    }

    private class DialogItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
