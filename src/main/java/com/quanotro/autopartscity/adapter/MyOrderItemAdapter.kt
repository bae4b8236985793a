/*
 * Binds ordered product records to rows of a shared order-item layout, one row for each element of
 * data. onCreateViewHolder inflates the row and wraps it in a holder that keeps no view
 * references. As a result, onBindViewHolder looks each child view up again by id on every bind and
 * fills it from data[position]. Rows show the quality line and hide the type line, while
 * MyOrderItemTwoAdapter uses the same layout with the opposite choice.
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
import com.quanotro.autopartscity.bean.OrderProductBean
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

class MyOrderItemAdapter(
    var context: Context,
    var data: MutableList<OrderProductBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_my_order_item, parent, false)

        return MyOrderItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders created by this adapter are filled; any other holder is left unchanged.
        if (holder is MyOrderItemViewHolder) {
            // Visibility is set on every bind because a recycled row keeps whatever state its
            // previous bind left behind.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_quality).visibility =
                View.VISIBLE
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                "http://resource.example/" + data[position].productImg,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_my_order_item_img),
                R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_title).text =
                data[position].productName
            // Concatenating with an empty string makes the formatted price a String for the text
            // view; price is converted to Float before formatting.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_money).text =
                "" + NumberUtils.get2BitPointFromFloat(data[position].price.toFloat())
            // The quantity is prefixed with x, so a buyNumber of 3 shows as x3.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_num).text =
                "x" + data[position].buyNumber
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_quality).text =
                "品质: " + data[position].qualityName
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_order_item_type).visibility =
                View.GONE
        }
    }

    private class MyOrderItemViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
