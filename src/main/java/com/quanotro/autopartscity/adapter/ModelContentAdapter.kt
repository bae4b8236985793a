/*
 * Binds car-model rows that show an icon loaded by GlideUtils with a default fallback image, the
 * type name, the emission and a reference price. Row taps report the position through a callback
 * set by setOnCarModelItemClickListener and are ignored until one is set.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.utils.GlideUtils

class ModelContentAdapter(
    var context: Context,
    var data: List<CarTypeBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until set; receives the tapped row's index in data.
     */
    private var onCarModelItemClickListener: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_model_content, parent, false)
        return ModelContentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ModelContentViewHolder) {
            // The icon path is appended to a fixed resource host, and R.mipmap.img_default is used
            // as the fallback image.
            GlideUtils.loadImageViewOnDefaultImg(
                context, "http://resource.partsmall.example/" + data[position].productTypeIcon,
                holder.itemView.findViewById(R.id.iv_item_model_content_img), R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_model_content_title).text = data[position].productTypeName
            holder.itemView.findViewById<TextView>(R.id.tv_item_model_content_content).text = data[position].emission
            // The reference value sits between a 参考价:  ¥ prefix and a 万 suffix, so a reference of
            // 12.5 shows as 参考价:  ¥12.5万.
            holder.itemView.findViewById<TextView>(R.id.tv_item_model_content_proposed).text = "参考价:  ¥" + data[position].reference + "万"
            holder.itemView.setOnClickListener { onCarModelItemClickListener?.invoke(position) }
        }
    }

    /**
     * Only the last callback set is kept.
     */
    fun setOnCarModelItemClickListener(l: (position: Int) -> Unit) {
        onCarModelItemClickListener = l
    }

    private class ModelContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
