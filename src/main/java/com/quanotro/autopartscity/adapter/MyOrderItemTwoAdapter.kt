/*
 * Fills the same order-item row layout as MyOrderItemAdapter, but from enquiry parts records, one
 * row for each element of data. No image is loaded here, the quality line is hidden and the type
 * line is shown with the item's qualityText instead. As in the other adapter, the holder stores no
 * view references, so each bind looks the children up by id and resets their visibility.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.OrderEnquiryPartsBean
import com.quanotro.autopartscity.utils.NumberUtils

class MyOrderItemTwoAdapter(
    var context: Context,
    var data: MutableList<OrderEnquiryPartsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_my_order_item, parent, false)
        return MyOrderItemTwoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyOrderItemTwoViewHolder) {
            // Both visibilities are set on each bind, because a recycled row would otherwise keep
            // the state left by its previous bind.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_quality).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_title).text =
                data[position].partsName
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_money).text =
                "" + NumberUtils.get2BitPointFromFloat(data[position].price.toFloat())
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_num).text =
                "x" + data[position].partsNumber
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_type).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_type).text =
                data[position].qualityText
        }
    }

    private class MyOrderItemTwoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
