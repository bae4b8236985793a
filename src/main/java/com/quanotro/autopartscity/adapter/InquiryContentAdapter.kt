/*
 * Binds each InquiryBean into a row, choosing the icon and the parts text by enquiryWay. A tap
 * starts InquiryListActivity with the inquiry's enquiryId.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryBean
import com.quanotro.autopartscity.ui.activity.InquiryListActivity

/**
 * 询价列表: one row per inquiry, with the car, the parts asked for (or the purchase list), the
 * number of quotes and the time. A row opens the inquiry's quotes.
 */
class InquiryContentAdapter(var context: Context, var data: MutableList<InquiryBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InquiryContentViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_content, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        val view = holder.itemView
        // "W_1" lists parts by name; any other way sends photos of a purchase list.
        if (bean.enquiryWay == "W_1") {
            view.findViewById<ImageView>(R.id.iv_item_inquiry_content).setImageResource(R.mipmap.img_inquiry_type_1_default)
            // Part names are joined with 、, so parts A and B read A、B, and an empty parts list
            // leaves the text empty.
            view.findViewById<TextView>(R.id.tv_item_inquiry_content_parts).text =
                bean.parts.joinToString("、") { it.partsName }
        } else {
            view.findViewById<ImageView>(R.id.iv_item_inquiry_content).setImageResource(R.mipmap.img_inquiry_type_2_default)
            view.findViewById<TextView>(R.id.tv_item_inquiry_content_parts).text = "采购清单"
        }
        // Brand and car type are joined with no separator between them.
        view.findViewById<TextView>(R.id.tv_item_inquiry_content_title).text = bean.carInfo.brand + bean.carInfo.carType
        view.findViewById<TextView>(R.id.tv_item_inquiry_content_time).text = bean.createDate
        // quotedPeoples goes straight into the template, so 3 gives 3家报价.
        view.findViewById<TextView>(R.id.tv_item_inquiry_content_num).text = "${bean.quotedPeoples}家报价"
        val person = view.findViewById<TextView>(R.id.tv_item_inquiry_content_person)
        // TextUtils.isEmpty treats both null and the empty string as empty. Visibility is set in
        // both branches because a recycled row may still carry GONE or VISIBLE from the inquiry it
        // showed before.
        if (TextUtils.isEmpty(bean.employeeName)) {
            person.visibility = View.GONE
        } else {
            person.visibility = View.VISIBLE
            person.text = "询价人：" + bean.employeeName
        }
        view.setOnClickListener {
            val intent = Intent(context, InquiryListActivity::class.java)
            // The listener captures this bind's bean, and each bind replaces it, so a recycled row
            // opens the inquiry it currently shows.
            intent.putExtra("inquiryId", bean.enquiryId)
            context.startActivity(intent)
        }
    }

    private class InquiryContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
