/*
 * Lists quality options as checkboxes whose checked state lives in each bean. When isCanClick is
 * true, a tap on a row flips that state, redraws the list and reports the tapped position to the
 * optional listener. When isCanClick is false, the rows only show the stored state.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquityQualityBean

class InquiryQualityAdapter(var context: Context, var data: MutableList<InquityQualityBean>,var isCanClick:Boolean=true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped position after that item's isChecked flag has been flipped. While it is
     * null, taps still toggle the item but are not reported.
     */
    private var onInquiryQualityCheckedChangedListener: ((position: Int) -> Unit)? = null

    fun setOnInquiryQualityCheckedChangedListener(l: ((position: Int) -> Unit)) {
        onInquiryQualityCheckedChangedListener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_quality, parent, false)
        return InquiryQualityViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryQualityViewHolder) {
            holder.itemView.findViewById<CheckBox>(R.id.cb_item_inquiry_quality).text = data[position].text
            holder.itemView.findViewById<CheckBox>(R.id.cb_item_inquiry_quality).isChecked = data[position].isChecked
            // The listener sits on the whole row, so tapping anywhere on it, not only on the
            // checkbox, toggles the option.
            if (isCanClick){
                holder.itemView.setOnClickListener {
                    // The bean is toggled and the list redrawn before the callback runs, so the
                    // callback sees the updated isChecked when it reads data[position].
                    data[position].isChecked = !data[position].isChecked
                    notifyDataSetChanged()
                    onInquiryQualityCheckedChangedListener?.invoke(position)
                }
            }

        }
    }

    private class InquiryQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
