/*
 * Lists system messages, showing each one's title and creation time. Tapping a row opens
 * MsgDetailActivity with that message's msgReciveId.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.MsgSystemBean
import com.quanotro.autopartscity.ui.activity.MsgDetailActivity

class MsgSystemAdapter(var context: Context, var data : List<MsgSystemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    
    
    private class MsgSystemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_msg_system, parent, false)
        return MsgSystemViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder){
            is MsgSystemViewHolder -> {
                // Both text fields are rewritten on each bind, so recycled rows never keep old
                // values.
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_system_title).text = data[position].title
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_system_time).text = data[position].createDate
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, MsgDetailActivity::class.java)
                    // The id travels under the key "hid", and the receiving screen must read that
                    // same key.
                    intent.putExtra("hid", data[position].msgReciveId)
                    context.startActivity(intent)
                }
            }
            else -> {

            }
        }
    }

}
