/*
 * Shows at most one row summarising an order enquiry from the given OrderEnquiryBean: the first
 * image, the list price, the quality text and a fixed quantity of one. getItemCount caps the row
 * count at 1 and drops it to 0 when listImgs is empty. onBindViewHolder looks up every view by id
 * on the holder's itemView at each bind, since the holder keeps no references.
 */
package com.selvino.auto.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.OrderEnquiryBean
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

class MyOrderItemThirdAdapter(var context: Context, var dataBean: OrderEnquiryBean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyOrderItemThirdViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_my_order_item, parent, false))
    }

    override fun getItemCount(): Int {
        // Three images give 1 row, one gives 1, and none gives 0.
        return Math.min(dataBean.listImgs.size, 1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyOrderItemThirdViewHolder) {
            (holder.itemView.findViewById(R.id.tv_item_my_order_item_quality) as TextView).visibility = View.GONE
            if (dataBean!!.listImgs!!.isEmpty()) {
                (holder.itemView.findViewById(R.id.iv_item_my_order_item_img) as ImageView).setImageResource(R.mipmap.img_inquiry_type_2_default)
            } else {
                // Only the first image is used; its url is taken as a path and appended to the
                // fixed host prefix.
                var imgPath = "http://resource.parts-images.example/" + dataBean!!.listImgs!!.get(0).url
                // The same default mipmap used for the empty case is passed along with the URL.
                GlideUtils.loadImageViewOnDefaultImg(context, imgPath, (holder.itemView.findViewById(R.id.iv_item_my_order_item_img) as ImageView), R.mipmap.img_inquiry_type_2_default)
            }

            (holder.itemView.findViewById(R.id.tv_item_my_order_item_title) as TextView).text = ""
            (holder.itemView.findViewById(R.id.tv_item_my_order_item_money) as TextView).text = "" + NumberUtils.get2BitPointFromFloat(dataBean.listPrice.toFloat())
            (holder.itemView.findViewById(R.id.tv_item_my_order_item_num) as TextView).text = "x1"

            (holder.itemView.findViewById(R.id.tv_item_my_order_item_type) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.tv_item_my_order_item_type) as TextView).text = dataBean.listQualityText
        }
    }

    /**
     * Holds no view fields, so binding finds views by id each time.
     */
    private class MyOrderItemThirdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

}
