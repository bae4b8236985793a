/*
 * Shows HomeAdListBean shop records with the same row layout and binding as the dialog-based shop
 * list: image, name, main business, address, a phone icon and an online badge. A row tap has no
 * dialog or external jump. It opens ShopDetailActivity when type is 0 and StoreActivity for any
 * other value, passing the advertisement or shop id under "shopId" with request code 11. The
 * context must be an Activity because it is cast to one for that call.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.ui.activity.StoreActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.TIMUtils

/**
 * type is read when a row is tapped, so changing it later affects rows that are already bound.
 */
class ShopListAdapter2(var context: Context, var data: MutableList<HomeAdListBean>,var type:Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemVIew =
            LayoutInflater.from(context).inflate(R.layout.list_item_shop_list, parent, false)
        return ShopListViewHolder(itemVIew)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ShopListViewHolder is ever created, so this branch always runs; views are found by
        // id on each bind.
        if (holder is ShopListViewHolder) {
            GlideUtils.loadImageViewRoundImg(
                context,
                "http://img.example/" + data[position].doorTop,
                holder.itemView.findViewById(R.id.iv_item_shop_list_img),
                10,
                R.mipmap.img_default
            )


            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_list_title).text =
                data[position].shopName

            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_list_zy).text =
                data[position].mainBusiness

            // The two address parts are joined with no separator after the "地址 : " prefix; a null
            // part shows as "null".
            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_list_address).text =
                "地址 : " + data[position].areaAddress + data[position].addressInfo


            holder.itemView.setOnClickListener {
                // The bind-time position is captured, so data must not change without notifying
                // the adapter. advertisementId is preferred over shopId when it is non-empty.
                val intent = Intent(context, if(type==0)ShopDetailActivity::class.java else StoreActivity::class.java)
                intent.putExtra(
                    "shopId",
                    if (TextUtils.isEmpty(data[position].advertisementId)) data[position].shopId else data[position].advertisementId
                );
                (context as Activity).startActivityForResult(intent, 11)
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_item_store_phone)
                .setOnClickListener {
                    PhoneUtils.callPhone(
                        context,
                        data[position].mobile,
                        data[position].advertisementId,
                        data[position].accountInfoId
                    )

                }

            // Set on every bind so a recycled row does not keep the previous row's badge state;
            // INVISIBLE keeps the badge's space in the layout.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).visibility =
                if (data[position].isOnline == 1) View.VISIBLE else View.INVISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).setOnClickListener {
                TIMUtils.startConversation(
                    context,
                    data[position].accountInfoId,
                    data[position].shopName
                )
            }

        }


    }

    /**
     * 共用一个 布局 抽成类
     */
    private class ShopListViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
