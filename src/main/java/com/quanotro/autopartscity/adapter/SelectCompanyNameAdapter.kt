/*
 * Lists SystemTemplate entries by roleName, highlighting the entry whose isSelect flag is set and
 * hiding its enter button. RecyclerView calls onCreateViewHolder to inflate each row and
 * onBindViewHolder to fill it. Tapping an enter button sends that row's position to itemClick,
 * which the owner must assign before any row can be tapped.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemTemplate

class SelectCompanyNameAdapter(var context: Context, var data: List<SystemTemplate>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private class DialogItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * The listener gets null for the parent and the view and 0 for the id, so only its position
     * argument carries information.
     */
    lateinit var itemClick: AdapterView.OnItemClickListener
    /**
     * 创建Holder并返回
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.recyclerview_select_manager_company_name, parent, false)
        return DialogItemHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 为每个条目填充数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DialogItemHolder) {
            //选中项高亮并隐藏进入按钮
            if(data[position].isSelect){
                holder.itemView.findViewById<TextView>(R.id.tv_enter).visibility=View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_items)
                    .setTextColor(Color.parseColor("#4189ff"))
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_enter).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_items)
                    .setTextColor(Color.parseColor("#1d1d1d"))
            }
            holder.itemView.findViewById<TextView>(R.id.tv_items).text =
                data[position].roleName
            //点击事件
            holder.itemView.findViewById<TextView>(R.id.tv_enter)
                .setOnClickListener(View.OnClickListener {
                    itemClick.onItemClick(null,null,position,0)
                })
        }
    }
}
