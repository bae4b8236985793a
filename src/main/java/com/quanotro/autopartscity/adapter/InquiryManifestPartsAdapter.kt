/*
 * Lists the price options of one part as rows with a quality text, a checkbox and a price string.
 * The checkbox only mirrors the bean's isChecked flag. A row tap does not toggle it; it reports
 * the row index and the opposite state to the callback, leaving the owner to change the data and
 * rebind.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryQuotePartsPriceBean

class InquiryManifestPartsAdapter(var context: Context, var data: MutableList<InquiryQuotePartsPriceBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class InquiryManifestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_manifest_parts, parent, false)
        holder = InquiryManifestViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryManifestViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_parts_name).text = data[position].qualityText
            // Only isChecked == 1 shows as checked; 0 or any other value shows unchecked.
            holder.itemView.findViewById<CheckBox>(R.id.cb_item_inquiry_manifest_parts).isChecked = data[position].isChecked==1
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_price).text = data[position].price
            holder.itemView.setOnClickListener {
                // The state sent is the inverse of the current flag: isChecked 1 sends (position,
                // 0), and any other value sends (position, 1).
                onPartsItemCheckedChangedListener?.invoke(position, if (data[position].isChecked==1){0}else{1})
            }
        }
    }

    /**
     * Null until set, in which case taps on a row do nothing.
     */
    private var onPartsItemCheckedChangedListener: ((Int, Int) -> Unit)? = null  // 声明一个变量

    fun setOnPartsItemCheckedChangedListener(l: (Int, Int) -> Unit) {  // 用来供外界设置onPartsItemCheckedChangedListener变量值
        onPartsItemCheckedChangedListener = l
    }
}
