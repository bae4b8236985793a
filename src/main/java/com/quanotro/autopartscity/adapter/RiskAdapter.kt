/*
 * Lists product categories as icon-and-name rows, each opening a shop list for its category. Each
 * BrandBean's classifyIcon path is joined to the resource host before loading, with img_default
 * passed alongside it. A tap sends that bean's classifyId and classifyName to ShopListActivity
 * under the keys "classifyId" and "title".
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import com.quanotro.autopartscity.utils.GlideUtils

class RiskAdapter(var context: Context, var data: MutableList<BrandBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_risk, parent,false)
        return RiskViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is RiskViewHolder){
            GlideUtils.loadImageViewOnDefaultImg(context, "http://resource.partsmall.example/"+data[position].classifyIcon,holder.itemView.findViewById<ImageView>(R.id.iv_item_risk),R.mipmap.img_default)
            holder.itemView.findViewById<TextView>(R.id.tv_item_risk_title).text = data[position].classifyName
            // The listener keeps the position captured at bind time and reads the bean from data
            // at that index when tapped.
            holder.itemView.setOnClickListener {
                val intent = Intent(context,ShopListActivity::class.java)
                intent.putExtra("classifyId", data[position].classifyId)
                intent.putExtra("title", data[position].classifyName)
                context.startActivity(intent)
            }
        }
    }


    private class RiskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
