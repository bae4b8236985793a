/*
 * Lists the products of an order, each with an image, name, price and a review button whose state
 * depends on the product's isEvaluate flag. A product marked "1" gets a static reviewed label with
 * no click handling. Any other value gets an active review button that opens OrderCommentActivity2
 * for that product. That screen is started for a result through the hosting Activity, so the
 * button relies on context being an Activity, and the result returns to that Activity with request
 * code 13.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.ui.activity.OrderCommentActivity2
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

class OrderShopAdapter(
    var context: Context,
    var data: MutableList<ProductBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed without attaching, so the root's layout_* attributes (full width,
        // 1dp top margin) are applied.
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_order_goods, parent, false)
        return ShopViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShopViewHolder) {
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                "http://resource.example/" + data[position].productQualityImg,
                holder.itemView.findViewById<ImageView>(R.id.iv_order_goods_img),
                R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_order_goods_title).text =
                data[position].productName
            holder.itemView.findViewById<TextView>(R.id.tv_order_goods_price).text =
                NumberUtils.get2BitPointFromFloat(data[position].price.toFloat())
            // Only the exact string "1" counts as reviewed; null, empty or any other value falls
            // through to the active button.
            if (data[position].isEvaluate == "1") {
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom).text = "已评价"
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setBackgroundResource(R.drawable.cccc_5)
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setTextColor(Color.WHITE)
                // Clearing the listener matters because holders are reused: a row that last showed
                // an unreviewed product would otherwise keep its click handler.
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setOnClickListener(null)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom).text = "评价"
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setBackgroundResource(R.drawable.bg_bord_mw_selector)
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setTextColor(ContextCompat.getColor(context, R.color.main_color))
                holder.itemView.findViewById<TextView>(R.id.tv_order_goods_recom)
                    .setOnClickListener {
                        val intent = Intent(context, OrderCommentActivity2::class.java)
                        // The order-product id of the tapped row is passed under the oid extra
                        // key.
                        intent.putExtra("oid", data[position].orderProductId)
                        (context as Activity).startActivityForResult(intent, 13)
                    }
            }
        }
    }

    /**
     * Every position reports the same type, so all rows share one holder pool; onCreateViewHolder
     * ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 11
    }

    private class ShopViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
