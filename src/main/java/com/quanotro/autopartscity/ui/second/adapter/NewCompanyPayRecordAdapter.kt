/*
 * Shows SimpleOrder records in a RecyclerView, one row per list element, inflated from
 * recycleritem_pay_record with the work order number, settled amount, plate number and owner name
 * plus mobile. The holder keeps no view references, so every bind looks the four TextViews up
 * again on itemView.
 */
package com.quanotro.autopartscity.ui.second.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.ui.second.mvp.domain.SimpleOrder

class NewCompanyPayRecordAdapter(
    var context: Context,
    var data: List<SimpleOrder>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false lets the row use the RecyclerView's layout
        // params, while the RecyclerView adds the row itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.recycleritem_pay_record, parent, false)
        return NewCompanyPayHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewCompanyPayHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_pr_num).text = data[position].workOrderNo
            holder.itemView.findViewById<TextView>(R.id.tv_pr_money).text = "已结款：¥" + data[position].settledAmount
            holder.itemView.findViewById<TextView>(R.id.tv_pr_carnum).text = data[position].plateNoAll
            // Owner name and mobile share one line after a fixed label, separated by a single
            // space.
            holder.itemView.findViewById<TextView>(R.id.tv_pr_carpername).text = "车主：" + data[position].carOwnerName + " " + data[position].carOwnerMobile
        }
    }

    private class NewCompanyPayHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
