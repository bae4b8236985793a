/*
 * Shows a fixed list of eleven entries, each pairing a label and an icon with a function that
 * builds the Intent to open. The first eight are marked as needing a login and the last three are
 * not. A tap on a marked entry starts nothing here when UserManager.isUserLogin returns false;
 * otherwise the tap starts the Intent through the adapter's context. The order in entries is the
 * display order, so inserting or moving an entry moves its cell.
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
import com.quanotro.autopartscity.ui.activity.FeedbackActivity
import com.quanotro.autopartscity.ui.activity.HelpCenterActivity
import com.quanotro.autopartscity.ui.activity.ModifyPwdActivity
import com.quanotro.autopartscity.ui.activity.MyAddressActivity
import com.quanotro.autopartscity.ui.activity.MyCollectionActivity
import com.quanotro.autopartscity.ui.activity.MyInteractionActivity
import com.quanotro.autopartscity.ui.activity.PhoneRecordActivity
import com.quanotro.autopartscity.ui.activity.SendTypeActivity
import com.quanotro.autopartscity.ui.activity.SettingsActivity
import com.quanotro.autopartscity.ui.activity.TelUsActivity
import com.quanotro.autopartscity.ui.activity.UserCountActivity
import com.quanotro.autopartscity.utils.UserManager

/**
 * The My tab's menu, four to a row. Entries about the user's own data send a guest to log in
 * first; help, contact and settings open for anyone.
 */
class MyBottomAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Building the Intent in a function at tap time gives each tap a fresh Intent and lets an
     * entry add its own extras.
     */
    private class Entry(val name: String, val icon: Int, val needLogin: Boolean, val intent: (Context) -> Intent)

    private val entries = listOf(
        Entry("我的收藏", R.mipmap.icon_my_bottom0, true) { Intent(it, MyCollectionActivity::class.java).putExtra("position", 0) },
        Entry("我的发布", R.mipmap.icon_my_bottom1, true) { Intent(it, MyInteractionActivity::class.java) },
        Entry("通话记录", R.mipmap.icon_my_bottom2, true) { Intent(it, PhoneRecordActivity::class.java) },
        Entry("用户量", R.mipmap.icon_my_bottom3, true) { Intent(it, UserCountActivity::class.java) },
        Entry("收货地址", R.mipmap.icon_my_bottom4, true) { Intent(it, MyAddressActivity::class.java) },
        Entry("配送方式", R.mipmap.icon_my_bottom5, true) { Intent(it, SendTypeActivity::class.java) },
        Entry("修改密码", R.mipmap.icon_my_bottom6, true) { Intent(it, ModifyPwdActivity::class.java) },
        Entry("意见反馈", R.mipmap.icon_my_bottom7, true) { Intent(it, FeedbackActivity::class.java) },
        Entry("帮助中心", R.mipmap.icon_my_bottom8, false) { Intent(it, HelpCenterActivity::class.java) },
        Entry("联系我们", R.mipmap.icon_my_bottom9, false) { Intent(it, TelUsActivity::class.java) },
        Entry("设置", R.mipmap.icon_my_bottom10, false) { Intent(it, SettingsActivity::class.java) }
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyBottomViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_my_bottom, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_item_my_bottom).setImageResource(entry.icon)
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_bottom).text = entry.name
        // Each bind replaces the listener, so a recycled holder always acts for the entry it now
        // shows. The login check runs before the Intent is even built.
        holder.itemView.setOnClickListener {
            if (entry.needLogin && !UserManager.isUserLogin(context)) return@setOnClickListener
            context.startActivity(entry.intent(context))
        }
    }

    private class MyBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
