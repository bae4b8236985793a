/*
 * Shows a plain list of strings, one text row each, and tells the caller which index was tapped.
 * Every row uses the list_item_car_type_bottome layout. The tap handler is read only when a row is
 * tapped, so setCarTypeItemClickListener can be called at any time.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R

class CarTypeBottomAdapter(var context: Context, var data: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While this is null, tapping a row has no effect.
     */
    private var carTypeItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CarTypeBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_car_type_bottome,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CarTypeBottomViewHolder) {
            // Each row shows its string exactly as stored in data.
            holder.itemView.findViewById<TextView>(R.id.tv_item_car_type).text = data[position]
            holder.itemView.setOnClickListener {
                carTypeItemClickListener?.invoke(position)
            }
        }
    }

    /**
     * The handler gets the row position, which indexes the same data list the adapter shows.
     */
    fun setCarTypeItemClickListener(l: (position: Int) -> Unit) {
        this.carTypeItemClickListener = l
    }

    private class CarTypeBottomViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)
}
