/*
 * Binds each UserCountBean's companyName and telephone into a row. The adapter only reads data and
 * takes no taps, and an empty list shows no rows.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.UserCountBean

/**
 * 用户量: one row per registered account, company name and phone.
 */
class UserCountAdapter(var context: Context, var data: MutableList<UserCountBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserCountViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_user_count, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both texts are set on every bind, so a recycled row shows only the bean at its current
        // position.
        holder.itemView.findViewById<TextView>(R.id.tv_item_user_count_name).text = data[position].companyName
        holder.itemView.findViewById<TextView>(R.id.tv_item_user_count_phone).text = data[position].telephone
    }

    private class UserCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
