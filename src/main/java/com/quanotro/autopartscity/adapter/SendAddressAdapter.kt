/*
 * Shows a single-choice list of SendAddressItemBean sites, each with a name and a CheckBox that
 * mirrors its isChecked flag. Tapping a row rewrites the flags in the shared data list so that
 * only that row is checked, then redraws every row from the list.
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
import com.quanotro.autopartscity.bean.SendAddressItemBean

class SendAddressAdapter(var context: Context, var data: MutableList<SendAddressItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 创建Holder并返回
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_send_address, parent, false)
        return SendAddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 为每个条目填充数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SendAddressViewHolder) {
            //站点名字
            holder.itemView.findViewById<TextView>(R.id.tv_item_send_address_name).text =
                data[position].siteName
            // The box is reset from the bean on every bind, so the bean's flag, not the box, is
            // the selection state that survives recycling.
            holder.itemView.findViewById<CheckBox>(R.id.cb_item_send_address).isChecked =
                data[position].isChecked
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Every other flag is cleared, so one item ends up checked. For example, with
                // three items and a tap on position 1, the flags become false, true, false.
                for (index in data.indices) {
                    if (index == position) {
                        data[index].isChecked = true
                    } else {
                        data[index].isChecked = false
                    }
                }
                notifyDataSetChanged()
            })
        }
    }

    private class SendAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
