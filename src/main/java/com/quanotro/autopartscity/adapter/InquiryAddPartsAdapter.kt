/*
 * Lists matching parts by fittingsName and passes a tapped row's position to the listener set
 * through setOnInquiryAddPartsItemClickListener. With no listener set, a tap does nothing. The
 * adapter only reads data, so the caller owns the list and any change to it.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryAddPartsBean

/**
 * Parts found by name while adding parts to an inquiry. A tap reports the row's position.
 */
class InquiryAddPartsAdapter(var context: Context, var data: MutableList<InquiryAddPartsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onInquiryAddPartsItemClickListener: ((Int) -> Unit)? = null

    fun setOnInquiryAddPartsItemClickListener(listener: (Int) -> Unit) {
        onInquiryAddPartsItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InquiryAddPartsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_add_parts, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_add_parts_name).text = data[position].fittingsName
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the tap happens, not captured at bind time, so a row
            // that has moved since binding reports where it is now.
            onInquiryAddPartsItemClickListener?.invoke(holder.adapterPosition)
        }
    }

    private class InquiryAddPartsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
