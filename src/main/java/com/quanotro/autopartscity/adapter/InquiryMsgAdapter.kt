/*
 * Shows MsgInquiryBean messages as rows with title, date and content, coloring the content text by
 * its read flag. Tapping a row of type "M_3" opens InquiryListActivity and passes the message's
 * targetId under the key "inquiryId". Other types do nothing on tap. Nothing here marks a message
 * as read, so the color changes only after the data is updated and the row is bound again.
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
import com.quanotro.autopartscity.bean.MsgInquiryBean
import com.quanotro.autopartscity.ui.activity.InquiryListActivity

class InquiryMsgAdapter(var context: Context, var data: MutableList<MsgInquiryBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class InquiryMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inuqiry_msg, parent, false)
        holder = InquiryMsgViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryMsgViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_msg_title).text = data[position].title
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_msg_time).text = data[position].createDate
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_msg_content).text = data[position].content
            // isRead 0 counts as unread and uses match_color3, while any other value uses
            // color_666666. Both branches set a color so a recycled row never keeps the previous
            // message's color.
            if (data[position].isRead==0) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_msg_content).setTextColor(context.getResources().getColor(R.color.match_color3))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_msg_content).setTextColor(context.getResources().getColor(R.color.color_666666))
            }
            holder.itemView.setOnClickListener {
                 // The type string is compared exactly, so only "M_3" rows navigate; a null or
                 // different type leaves the tap without effect.
                 if (data[position].type == "M_3") {
                    val intent = Intent(context, InquiryListActivity::class.java)
                    intent.putExtra("inquiryId", data[position].targetId)
                    context.startActivity(intent)
                }
            }
        }
    }
}
