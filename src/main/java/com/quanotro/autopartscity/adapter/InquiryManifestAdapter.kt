/*
 * Renders each InquiryQuotePartsBean as a row with its part name, optional OEM number, part count
 * and a nested list of price options drawn by InquiryManifestPartsAdapter. Every bind builds a new
 * inner adapter over that part's quotationPrice list. It hooks that adapter's callback so that
 * each inner tap is forwarded to the one outer callback, with this row's position added in front.
 * This adapter never changes checked state itself, so whoever sets the callback has to update the
 * beans and refresh the list.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryQuotePartsBean

class InquiryManifestAdapter(var context: Context, var data: MutableList<InquiryQuotePartsBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class InquiryManifestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_manifest, parent, false)
        holder = InquiryManifestViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryManifestViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_title).text = data[position].partsName
            // TextUtils.isEmpty treats null and "" alike, so either one hides the OEM line.
            if (TextUtils.isEmpty(data[position].oemNo)) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_oem).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_oem).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_oem).text = "OEM:    "+data[position].oemNo
            }
            // Only the row whose partsName is exactly "采购清单" hides the tv_item_inquiry_manifest_x
            // view; every other row shows it, again reset in both branches for recycled rows.
            if (data[position].partsName == "采购清单") {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_x).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_x).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_manifest_num).text = data[position].partsNumber

            // A new layout manager and adapter are attached on every bind, replacing whatever
            // inner list a recycled row showed before.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).layoutManager = LinearLayoutManager(context)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).adapter = InquiryManifestPartsAdapter(context, data[position].quotationPrice)

            // With nested scrolling off, the inner list does not scroll on its own inside the
            // outer list.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).setNestedScrollingEnabled(false)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).setFocusableInTouchMode(false)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).requestFocus()

            // The cast is to the adapter assigned a few lines above, fetched back from the same
            // RecyclerView.
            var adapter = holder.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts).adapter as InquiryManifestPartsAdapter
            // The inner index i and requested state i1 are passed on after the outer position. For
            // example, a tap on price option 1 of part 2 that is currently checked calls back with
            // (2, 1, 0).
            adapter.setOnPartsItemCheckedChangedListener { i, i1 ->
                onPartsItemCheckedChangedListener?.invoke(position,i,i1)
            }
        }
    }

    /**
     * Stays null until the owner sets it; inner taps are silently dropped while it is unset.
     */
    private var onPartsItemCheckedChangedListener: ((Int, Int, Int) -> Unit)? = null  // 声明一个变量

    fun setOnPartsItemCheckedChangedListener(l: (Int, Int, Int) -> Unit) {  // 用来供外界设置onPartsItemCheckedChangedListener变量值
        onPartsItemCheckedChangedListener = l
    }
}
