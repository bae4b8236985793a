/*
 * Binds each TelegramRecordBean into a row of company name, phone and time. isDetail is set at
 * construction and is false by default. It decides whether the row also shows a round head image
 * and an arrow, and whether a tap opens TelegramRecordDetailActivity.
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
import com.quanotro.autopartscity.bean.TelegramRecordBean
import com.quanotro.autopartscity.ui.activity.TelegramRecordDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils

/**
 * 来电记录: who called (company, phone, head) and when. Outside detail mode a row opens all the
 * calls of that caller.
 */
class TelegramRecordAdapter(
    var context: Context,
    var data: MutableList<TelegramRecordBean>,
    var isDetail: Boolean = false,   // 是否是详情
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TelegramRecordViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_telegram_record, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        val head = holder.itemView.findViewById<ImageView>(R.id.iv_item_telegram_record)
        // Detail mode lists one caller's calls, so the head image and the arrow are hidden there.
        head.visibility = if (isDetail) View.GONE else View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_item_telegram_record_to_right).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        // The image is loaded only when it is shown, from the bean's userhead appended to a fixed
        // base address.
        if (!isDetail) {
            GlideUtils.loadImageViewCircleImg(
                context, "http://resource.partsapp.example/" + bean.userhead, head, R.mipmap.img_default_head
            )
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_telegram_record_name).text = bean.companyName
        holder.itemView.findViewById<TextView>(R.id.tv_item_telegram_record_phone).text = bean.telephone
        holder.itemView.findViewById<TextView>(R.id.tv_item_telegram_record_time).text = bean.createDate
        // Each bind replaces the listener, and the listener captures this bind's bean, so a
        // recycled row opens the caller it now shows. In detail mode a tap is ignored.
        holder.itemView.setOnClickListener {
            if (isDetail) return@setOnClickListener
            val intent = Intent(context, TelegramRecordDetailActivity::class.java)
            // The detail screen asks for the calls of this caller's account.
            intent.putExtra("aid", bean.accountInfoId)
            context.startActivity(intent)
        }
    }

    private class TelegramRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
