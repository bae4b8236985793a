/*
 * Shows each added part by fittingsName, with a delete mark that edits the shared list in place.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryAddPartsBean

/**
 * The parts already added to an inquiry. The delete mark removes a part from data itself, so the
 * list handed back to the inquiry no longer holds it.
 */
class InquiryAddedPartsAdapter(var context: Context, var data: MutableList<InquiryAddPartsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InquiryAddedPartsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_added_parts, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_added_parts_name).text = data[position].fittingsName
        holder.itemView.findViewById<ImageView>(R.id.iv_item_inquiry_added_parts_del).setOnClickListener {
            // The position is taken at tap time. It comes back as NO_POSITION, which is -1, while
            // the row is being laid out or removed, and removeAt(-1) would throw, so the tap is
            // dropped.
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            data.removeAt(at)
            // A full refresh rebinds every row, so rows below the removed one pick up their new
            // positions. With three parts, deleting the middle one leaves two, shown at 0 and 1.
            notifyDataSetChanged()
        }
    }

    private class InquiryAddedPartsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
