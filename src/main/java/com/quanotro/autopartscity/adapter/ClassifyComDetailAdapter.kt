/*
 * Shows BrandBean categories as rows with an icon and a name, and opens ShopListActivity for a
 * category when its row is tapped. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it from the item at that position. Even and odd positions get different
 * divider margins and right-divider visibility. The adapter reads data directly and never calls a
 * notify method itself, so whoever changes the list must notify it.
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
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.dp2px

/**
 * 配件列表适配器
 * */
class ClassifyComDetailAdapter(var context: Context, var data: MutableList<BrandBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself while the parent still
     * supplies the layout params type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_classify_com_detail, parent, false)
        return ClassifyComDetailViewHolder(view)
    }

    /**
     * The count follows data.size directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClassifyComDetailViewHolder) {
            // Even positions (0, 2, 4…) get a 10dp left margin, a 0 right margin and a visible
            // right divider. Odd positions (1, 3…) get the mirror of that with the right divider
            // gone. Both branches set all three values because a recycled holder can move between
            // even and odd positions and would otherwise keep the previous binding's values.
            if (position % 2 == 0) {
                val params: ViewGroup.MarginLayoutParams =
                    holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_bottom)
                        .layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = dp2px(context, 10)
                // This looks up the same bottom view as params, so both margins are written to one
                // layout params object.
                val params2: ViewGroup.MarginLayoutParams =
                    holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_bottom).layoutParams as ViewGroup.MarginLayoutParams
                params2.rightMargin = dp2px(context, 0)
                holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_right)
                    .visibility = View.VISIBLE
            } else {
                val params: ViewGroup.MarginLayoutParams =
                    holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_bottom)
                        .layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = dp2px(context, 0)
                val params2: ViewGroup.MarginLayoutParams =
                    holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_bottom).layoutParams as ViewGroup.MarginLayoutParams
                params2.rightMargin = dp2px(context, 10)
                holder.itemView.findViewById<View>(R.id.view_item_classify_com_detail_right)
                    .visibility = View.GONE
            }
            // The icon URL is a fixed base address followed by classifyIcon, with img_default
            // passed as the default image.
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                "http://resource.example/" + data[position].classifyIcon,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_classify_com_detail_img),
                R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_classify_com_detail_name).text =
                data[position].classifyName
            // A new listener replaces the old one on each bind and reads the item at the position
            // captured when the row was bound.
            holder.itemView.setOnClickListener {
                context.startActivity(Intent(context, ShopListActivity::class.java).apply {
                    // The category id and name travel under the keys classifyId and title.
                    putExtra("classifyId", this@ClassifyComDetailAdapter.data[position].classifyId)
                    putExtra("title", this@ClassifyComDetailAdapter.data[position].classifyName)
                })
            }
        }
    }

    /**
     * Holds nothing beyond itemView, so every bind looks its views up again by id.
     */
    private class ClassifyComDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
