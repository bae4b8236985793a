/*
 * Lists BrandBean entries by classifyName only, one row per entry, with no header rows. Tapping a
 * row starts ClassifyComDetailActivity directly from the adapter's context, passing the entry's
 * name and id. The caller gets no callback.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.ui.activity.ClassifyComDetailActivity

class ClassifyComAdapter(var context: Context,var data:MutableList<BrandBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ClassifyComViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_classify_com,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClassifyComViewHolder) {
            // Only the name is shown here; the bean's icon is not used in this list.
            holder.itemView.findViewById<TextView>(R.id.tv_item_classify_com_name).text = data[position].classifyName
            holder.itemView.setOnClickListener {
                // The context passed in is used to start the activity.
                val intent = Intent(context, ClassifyComDetailActivity::class.java)
                intent.putExtra("title",data[position].classifyName)
                // The key here is "classifyComId" rather than the "classifyId" used by
                // BrandAdapter, so the detail screen must read this exact key.
                intent.putExtra("classifyComId",data[position].classifyId)
                context.startActivity(intent)
            }
        }
    }

    private class ClassifyComViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
