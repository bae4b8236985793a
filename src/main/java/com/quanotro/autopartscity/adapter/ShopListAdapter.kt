/*
 * Binds a list of HomeAdListBean shop records to rows inflated from list_item_shop_list and wires
 * each row's taps. onBindViewHolder fills the image, title, main-business and address views, and
 * shows the online badge only when isOnline is 1. It then attaches three click handlers: the whole
 * row, the phone icon and the online badge. A row whose jumpWay is "2" first shows a CommonDialog
 * whose confirm and cancel callbacks pick where to go, and every other row opens
 * ShopDetailActivity directly. Each ShopDetailActivity start casts context to Activity and uses
 * request code 11, so the adapter needs an Activity context.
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
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.custom.dialog.CommonDialog
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.ui.activity.WebActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils2.MyUtils

/**
 * The click lambdas capture the bind-time position and read data[position] only when tapped, so
 * any change to data must be followed by a notify call so rows rebind with matching positions.
 */
class ShopListAdapter(var context: Context, var data: MutableList<HomeAdListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; every position
     * uses this one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemVIew =
            LayoutInflater.from(context).inflate(R.layout.list_item_shop_list, parent, false)
        return ShopListViewHolder(itemVIew)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ShopListViewHolder is ever created, so this branch always runs; the holder caches
        // no views, so each bind looks them up by id.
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

            // areaAddress and addressInfo are joined with no separator, e.g. "A区" and "1号" give
            // "地址 : A区1号"; a null field is rendered as the text "null".
            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_list_address).text =
                "地址 : " + data[position].areaAddress + data[position].addressInfo


            holder.itemView.setOnClickListener {
                // The bean is read when the row is tapped, not when it is bound.
                val bean = data[position]
                // Only the exact string "2" shows the dialog; null or any other value goes
                // straight to the detail screen.
                if (bean.jumpWay == "2") {
                    val dialog = CommonDialog(
                        context,
                        "即将打开\"${data[position].shopName}\"应用",
                        "电话咨询",
                        "打开"
                    )
                    dialog.setOnDialogBtnClickListener(object :
                        CommonDialog.OnDialogBtnClickListener {
                        // Tries three targets in order and returns after the first one that
                        // starts: the installed app, then the web page, then the shop detail.
                        override fun onConfirm() {
                            if (!bean.androidPackage.isNullOrBlank()) {
                                try {
                                    // The app is launched only when MyUtils.checkPackInfo accepts
                                    // the package. getLaunchIntentForPackage returns null when the
                                    // package has no launch activity, and any exception here is
                                    // logged and falls through to the jumpUrl branch.
                                    if (MyUtils.checkPackInfo(bean.androidPackage)) {
                                        val packageManager =
                                            AutoPartsApplication.instance.applicationContext.packageManager
                                        val launchIntentForPackage =
                                            packageManager.getLaunchIntentForPackage(bean.androidPackage)
                                        context.startActivity(launchIntentForPackage)
                                        return
                                    }
                                } catch (e: Exception) {
                                    MyUtils.log("跳转外部APP失败${e.localizedMessage}")
                                    e.printStackTrace()
                                }
                            }

                            if (!bean.jumpUrl.isNullOrBlank()) {
                                val intent = Intent(context, WebActivity::class.java)
                                // WebActivity receives type 3 together with the jump URL.
                                intent.putExtra("type", 3)
                                intent.putExtra("url", bean.jumpUrl)
                                context.startActivity(intent)
                                return
                            }


                            // advertisementId is sent as "shopId" when it is non-empty; otherwise
                            // the real shopId is used, e.g. advertisementId "" with shopId "42"
                            // sends "42".
                            val intent = Intent(context, ShopDetailActivity::class.java)
                            intent.putExtra(
                                "shopId",
                                if (TextUtils.isEmpty(data[position].advertisementId)) data[position].shopId else data[position].advertisementId
                            );
                            (context as Activity).startActivityForResult(intent, 11)
                        }

                        // The dialog's cancel button skips the app and web targets and opens the
                        // shop detail directly.
                        override fun onCancle() {
                            val intent = Intent(context, ShopDetailActivity::class.java)
                            intent.putExtra(
                                "shopId",
                                if (TextUtils.isEmpty(data[position].advertisementId)) data[position].shopId else data[position].advertisementId
                            );
                            (context as Activity).startActivityForResult(intent, 11)
                        }
                    })
                    dialog.show()
                } else {
                    val intent = Intent(context, ShopDetailActivity::class.java)
                    intent.putExtra(
                        "shopId",
                        if (TextUtils.isEmpty(data[position].advertisementId)) data[position].shopId else data[position].advertisementId
                    );
                    (context as Activity).startActivityForResult(intent, 11)
                }
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_item_store_phone)
                .setOnClickListener {
                    // Passes the mobile number together with the advertisement and account ids of
                    // the tapped row.
                    PhoneUtils.callPhone(
                        context,
                        data[position].mobile,
                        data[position].advertisementId,
                        data[position].accountInfoId
                    )
                }


            // Set on every bind because recycled views keep the previous row's visibility;
            // INVISIBLE keeps the badge's space so the row layout does not shift.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).visibility =
                if (data[position].isOnline == 1) View.VISIBLE else View.INVISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).setOnClickListener {
                // Opens a chat keyed by accountInfoId, with shopName as the title shown.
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
