/*
 * Lists order messages. Each row shows the message text, the product image, the time, the product
 * names and the logistics number under a fixed label. The image path is appended to a fixed host
 * prefix and loaded through GlideUtils with a default placeholder. Tapping a row opens
 * OrderDetailActivity and passes that row's orderId under the "orderId" key.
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
import com.quanotro.autopartscity.bean.MsgOrderBean
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils

class MsgOrderAdapter(var context: Context, var data:List<MsgOrderBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    private class MsgOrderViewHoder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_msg_order, parent, false)
        return MsgOrderViewHoder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MsgOrderViewHoder -> {

                // Views are found by id on each bind, and all fields are reset so recycled rows
                // show only current data.
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_order_content).text = data[position].content
                //圖片
                GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.images.example/"+data[position].productsImg, holder.itemView.findViewById(R.id.iv_item_msg_order_img), R.mipmap.img_default)
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_order_time).text = data[position].createDate
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_order_title).text = data[position].productNames
                // The label is always shown. If logisticsNo is null, string interpolation prints
                // "null" after it.
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_order_send_no).text = "物流单号：${data[position].logisticsNo}"

                holder.itemView.setOnClickListener {
                    val intent = Intent(context,OrderDetailActivity::class.java)
                    // Position is captured at bind time, and the bean is read when the row is
                    // tapped.
                    intent.putExtra("orderId",data[position].orderId)
                    context.startActivity(intent)
                }
            }
            else -> {

            }
        }
    }
}
