/*
 * Shows a list of phone number strings and reports row taps to a caller-supplied callback with the
 * tapped index. The callback is optional and may be set before or after binding, since each click
 * reads the field at tap time.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R

class PhoneListAdapter(
    var context: Context,
    var data: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhoneListViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_phone_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhoneListViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_phone_list_phone).text =
                data[position]
            // The listener is reinstalled on each bind so it carries the position bound to this
            // row; while no callback is set, taps do nothing.
            holder.itemView.setOnClickListener {
                phoneListItemClickListener?.invoke(position)
            }
        }
    }


    private class PhoneListViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    /**
     * Stays null until setPhoneListItemClickListener is called; calling it again replaces the
     * previous callback.
     */
    private var phoneListItemClickListener: ((clickIndex: Int) -> Unit)? = null

    fun setPhoneListItemClickListener(l: ((clickIndex: Int) -> Unit)) {
        phoneListItemClickListener = l
    }
}
