/*
 * Binds each quoted part of an order onto a confirmation row: name and quantity, OEM number, and
 * the quality and price of the quote that is marked as chosen. The adapter only reads its list and
 * never changes it. onBindViewHolder looks up views by id on every bind rather than caching them,
 * so the holder class carries no fields of its own.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryQuotePartsBean
import com.quanotro.autopartscity.bean.InquiryQuotePartsPriceBean
import com.quanotro.autopartscity.utils.NumberUtils

class InquiryOrderConfirmAdapter(var context: Context, var data: MutableList<InquiryQuotePartsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_order_confirm, parent, false)
        return InquiryOrderConfirmViewHolder(view)
    }

    override fun getItemCount(): Int {
        data.forEach {
            it.quotationPrice.forEach {
            }
        }
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryOrderConfirmViewHolder) {
            // A "purchase list" entry stands for an order without any parts
            if (data[position].partsName == "采购清单") {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_parts_name).text = "暂无配件"
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_x).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_parts_num).text = ""
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_parts_name).text = data[position].partsName
                // Both branches set all three views, so a reused row never keeps the placeholder
                // text or the hidden state from an earlier purchase-list entry.
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_x).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_parts_num).text = data[position].partsNumber
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_oem).text = data[position].oemNo
            // The chosen quote is found by scanning quotationPrice for isChecked == 1. When
            // several are marked, the last one wins: flags [1, 0, 1] pick the third entry. When
            // none is marked, bean stays null and the quality text is set to null.
            var bean: InquiryQuotePartsPriceBean? = null
            data[position].quotationPrice.forEach {
                if (it.isChecked == 1) {
                    bean = it
                }
            }

            // The OEM row and its divider are hidden together when oemNo is null or empty, and
            // shown again otherwise, because a reused row may still carry the other state.
            if (TextUtils.isEmpty(data[position].oemNo)) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item_inquiry_order_confirm_ome).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.view_item_inquiry_order_confirm_ome).visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item_inquiry_order_confirm_ome).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.view_item_inquiry_order_confirm_ome).visibility = View.VISIBLE
            }

            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_quality).text = bean?.qualityText
            // The chosen quote's price is converted to Float and passed to
            // NumberUtils.get2BitPointFromFloat, and the returned string is shown as the row's
            // price.
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_order_confirm_price).text = NumberUtils.get2BitPointFromFloat(bean?.price?.toFloat()!!)
        }
    }

    private class InquiryOrderConfirmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
