/*
 * Shows delivery options as a single-choice list, where each SendTypeItemBean row displays
 * distributionTypeName and a CheckBox bound to isChecked. A tap on a row sets that item's flag,
 * clears all the others in data, and refreshes the whole list so the boxes follow the beans.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.SendTypeItemBean

class SendTypeAdapter(var context: Context, var data: MutableList<SendTypeItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 创建Holder并返回
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_send_type, parent, false)
        return SendTypeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 为每个条目填充数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SendTypeViewHolder) {
            //配送方式名字
            holder.itemView.findViewById<TextView>(R.id.tv_item_send_type_name).text =
                data[position].distributionTypeName
            holder.itemView.findViewById<CheckBox>(R.id.cb_item_send_type).isChecked =
                data[position].isChecked
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Afterwards only the tapped item is checked. For example, tapping position 0 of
                // two items gives true, false.
                for (index in data.indices) {
                    if (index == position) {
                        data[index].isChecked = true
                    } else {
                        data[index].isChecked = false
                    }
                }
                // A full refresh is needed because the row that was checked before can be anywhere
                // in the list.
                notifyDataSetChanged()
            })
        }
    }

    private class SendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
