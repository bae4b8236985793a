/*
 * Turns a list of InquiryQuoteBean quotes into RecyclerView rows, one inflated row per quote,
 * showing the shop image, name, rating, quote counts, money and creation date. Tapping a row opens
 * OrderDetailActivity with the orderId when isOrder is 1, otherwise InquiryManifestActivity with
 * the quotationId. The data list is kept by reference and read by index on every bind and click,
 * so a caller that changes it must notify the adapter itself.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryQuoteBean
import com.quanotro.autopartscity.ui.activity.InquiryManifestActivity
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

class InquiryListAdapter(var context: Context, var data: MutableList<InquiryQuoteBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Plain holder with no cached views, so every bind looks up each child with findViewById.
     */
    private class InquiryListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_list, parent, false)
        holder = InquiryListViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryListViewHolder) {
            // The doorTop value is a relative path that gets appended to a fixed resource host,
            // and R.mipmap.img_default is handed to GlideUtils along with the rounded image view.
            GlideUtils.loadImageViewRoundImg(context, "http://resource.partsmall.example/" + data[position].doorTop, holder.itemView.findViewById<ImageView>(R.id.iv_item_inquiry_list_img), 5, R.mipmap.img_default)
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_title).text = data[position].shopName
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_good).text = "好评率："+data[position].rate
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_times).text = "共报价"+data[position].quotationTimes+"次"
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_num).text = "报价"+data[position].quotationPartsNum+"件"
            // The money value goes through NumberUtils.get2BitPointFromFloat before the currency
            // sign is prepended.
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_price).text = "¥"+NumberUtils.get2BitPointFromFloat(data[position].money)
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_list_time).text = data[position].createDate
            // The click reads data[position] when the tap happens, not at bind time, so it uses
            // whatever the list holds at that index then.
            holder.itemView.setOnClickListener {
                // Only isOrder == 1 goes to order details; 0 or any other value goes to the
                // manifest screen keyed by quotationId.
                if (data[position].isOrder == 1) {
                    var intent = Intent(context, OrderDetailActivity::class.java)
                    intent.putExtra("orderId", data[position].orderId)
                    context.startActivity(intent)
                } else {
                    var intent = Intent(context, InquiryManifestActivity::class.java)
                    intent.putExtra("quotationId", data[position].quotationId)
                    context.startActivity(intent)
                }
            }
        }
    }
}
