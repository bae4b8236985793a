/*
 * Lists product comments, one row per ProductCommentBean, showing a round avatar, the company
 * name, the date, the comment text and a star rating. onCreateViewHolder inflates the row and
 * onBindViewHolder copies that position's fields into it. Rows take no clicks.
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
import com.quanotro.autopartscity.bean.ProductCommentBean
import com.quanotro.autopartscity.utils.GlideUtils
import com.willy.ratingbar.BaseRatingBar

class GoodsComAdapter(var context: Context, var data: MutableList<ProductCommentBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_goods_com, parent, false)
        return GoodsComViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GoodsComViewHolder) {
            // The avatar URL is a fixed base address plus userhead, drawn round with
            // img_default_head as the default image.
            GlideUtils.loadImageViewCircleImg(
                context,
                "http://resource.example/" + data[position].userhead,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_goods_com_img),
                R.mipmap.img_default_head
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_goods_com_name).text =
                data[position].companyName
            // createDate is shown exactly as stored, with no formatting here.
            holder.itemView.findViewById<TextView>(R.id.tv_item_goods_com_time).text =
                data[position].createDate
            holder.itemView.findViewById<TextView>(R.id.tv_item_goods_com_comment).text =
                data[position].content
            // Only qualityStar feeds the rating bar, assigned as is.
            holder.itemView.findViewById<BaseRatingBar>(R.id.brb_item_goods_com_rating).rating =
                data[position].qualityStar
        }
    }

    /**
     * Keeps no view references, so each bind finds its views by id.
     */
    private class GoodsComViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
