/*
 * Lists areas grouped under letter headings and returns the chosen area to the screen that started
 * this one. Each PCABean is either a heading, shown with its firstLetter, or an area row, shown
 * with its areaName. getItemViewType picks the layout from isHead. The list has to arrive already
 * ordered with its heading entries in place, since the adapter inserts none.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.PCABean

class SelectCityAdapter(var context: Context, var data: MutableList<PCABean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_HEADER = 1
    val TYPE_DATA = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_HEADER){
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_split_letter, parent, false)
            return SelectCityHeaderViewHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_split_data, parent, false)
            return SelectCityDataViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The branch follows the holder class, which onCreateViewHolder picked from the same view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is SelectCityHeaderViewHolder){
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_head).text = data[position].firstLetter
        }else{
            // INVISIBLE keeps the icon's space, so names stay aligned even though no icon is
            // shown.
            holder.itemView.findViewById<ImageView>(R.id.iv_item_split_data_pic).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_split_data_name).text = data[position].areaName
            // Needs context to be an Activity. The tapped PCABean goes back under "pcaBean" with
            // result code 100, and the screen then finishes.
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("pcaBean",data[position])
                (context as Activity).setResult(100, intent)
                (context as Activity).finish()
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        return if(data[position].isHead) TYPE_HEADER else TYPE_DATA
    }



    private class SelectCityHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    private class SelectCityDataViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)


}
