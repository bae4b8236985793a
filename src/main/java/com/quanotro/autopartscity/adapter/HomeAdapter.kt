/*
 * Lists home-screen shops from HomeAdListBean items, each row with a rounded door image, name,
 * main business, address, a call icon and an online chat area. onBindViewHolder fills the row and
 * wires three taps. The phone icon calls PhoneUtils.callPhone, the online area starts a TIMUtils
 * conversation, and the row opens ShopDetailActivity. When jumpWay is "2", a tap on the row first
 * shows a CommonDialog. Its confirm button tries, in order, an installed app named by
 * androidPackage, a WebActivity for jumpUrl, and finally the shop detail page.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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

class HomeAdapter(
    var context: Context,
    var data: MutableList<HomeAdListBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_home, parent, false)
        return HomeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeViewHolder) {
            // The door image URL is a fixed base address plus doorTop, rounded with a radius of 5
            // and img_default as the default image.
            GlideUtils.loadImageViewRoundImg(
                context,
                "http://resource.example/" + data[position].doorTop,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_home_img),
                5,
                R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_home_name).text =
                data[position].shopName
            holder.itemView.findViewById<TextView>(R.id.tv_item_home_zy).text =
                data[position].mainBusiness
            // The area and detail address are joined with no separator after the address label.
            holder.itemView.findViewById<TextView>(R.id.tv_item_home_address).text =
                "地址:" + data[position].areaAddress + data[position].addressInfo
            holder.itemView.findViewById<ImageView>(R.id.iv_item_home_phone).setOnClickListener {
                // Passes the mobile number along with advertisementId and accountInfoId.
                PhoneUtils.callPhone(
                    context,
                    data[position].mobile,
                    data[position].advertisementId,
                    data[position].accountInfoId
                )
            }

            holder.itemView.setOnClickListener {
                // Inside apply, jumpWay, jumpUrl and androidPackage resolve to this item's fields.
                data[position].apply {
                    MyUtils.log("点击首页底部列表跳转,way=${jumpWay},url=${jumpUrl},package=${androidPackage}")
                    // Only the exact string "2" shows the dialog, and any other value goes
                    // straight to shop detail.
                    if (jumpWay == "2") {
                        val dialog = CommonDialog(
                            context,
                            "即将打开\"${data[position].shopName}\"应用",
                            "电话咨询",
                            "打开"
                        )
                        dialog.setOnDialogBtnClickListener(object :
                            CommonDialog.OnDialogBtnClickListener {
                            override fun onConfirm() {
                                //打开其他应用
                                if (!androidPackage.isNullOrBlank()) {
                                    try {
                                        // The app is launched only when checkPackInfo reports the
                                        // package; the return then stops the later fallbacks.
                                        if (MyUtils.checkPackInfo(androidPackage)) {
                                            val packageManager: PackageManager =
                                                AutoPartsApplication.instance.applicationContext.packageManager
                                            val intent =
                                                packageManager.getLaunchIntentForPackage(
                                                    androidPackage
                                                )
                                            context.startActivity(intent)
                                            return
                                        }
                                    } catch (e: Exception) {
                                        // Any exception during the launch is logged, and control
                                        // falls through to the URL step.
                                        MyUtils.log("跳转外部APP失败" + e.localizedMessage)
                                        e.printStackTrace()
                                    }
                                }
                                // A non-blank jumpUrl opens WebActivity with type 3, and otherwise
                                // the shop detail page opens.
                                if (!jumpUrl.isNullOrBlank()) {
                                    Intent(context, WebActivity::class.java).apply {
                                        putExtra("type", 3)
                                        putExtra("url", jumpUrl)
                                        context.startActivity(this)
                                    }
                                    return
                                } else {
                                    //店铺详情
                                    Intent(context, ShopDetailActivity::class.java).apply {
                                        // data is qualified with this@HomeAdapter because inside
                                        // Intent.apply a bare data would resolve to the Intent's
                                        // own data property.
                                        putExtra("shopId", this@HomeAdapter.data[position].advertisementId)
                                        context.startActivity(this)
                                    }
                                }
                            }

                            // The cancel button leads to the same shop detail page as a non-"2"
                            // jumpWay.
                            override fun onCancle() {
                                //店铺详情
                                Intent(context, ShopDetailActivity::class.java).apply {
                                    putExtra("shopId", this@HomeAdapter.data[position].advertisementId)
                                    context.startActivity(this)
                                }
                            }
                        })
                        // The dialog only shows; no navigation happens until one of its buttons is
                        // pressed.
                        dialog.show()
                    } else {
                        //店铺详情
                        Intent(context, ShopDetailActivity::class.java).apply {
                            putExtra("shopId", this@HomeAdapter.data[position].advertisementId)
                            context.startActivity(this)
                        }
                    }
                }
            }

            // Only isOnline == 1 shows the area. INVISIBLE, unlike GONE, keeps its space so rows
            // stay the same shape.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).visibility =
                if (data[position].isOnline == 1) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }

            // Opens a chat keyed by accountInfoId, using shopName as the displayed name.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_is_online).setOnClickListener {
                //调用IM
                TIMUtils.startConversation(
                    context,
                    data[position].accountInfoId,
                    data[position].shopName
                )
            }
        }
    }

    /**
     * Stores no views, so each bind finds them again by id.
     */
    private class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
