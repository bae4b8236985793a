/*
 * Binds each InquiryPartsInfoBean into a row of name, quantity and OEM number, hiding the OEM line
 * when there is none. The adapter only reads data and handles no taps.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryPartsInfoBean

/**
 * The parts of an inquiry: name, OEM number when given, and quantity.
 */
class InquiryDetailPartsAdapter(var context: Context, var data: MutableList<InquiryPartsInfoBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InquiryDetailPartsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_detail_parts, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_detail_parts_name).text = bean.partsName
        // The quantity is prefixed with x, so a partsNumber of 3 shows x3.
        holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_detail_parts_num).text = "x" + bean.partsNumber
        val oem = holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_detail_parts_oem)
        // Visibility is set on every bind so that a recycled row does not keep the state of an
        // earlier part. Both null and empty count as no number.
        oem.visibility = if (TextUtils.isEmpty(bean.oemNo)) View.GONE else View.VISIBLE
        oem.text = "OEM：" + bean.oemNo
    }

    private class InquiryDetailPartsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
