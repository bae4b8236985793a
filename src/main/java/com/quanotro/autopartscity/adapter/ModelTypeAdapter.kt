/*
 * Shows a single-choice list of year labels, one row per ModelTypeBean. The checked row's title is
 * shown selected and its divider is hidden. Tapping a row rewrites isChecked on every bean so that
 * only that row is true, redraws the list, and then reports the position to the callback set
 * through setOnModelTypeItemClickListener. The beans are changed in place, so the caller's list
 * reflects the choice too.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ModelTypeBean
import kotlinx.android.synthetic.main.list_item_model_type.view.*

class ModelTypeAdapter(var context: Context, var data: List<ModelTypeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class ModelTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_model_type, parent, false)
        return ModelTypeViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ModelTypeViewHolder -> {
                // Both branches set both the selected state and the divider, because recycled
                // holders keep whatever the previous row left on them.
                if (data[position].isChecked) {
                    holder.itemView.tv_item_model_type_title?.isSelected = true
                    holder.itemView.view_item_model_type_divider.visibility = View.GONE
                } else {
                    holder.itemView.tv_item_model_type_title.isSelected = false
                    holder.itemView.view_item_model_type_divider.visibility = View.VISIBLE
                }
                holder.itemView.tv_item_model_type_title.text = data[position].year

                holder.itemView.setOnClickListener {
                    // For example, with three rows and a tap on row 1, the flags become false,
                    // true, false.
                    for (i in data.indices) {
                        data[i].isChecked = i == position
                    }
                    // Rebinding every row clears the highlight on the previously checked row, not
                    // just the tapped one.
                    notifyDataSetChanged()
                    onModelTypeItemClickListener?.invoke(position)
                }
            }
            else -> {

            }
        }
    }

    // Stays null until set, so taps still update the selection without reporting anything. The
    // callback runs after the flags change, so it sees the new choice.
    private var onModelTypeItemClickListener: ((position: Int) -> Unit)? = null

    fun setOnModelTypeItemClickListener(l: (position: Int) -> Unit) {
        onModelTypeItemClickListener = l
    }

}
