/*
 * Shows a flat list of BrandBean entries in which letter header rows sit among data rows with an
 * icon and a name. getItemViewType picks TYPE_HEADER or TYPE_DATA from each bean's isHead flag,
 * and onCreateViewHolder inflates the layout for that type. onBindViewHolder then tells the two
 * row kinds apart by holder class. Tapping a data row opens ShopListActivity for that classify
 * entry; header rows get no tap handler.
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

class BrandAdapter(var context: Context,var data:MutableList<BrandBean>,var type:Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * These values are only compared between getItemViewType and onCreateViewHolder, so any two
     * distinct numbers work.
     */
    val TYPE_HEADER = 1
    val TYPE_DATA = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return BrandHeadViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_split_letter, parent, false)
            )
        }
        return BrandDataViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.list_item_split_data, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows the view type, so only beans with isHead true reach this
        // branch. For example, a bean with firstLetter "B" shows a single "B" row.
        if (holder is BrandHeadViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_head).text = data[position].firstLetter
        } else {
            // The icon is loaded from classifyIcon joined to the base URL, with img_default passed
            // as the fallback image.
            GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.example/"+data[position].classifyIcon,holder.itemView.findViewById<ImageView>(R.id.iv_item_split_data_pic),
                R.mipmap.img_default)
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_data_name).text = data[position].classifyName
            holder.itemView.setOnClickListener {
                // The extra keys are "classifyId" and "title", and ShopListActivity must read
                // those same keys.
                val intent = Intent(context,ShopListActivity::class.java)
                intent.putExtra("classifyId",data[position].classifyId)
                intent.putExtra("title",data[position].classifyName)
                context.startActivity(intent)
            }
        }
    }

    /**
     * RecyclerView calls this before onCreateViewHolder, so each bean's isHead flag decides which
     * layout its row gets.
     */
    override fun getItemViewType(position: Int): Int {
        if (data[position].isHead) {
            return TYPE_HEADER
        }
        return TYPE_DATA
    }

    private class BrandHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private class BrandDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
