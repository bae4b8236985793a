/*
 * Shows a fixed list of eight home entries, each with an icon, a label and a function that builds
 * the Intent to open. Binding fills the icon and label from the entry at the row's position, and a
 * tap starts that entry's Intent through the adapter's context. Only the last entry is marked as
 * needing a login, and for it a tap starts nothing when UserManager.isUserLogin returns false.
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
import com.quanotro.autopartscity.ui.activity.BrandActivity
import com.quanotro.autopartscity.ui.activity.ClassifyActivity
import com.quanotro.autopartscity.ui.activity.InteractionActivity
import com.quanotro.autopartscity.ui.activity.RiskActivity
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import com.quanotro.autopartscity.ui.activity.ShopStoreActivity
import com.quanotro.autopartscity.utils.UserManager

/**
 * The home page's menu of merchant categories, four to a row: each cell opens its merchant
 * directory; the last opens the community feed.
 */
class HomeTypeAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The Intent is built by a function at tap time, so each tap gets a fresh Intent carrying its
     * own extras.
     */
    private class Entry(val name: String, val icon: Int, val needLogin: Boolean, val intent: (Context) -> Intent)

    private val entries = listOf(
        Entry("轿车客车", R.mipmap.icon_home_type_0, false) { Intent(it, ClassifyActivity::class.java) },
        Entry("重汽轻卡", R.mipmap.icon_home_type_1, false) { Intent(it, BrandActivity::class.java).putExtra("type", 2) },
        Entry("汽车用品", R.mipmap.icon_home_type_2, false) { Intent(it, BrandActivity::class.java).putExtra("type", 1) },
        Entry("单项易损", R.mipmap.icon_home_type_3, false) { Intent(it, RiskActivity::class.java) },
        // ShopListActivity turns type 1 into the DISMANTLE_PART list and type 2 into SECOND_CAR.
        Entry("拆车件", R.mipmap.icon_home_type_4, false) {
            Intent(it, ShopListActivity::class.java).putExtra("type", 1).putExtra("title", "拆车件")
        },
        Entry("二手车", R.mipmap.icon_home_type_5, false) {
            Intent(it, ShopListActivity::class.java).putExtra("type", 2).putExtra("title", "二手车")
        },
        Entry("供求信息", R.mipmap.icon_home_type_6, false) { Intent(it, ShopStoreActivity::class.java) },
        Entry("汽配圈", R.mipmap.icon_home_type_7, true) { Intent(it, InteractionActivity::class.java) }
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeTypeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_home_type, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_item_home_type).setImageResource(entry.icon)
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_type).text = entry.name
        // Each bind replaces the previous listener, so a recycled holder always opens the entry it
        // now shows.
        holder.itemView.setOnClickListener {
            if (entry.needLogin && !UserManager.isUserLogin(context)) return@setOnClickListener
            context.startActivity(entry.intent(context))
        }
    }

    private class HomeTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
