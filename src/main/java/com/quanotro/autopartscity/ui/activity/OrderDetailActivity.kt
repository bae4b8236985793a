/*
 * Shows one order's details and lets the user act on it according to the order's type and status.
 * onCreate reads the order id and builds four presenters, and each onResume calls getData to show
 * a wait dialog and ask OrderDetailPresenter for the order. onGetOrderDetail keeps the returned
 * bean, fills the views, picks the list adapter by order type and sets up the bottom buttons by
 * status. Every click listener checks that the kept bean is non-null, so they do nothing until the
 * first load. Their branches test the same status codes that set the button labels. The cancel,
 * delete and confirm-receipt callbacks show a toast and close the screen, while onFail shows a
 * toast and only closes the wait dialog.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MyOrderItemAdapter
import com.quanotro.autopartscity.adapter.MyOrderItemTwoAdapter
import com.quanotro.autopartscity.bean.OrderDetailBean
import com.quanotro.autopartscity.bean.OrderEnquiryPartsBean
import com.quanotro.autopartscity.bean.OrderProductBean
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.custom.dialog.CommonDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.OrderCanclePresenter
import com.quanotro.autopartscity.mvp.presenter.OrderDelPresenter
import com.quanotro.autopartscity.mvp.presenter.OrderDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.ReceiveConfirmPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.OrderCancleView
import com.quanotro.autopartscity.mvp.view.OrderDelView
import com.quanotro.autopartscity.mvp.view.OrderDetailView
import com.quanotro.autopartscity.mvp.view.ReceiveConfirmView
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils2.AtyUtils
import kotlinx.android.synthetic.main.activity_order_detail.*

import java.util.ArrayList

/**
 * Implements four view interfaces so each dedicated presenter can call back into this activity;
 * the base-class presenter is not used and createPresenter returns null.
 */
class OrderDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), OrderDetailView, OrderCancleView, OrderDelView,
    ReceiveConfirmView {

    /**
     * The four lateinit presenters are assigned in onCreate, and getData and the listeners depend
     * on that having happened.
     */
    private lateinit var orderDetailPresenter: OrderDetailPresenter
    private lateinit var orderCanclePresenter: OrderCanclePresenter
    private lateinit var orderDelPresenter: OrderDelPresenter
    private lateinit var receiveConfirmPresenter: ReceiveConfirmPresenter
    /**
     * Used to fetch the detail and passed as the "oid" extra to the goods-list and comment
     * screens.
     */
    private var orderId = ""
    /**
     * Null until the first onGetOrderDetail, and replaced on every reload; every listener and
     * dialog callback reads it through a null check.
     */
    private var orderDetailBean: OrderDetailBean? = null
    /**
     * Set in onGetOrderDetail: true for OT_2, false for OT_1, and left unchanged for any other
     * type; forwarded to PayTypeActivity.
     */
    var isAskOrder = false

    private var productData = ArrayList<OrderProductBean>()
    private var inquiryData = ArrayList<OrderEnquiryPartsBean>()//询价具体配件数据

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun getLayoutId() = R.layout.activity_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        orderId = "" + intent.getStringExtra("orderId")
        orderDetailPresenter = OrderDetailPresenter(this)
        orderCanclePresenter = OrderCanclePresenter(this)
        orderDelPresenter = OrderDelPresenter(this)
        receiveConfirmPresenter = ReceiveConfirmPresenter(this)
        // The presenters are assigned ahead of super.onCreate, so they are already set for
        // anything the superclass runs during that call.
        super.onCreate(savedInstanceState)
    }

    override fun initData() {

    }

    override fun initView() {
        tv_title.text = "订单详情"
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }

        // Starts a chat using the merchant id and shop name from the loaded order.
        iv_chat.setOnClickListener {
            if (orderDetailBean != null) {
                TIMUtils.startConversation(this, orderDetailBean!!.orderDetail.merchantId, orderDetailBean!!.orderDetail.shopName)
            }
        }

        iv_tel.setOnClickListener {
            if (orderDetailBean != null) {
                // Asks before dialing, and only the confirm button places the call.
                val commonDialog = CommonDialog(this, "拨打电话" + orderDetailBean!!.orderDetail.telephone + "?")

                commonDialog.setOnDialogBtnClickListener(object : CommonDialog.OnDialogBtnClickListener {
                    override fun onConfirm() {
                        AtyUtils.callPhone(this@OrderDetailActivity, orderDetailBean!!.orderDetail.telephone)
                    }

                    override fun onCancle() {
                    }

                })
                commonDialog.show()
            }
        }

        // One button serves two actions: under OS_2 it is labelled cancel and opens the cancel
        // dialog, under OS_1 it is labelled delete and opens the delete dialog. Under other
        // statuses a click does nothing.
        tv_order_item_bottom_cancle.setOnClickListener {
            if (orderDetailBean != null) {
                if (orderDetailBean!!.orderDetail.orderStatus =="OS_2") {
                    showCancleOrderDialog()
                } else if (orderDetailBean!!.orderDetail.orderStatus =="OS_1") {
                    showDelOrderDialog()
                }
            }
        }
        // Order type is tested before status, so an OT_1 order always opens the goods-list screen.
        // The comment screen opens only for a non-OT_1 order in OS_5.
        tv_order_item_bottom_modify.setOnClickListener {
            if (orderDetailBean != null) {
                when {
                    orderDetailBean!!.orderDetail.orderType =="OT_1" -> {
                        //修改商品数量及规格
                        val intent = Intent(this, OrderGoodsListActivity::class.java)
                        intent.putExtra("oid", orderId)
                        startActivity(intent)
                    }
                    orderDetailBean!!.orderDetail.orderStatus =="OS_5" -> {
                        //评价
                        val intent1 = Intent(this, OrderCommentActivity::class.java)
                        intent1.putExtra("oid", orderId)
                        startActivity(intent1)
                    }
                    else -> {

                    }
                }
            }
        }
        // Under OS_2 this button opens payment. Under OS_3 or OS_4 it confirms receipt through the
        // presenter, and the result arrives in onConfirmReceive or onFail.
        tv_order_item_bottom_pay.setOnClickListener {
            if (orderDetailBean != null) {
                if (orderDetailBean!!.orderDetail.orderStatus =="OS_2") {
                    //去支付
                    val intent = Intent(this, PayTypeActivity::class.java)
                    intent.putExtra("tid", orderDetailBean!!.orderDetail.orderId)
                    intent.putExtra("money", orderDetailBean!!.orderDetail.totalAmount)
                    // Sends a fixed type of 1, along with the order id, the total amount, the
                    // enquiry's quotation id and isAskOrder.
                    intent.putExtra("type", 1)
                    intent.putExtra("id2", orderDetailBean!!.orderDetail.enquiry.quotationId)
                    intent.putExtra("isAskOrder", isAskOrder)
                    startActivity(intent)
                } else if (orderDetailBean!!.orderDetail.orderStatus =="OS_4" || orderDetailBean!!.orderDetail.orderStatus =="OS_3") {
                    //确认收货
                    receiveConfirmPresenter.confirmReceive(orderDetailBean!!.orderDetail.orderId)
                }
            }
        }
        ll_order_detail_store.setOnClickListener {
            if (orderDetailBean != null) {
                //到店铺
                val intent = Intent(this, ShopActivity::class.java)
                intent.putExtra("shopId", orderDetailBean!!.orderDetail.shopId)
                startActivity(intent)
            }
        }
        ll_order_detail_to_inquiry_detail.setOnClickListener {
            if (orderDetailBean != null) {
                //进入询价详情
                val intent = Intent(this, InquiryDetailActivity::class.java)
                intent.putExtra("inquiryId", orderDetailBean!!.orderDetail.enquiry.enquiryId)
                startActivity(intent)
            }
        }
        // Opens the photo viewer at position 0 on a one-item list: the first logistics image's
        // url, prefixed with the same resource host used when loading the thumbnail.
        iv_order_detail_send_img.setOnClickListener {
            if (orderDetailBean != null) {
                val data2 = ArrayList<String>()
                data2.add("http://resource.shop.example/" + orderDetailBean!!.orderDetail.logisticsImg.first().url)
                val intent = Intent(this, PhotoViewPagerActivity::class.java)
                intent.putExtra("data", data2)
                intent.putExtra("position", 0)
                startActivity(intent)
            }
        }
    }

    /**
     * 删除订单确认弹窗
     */
    private fun showDelOrderDialog() {
        // The dialog is shown first, and then its message and listener are set.
        val delOrderDialog = BtnTwoDialog(this, 0)
        delOrderDialog.show()
        delOrderDialog.setMsg("确定要删除此订单吗？")
        delOrderDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onConfirm() {
                if (orderDetailBean != null) {
                    // The dialog closes only when the bean is non-null. The outcome is reported to
                    // onDelOrder or onFail.
                    orderDelPresenter.delOrder(orderDetailBean!!.orderDetail.orderId)
                    delOrderDialog.dismiss()
                }
            }

            override fun onCancle() {
                delOrderDialog.dismiss()
            }

        })
    }

    /**
     * 取消订单确认弹窗
     */
    private fun showCancleOrderDialog() {
        val cancleOrderDialog = BtnTwoDialog(this, 0)
        cancleOrderDialog.show()
        cancleOrderDialog.setMsg("确定要取消此订单吗？")
        cancleOrderDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onConfirm() {
                if (orderDetailBean != null) {
                    // The outcome is reported to onCancleOrder or onFail.
                    orderCanclePresenter.cancleOrder(orderDetailBean!!.orderDetail.orderId)
                    cancleOrderDialog.dismiss()
                }
            }

            override fun onCancle() {
                cancleOrderDialog.dismiss()
            }
        })
    }

    /**
     * Refetching on every resume means the status and buttons are current again after returning
     * from payment, comment or goods editing.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onClick(v: View) {

    }

    fun getData() {
        // Each call creates a new WaitDialog, which onGetOrderDetail or onFail closes if it is
        // still showing.
        loadDialog = WaitDialog(mActivity!!)
        loadDialog!!.show()
        orderDetailPresenter.getOrderDetail(orderId)
    }

    override fun onGetOrderDetail(orderDetailBean: OrderDetailBean) {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing)
            loadDialog!!.dismiss()
        }
        // The bean is kept before any view is filled, so the listeners act on this latest result.
        this.orderDetailBean = orderDetailBean
        tv_order_detail_name.text = orderDetailBean.orderDetail.receiverName
        tv_order_detail_phone.text = orderDetailBean.orderDetail.receiverPhone
        tv_order_detail_address.text = orderDetailBean.orderDetail.addressArea + orderDetailBean.orderDetail.addressInfo
        tv_order_detail_remark.text = orderDetailBean.orderDetail.remark
        tv_order_detail_pay_time.text = orderDetailBean.orderDetail.payDate
        // Only a value of 0 reads as not needed; any other value reads as needed.
        tv_order_detail_need.text = if (orderDetailBean.orderDetail.needInvioce==0) "不需要" else "需要"
        // The invoice amount is converted to Float and formatted with NumberUtils for display.
        tv_order_detail_need_money.text = NumberUtils.get2BitPointFromFloat(orderDetailBean.orderDetail.invioceAmount.toFloat())
        tv_item_order_buy_type.text = "订单类型:" + orderDetailBean.orderDetail.orderTypetText
        tv_order_detail_oder_person_name.text = orderDetailBean.orderDetail.employeeName
        // The row leading to the inquiry detail is visible only for OT_2 orders.
        if (orderDetailBean.orderDetail.orderType == "OT_2") {
            ll_order_detail_to_inquiry_detail.visibility = View.VISIBLE
        } else {
            ll_order_detail_to_inquiry_detail.visibility = View.GONE
        }
        tv_item_my_order_store_name.text = orderDetailBean.orderDetail.shopName
        rv_order_detail_shopping_list.layoutManager = LinearLayoutManager(this)
        // OT_1 lists products and OT_2 lists the enquiry's parts. Any other type keeps whatever
        // adapter a previous load set.
        if (orderDetailBean.orderDetail.orderType == "OT_1") {
            isAskOrder = false
            //配件订单
            val adapter = MyOrderItemAdapter(this, orderDetailBean.orderDetail.productList)
            rv_order_detail_shopping_list.adapter = adapter
        } else if (orderDetailBean.orderDetail.orderType == "OT_2") {
            //询价订单
            isAskOrder = true
            val adapter = MyOrderItemTwoAdapter(this, orderDetailBean.orderDetail.enquiry.partsList)
            rv_order_detail_shopping_list.adapter = adapter
        }
        // Nested scrolling is turned off and focus goes to the list, so it scrolls with its parent
        // and takes the initial focus.
        rv_order_detail_shopping_list.isNestedScrollingEnabled = false
        rv_order_detail_shopping_list.isFocusableInTouchMode = false
        rv_order_detail_shopping_list.requestFocus()

        // The whole logistics block is hidden only when the number and the name are empty and no
        // logistics image is present. Otherwise the block shows, and the image row appears only if
        // the first image has a non-empty url.
        if (TextUtils.isEmpty(orderDetailBean.orderDetail.logisticsNo) &&
                TextUtils.isEmpty(orderDetailBean.orderDetail.logisticsName) && orderDetailBean.orderDetail.logisticsImg.isEmpty() &&
                (orderDetailBean.orderDetail.logisticsImg == null||orderDetailBean.orderDetail.logisticsImg.isEmpty() || TextUtils.isEmpty(orderDetailBean.orderDetail.logisticsImg.first().url))) {
            ll_order_detail_send.visibility = View.GONE
        } else {
            ll_order_detail_send.visibility = View.VISIBLE
            tv_order_detail_send_no.text = orderDetailBean.orderDetail.logisticsNo
            tv_order_detail_send_name.text = orderDetailBean.orderDetail.logisticsName
            if (orderDetailBean.orderDetail.logisticsImg.isNotEmpty() && !TextUtils.isEmpty(orderDetailBean.orderDetail.logisticsImg.first().url)) {
                ll_order_detail_send_img.visibility = View.VISIBLE
                GlideUtils.loadImageViewOnDefaultImg(this, "http://resource.shop.example/" + orderDetailBean.orderDetail.logisticsImg.first().url, iv_order_detail_send_img, R.mipmap.img_default)
            } else {
                ll_order_detail_send_img.visibility = View.GONE
            }
        }
        tv_order_detail_oderno.text = orderDetailBean.orderDetail.orderNo
        tv_order_detail_oder_status.text = orderDetailBean.orderDetail.orderStatustText
        tv_order_detail_pay_type.text = orderDetailBean.orderDetail.payTypeInfo
        // The goods amount is the total minus the invoice amount; for example, a total of 110 and
        // an invoice of 10 pass 100.0 to the formatter.
        tv_order_detail_shop_money.text = "" + NumberUtils.get2BitPointFromFloat(orderDetailBean.orderDetail.totalAmount.toFloat() - orderDetailBean.orderDetail.invioceAmount.toFloat())
        tv_order_detail_real_price.text = "¥" + NumberUtils.get2BitPointFromFloat(orderDetailBean.orderDetail.totalAmount.toFloat())

        // The bar and the modify button are reset first, and each status branch then sets which of
        // the three buttons show. OS_6 and OS_7 hide the whole bar. An unlisted status leaves the
        // button visibility from the previous load.
        tv_order_item_bottom_modify.isEnabled = true
        include_order_detail_bottom.visibility = View.VISIBLE
        if (orderDetailBean.orderDetail.orderStatus =="OS_2") {
            tv_order_item_bottom_cancle.visibility = View.VISIBLE
            tv_order_item_bottom_modify.visibility = View.GONE
            tv_order_item_bottom_pay.visibility = View.VISIBLE
            tv_order_item_bottom_cancle.text = "取消订单"
            tv_order_item_bottom_pay.text = "付款"
        } else if (orderDetailBean.orderDetail.orderStatus =="OS_4" || orderDetailBean.orderDetail.orderStatus =="OS_3") {
            tv_order_item_bottom_cancle.visibility = View.GONE
            tv_order_item_bottom_modify.visibility = View.GONE
            tv_order_item_bottom_pay.visibility = View.VISIBLE
            tv_order_item_bottom_pay.text = "确认收货"
        } else if (orderDetailBean.orderDetail.orderStatus =="OS_5") {
            include_order_detail_bottom.visibility = View.VISIBLE
            tv_order_item_bottom_cancle.visibility = View.GONE
            tv_order_item_bottom_modify.visibility = View.VISIBLE
            tv_order_item_bottom_pay.visibility = View.GONE
            tv_order_item_bottom_modify.text = "评价"
        } else if (orderDetailBean.orderDetail.orderStatus =="OS_6") {
            include_order_detail_bottom.visibility = View.GONE
        } else if (orderDetailBean.orderDetail.orderStatus =="OS_7") {
            include_order_detail_bottom.visibility = View.GONE
        } else if (orderDetailBean.orderDetail.orderStatus =="OS_1") {
            include_order_detail_bottom.visibility = View.VISIBLE
            tv_order_item_bottom_cancle.visibility = View.VISIBLE
            tv_order_item_bottom_modify.visibility = View.GONE
            tv_order_item_bottom_pay.visibility = View.GONE
            tv_order_item_bottom_cancle.text = "删除订单"
        }
    }

    /**
     * The cancel, delete and confirm-receipt callbacks close the screen instead of reloading it.
     */
    override fun onCancleOrder(msg: String) {
        showToast(this, msg)
        finish()
    }

    override fun onDelOrder(msg: String) {
        showToast(this, msg)
        finish()
    }

    /**
     * 确认收货
     */
    override fun onConfirmReceive(msg: String) {
        showToast(this, msg)
        finish()
    }

    /**
     * Shared by all four presenters. It closes the wait dialog only when it exists and is showing,
     * so a failed action without a dialog just shows the toast.
     */
    override fun onFail(msg: String) {
        showToast(this, msg)
        if (loadDialog != null) {
            if (loadDialog!!.isShowing)
            loadDialog!!.dismiss()
        }
    }
}
