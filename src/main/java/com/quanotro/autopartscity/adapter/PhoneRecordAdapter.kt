/*
 * Lists call-record entries built from AccountInfoBean data, each showing a shop image, shop name,
 * phone number and creation date. The isDetail flag switches between two modes. In list mode, rows
 * show the image and a right arrow, and a tap opens PhoneRecordDetailActivity for the entry's
 * advertisement. In detail mode, those two images are hidden and taps are ignored. Visibility
 * follows the flag only after a rebind, while the click check reads its value at tap time.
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
import com.quanotro.autopartscity.bean.AccountInfoBean
import com.quanotro.autopartscity.ui.activity.PhoneRecordDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils

class PhoneRecordAdapter(
    var context: Context,
    var data: MutableList<AccountInfoBean>,
    var isDetail: Boolean = false,   // 是否是详情
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhoneRecordViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_phone_record, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhoneRecordViewHolder) {
            // Both branches set visibility, so a recycled row never keeps the state from the other
            // mode.
            if (isDetail) {
                holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record).visibility =
                    View.GONE
                holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record_to_right).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record_to_right).visibility =
                    View.VISIBLE
                // The stored doorTop path is appended to a fixed resource host prefix, with
                // color_def as the fallback image.
                GlideUtils.loadImageViewRoundImg(
                    context,
                    "http://resource.example/" + data[position].doorTop,
                    holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record), 5,
                    R.mipmap.color_def
                )
            }
            GlideUtils.loadImageViewRoundImg(
                context,
                "http://resource.example/" + data[position].doorTop,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_phone_record), 5,
                R.mipmap.color_def
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_phone_record_name).text =
                data[position].shopName
            holder.itemView.findViewById<TextView>(R.id.tv_item_phone_record_phone).text =
                data[position].phoneNo
            holder.itemView.findViewById<TextView>(R.id.tv_item_phone_record_time).text =
                data[position].createDate
            holder.itemView.setOnClickListener {
                // In detail mode the row still gets a listener, but it returns before building the
                // Intent, so no screen opens.
                if (isDetail) {
                    return@setOnClickListener
                }
                val intent = Intent(context, PhoneRecordDetailActivity::class.java)
                // The detail screen receives the entry's advertisementId under the aid extra key.
                intent.putExtra("aid", data[position].advertisementId)
                context.startActivity(intent)
            }
        }
    }

    private class PhoneRecordViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
