/*
 * Shows CarTypeBean entries as a letter-indexed list: header rows carry firstLetter, and data rows
 * carry an icon and productTypeName. getItemViewType turns each bean's isHead flag into
 * TYPE_HEADER or TYPE_DATA, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then fills the row by holder class. Data-row taps go to the caller through the handler set with
 * setOnCarBrandItemClickListener; header rows get no tap handler.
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
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.utils.GlideUtils

class CarBrandAdapter(var context: Context,var data:MutableList<CarTypeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the caller sets a handler; until then, taps on data rows are ignored.
     */
    private var onCarBrandItemClickListener: ((Int) -> Unit)? = null

    /**
     * Only compared between getItemViewType and onCreateViewHolder, so the values just need to
     * differ.
     */
    val TYPE_HEADER = 1
    val TYPE_DATA = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return CarBrandHeadViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_split_letter, parent, false)
            )
        }
        return CarBrandDataViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.list_item_split_data, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CarBrandHeadViewHolder) {
            // Only beans with isHead true get a head holder, so this row shows just the letter.
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_head).text = data[position].firstLetter
        } else {
            // The icon path is joined to the base URL, and img_default is passed as the fallback
            // image.
            GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.example/"+data[position].productTypeIcon,holder.itemView.findViewById<ImageView>(R.id.iv_item_split_data_pic),
                R.mipmap.img_default)
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_data_name).text = data[position].productTypeName
            holder.itemView.setOnClickListener {
                // The caller gets the bound position and looks up the bean in its own copy of the
                // data list.
                onCarBrandItemClickListener?.invoke(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (data[position].isHead) {
            return TYPE_HEADER
        }
        return TYPE_DATA
    }
    fun setOnCarBrandItemClickListener(l: (position: Int) -> Unit) {
        this.onCarBrandItemClickListener = l
    }
    private class CarBrandHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private class CarBrandDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
