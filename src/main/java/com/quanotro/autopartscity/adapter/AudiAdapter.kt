/*
 * Shows CarTypeBean entries as rows with an image and a name, and reports taps back to the caller
 * by index. RecyclerView gets each row from onCreateViewHolder, inflated from list_item_audi, and
 * onBindViewHolder fills it from data at the given position. The tap handler is read only when a
 * row is tapped, so setOnCarAudiItemClickListener can be called before or after rows are bound.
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

class AudiAdapter(var context: Context,var data:MutableList<CarTypeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's tap handler; while it is null, tapping a row does nothing.
     */
    private var onCarAudiItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AudiViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_audi, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AudiViewHolder) {
            // The first entry always shows the built-in default image
            if (position == 0) {
                holder.itemView.findViewById<ImageView>(R.id.iv_item_audi_img).setImageResource(R.mipmap.img_inquiry_type_1_default)
            } else {
                // Every other row joins the bean's productTypeIcon path to the base URL and passes
                // img_default as the fallback image.
                GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.example/"+data[position].productTypeIcon,holder.itemView.findViewById<ImageView>(R.id.iv_item_audi_img),
                    R.mipmap.img_default)
            }
            // The name comes from the bean at every position, including position 0, whose image
            // ignores the bean.
            holder.itemView.findViewById<TextView>(R.id.tv_item_audi_name).text = data[position].productTypeName
            // The handler receives the position this row was bound at, so the caller can index the
            // same data list with it.
            holder.itemView.setOnClickListener {
                onCarAudiItemClickListener?.invoke(position)
            }
        }
    }
    fun setOnCarAudiItemClickListener(l: (position: Int) -> Unit) {
        this.onCarAudiItemClickListener = l
    }

    private class AudiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
