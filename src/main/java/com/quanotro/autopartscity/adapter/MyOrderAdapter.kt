/*
 * Shows a list of orders as cards in a RecyclerView, each card holding a nested list of products
 * or enquiry parts and a row of action buttons chosen by the order's status code. The adapter is
 * also the view for four presenters created in init. Button clicks either open a confirmation
 * dialog that calls a presenter or start another screen directly, and the presenters report back
 * through the override methods at the bottom. After a successful cancel, delete or
 * confirm-receive, the optional callback from setOnOrderBottomBtnClickListener runs first so the
 * host can reload, then a toast shows the message. currentP records the position of the last pay
 * click, and onGetOrderDetail reads it back.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.OrderBean
import com.quanotro.autopartscity.bean.OrderDetailBean
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.custom.dialog.CommonDialog
import com.quanotro.autopartscity.mvp.presenter.OrderCanclePresenter
import com.quanotro.autopartscity.mvp.presenter.OrderDelPresenter
import com.quanotro.autopartscity.mvp.presenter.OrderDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.ReceiveConfirmPresenter
import com.quanotro.autopartscity.mvp.view.OrderCancleView
import com.quanotro.autopartscity.mvp.view.OrderDelView
import com.quanotro.autopartscity.mvp.view.OrderDetailView
import com.quanotro.autopartscity.mvp.view.ReceiveConfirmView
import com.quanotro.autopartscity.ui.activity.OrderCommentActivity
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.ui.activity.OrderGoodsListActivity
import com.quanotro.autopartscity.ui.activity.PayTypeActivity
import com.quanotro.autopartscity.ui.activity.StoreActivity
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.AtyUtils
import kotlinx.android.synthetic.main.list_item_my_order.view.*

class MyOrderAdapter(var context: Activity, var data: List<OrderBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OrderCancleView, OrderDelView, ReceiveConfirmView, OrderDetailView {

    // Each presenter is built in init with this adapter as its view, so its results arrive on the
    // matching override methods below.
    private lateinit var orderCanclePresenter: OrderCanclePresenter
    private lateinit var orderDelPresenter: OrderDelPresenter
    private lateinit var receiveConfirmPresenter: ReceiveConfirmPresenter
    private lateinit var orderDetailPresenter: OrderDetailPresenter
    // Runs after a successful cancel, delete or confirm-receive. While it is null, those results
    // only show a toast.
    private var onOrderBottomBtnClickListener: (() -> Unit)? = null

    init {
        orderCanclePresenter = OrderCanclePresenter(this)
        orderDelPresenter = OrderDelPresenter(this)
        receiveConfirmPresenter = ReceiveConfirmPresenter(this)
        orderDetailPresenter = OrderDetailPresenter(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null parent, the layout_ attributes on the item's root element are not applied by
        // the inflater.
        var rt = LayoutInflater.from(context).inflate(R.layout.list_item_my_order, null, false)

        return MyOrderViewHolder(rt)
    }

    override fun getItemCount(): Int {
        // Bound positions index straight into data, so a replaced or changed list must be followed
        // by a notify call.
        return data!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyOrderViewHolder) {

            // A new LinearLayoutManager is set on every bind, since a recycled holder may have
            // shown another order.
            holder!!.itemView.rv_item_my_order.layoutManager = LinearLayoutManager(context)

            // OT_1 orders list productList and OT_2 orders list enquiry.partsList. For any other
            // type no adapter is set here, and the inner list keeps whatever the holder last
            // showed.
            if (data!![position].orderType.equals("OT_1")) {
                var adapter = MyOrderItemAdapter(context!!, data!![position].productList)
                holder!!.itemView.rv_item_my_order.adapter = adapter
            } else if (data!![position].orderType.equals("OT_2")) {
                var adapter = MyOrderItemTwoAdapter(context!!, data!![position].enquiry.partsList)
                holder!!.itemView.rv_item_my_order.adapter = adapter
            }
            // The inner list does not scroll on its own, so the outer list does the scrolling for
            // the whole card.
            holder!!.itemView.rv_item_my_order.isNestedScrollingEnabled = false
            holder!!.itemView.rv_item_my_order.isFocusableInTouchMode = false
            holder!!.itemView.rv_item_my_order.requestFocus()

            holder!!.itemView.tv_item_order_buy_type.text = "订单类型：" + data!![position].orderTypetText

            holder!!.itemView.tv_item_my_order_store_name.text = data!![position].shopName

            holder!!.itemView.tv_order_time.text = data!![position].createDate

            // An empty or null employeeName hides the label with INVISIBLE, which keeps its space
            // in the layout, unlike GONE.
            if (TextUtils.isEmpty(data!![position].employeeName)) {
                holder!!.itemView.tv_order_person.visibility = View.INVISIBLE
            } else {
                holder!!.itemView.tv_order_person.visibility = View.VISIBLE
                holder!!.itemView.tv_order_person.text = "下单人" + data!![position].employeeName
            }

            // OS_2 through OS_5 leave the status label enabled and selected. OS_6 and OS_1 leave
            // it disabled and unselected. Any other code, such as OS_7, leaves it enabled but
            // unselected.
            if (data!![position].orderStatus.equals("OS_2")) { //待付款
                holder!!.itemView.tv_item_my_order_status.isEnabled = true
                holder!!.itemView.tv_item_my_order_status.isSelected = true
            } else if (data!![position].orderStatus.equals("OS_4") || data!![position].orderStatus.equals("OS_3") || data!![position].orderStatus.equals("OS_5")) {//待收货/已收货
                holder!!.itemView.tv_item_my_order_status.isEnabled = true
                holder!!.itemView.tv_item_my_order_status.isSelected = true
            } else if (data!![position].orderStatus.equals("OS_6")) {//已完成
                holder!!.itemView.tv_item_my_order_status.isEnabled = false
                holder!!.itemView.tv_item_my_order_status.isSelected = false
            } else if (data!![position].orderStatus.equals("OS_1")) {//订单已取消
                holder!!.itemView.tv_item_my_order_status.isEnabled = false
                holder!!.itemView.tv_item_my_order_status.isSelected = false
            } else {
                holder!!.itemView.tv_item_my_order_status.isEnabled = true
                holder!!.itemView.tv_item_my_order_status.isSelected = false
            }
            holder!!.itemView.tv_item_my_order_status.text = data!![position].orderStatustText
            // The bottom row is made visible on every bind, and each branch below then sets the
            // three buttons. If the status matches no branch, the buttons keep the visibility from
            // the holder's previous bind.
            holder!!.itemView.ll_include_order_item_bottom.visibility = View.VISIBLE
            // The button layout per status is: OS_2 shows cancel and pay; OS_3 and OS_4 show pay,
            // relabelled as confirm receipt; OS_5 shows only the modify button as the review
            // button; OS_6 shows none; OS_1 shows the cancel button relabelled as delete; OS_7
            // shows none.
            if (data!![position].orderStatus.equals("OS_2")) {//待付款
                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.VISIBLE

                holder!!.itemView.tv_order_item_bottom_cancle.text = "取消订单"
                holder!!.itemView.tv_order_item_bottom_pay.text = "付款"

            } else if (data!![position].orderStatus.equals("OS_4") || data!![position].orderStatus.equals("OS_3")) {//待收货
                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.VISIBLE

                holder!!.itemView.tv_order_item_bottom_pay.text = "确认收货"
            } else if (data!![position].orderStatus.equals("OS_5")) {//已收货
                holder!!.itemView.ll_include_order_item_bottom.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.GONE

                holder!!.itemView.tv_order_item_bottom_modify.text = "评价"
            } else if (data!![position].orderStatus.equals("OS_6")) {//已完成，无按钮
                holder!!.itemView.ll_include_order_item_bottom.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.GONE
            } else if (data!![position].orderStatus.equals("OS_1")) {//订单已取消
                holder!!.itemView.ll_include_order_item_bottom.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.VISIBLE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.GONE

                holder!!.itemView.tv_order_item_bottom_cancle.text = "删除订单"
            } else if (data!![position].orderStatus.equals("OS_7")) {//退货/售后

                holder!!.itemView.tv_order_item_bottom_cancle.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_modify.visibility = View.GONE
                holder!!.itemView.tv_order_item_bottom_pay.visibility = View.GONE
            }

            // One button serves two actions, picked from the status when it is clicked: OS_2 asks
            // to cancel and OS_1 asks to delete. The position is captured from this bind.
            holder!!.itemView.tv_order_item_bottom_cancle.setOnClickListener({
                if (data!![position].orderStatus.equals("OS_2")) {//待付款
                    showCancleOrderDialog(position)
                } else if (data!![position].orderStatus.equals("OS_1")) {//已取消
                    showDelOrderDialog(position)
                }
            })

            // OT_1 orders open OrderGoodsListActivity whatever their status. Other types open the
            // comment screen only when the status is OS_5. Both pass the order id under "oid".
            holder!!.itemView.tv_order_item_bottom_modify.setOnClickListener({
                if (data!![position].orderType.equals("OT_1")) {
                    var intent = Intent(context, OrderGoodsListActivity::class.java)
                    intent.putExtra("oid", data!![position].orderId)
                    context.startActivity(intent)
                } else {
                    if (data!![position].orderStatus.equals("OS_5")) {
                        val intent = Intent(context, OrderCommentActivity::class.java)
                        intent.putExtra("oid", data!![position].orderId)
                        context.startActivity(intent)
                    }
                }
            })

            // The call is placed only if the dialog is confirmed; cancelling does nothing.
            holder!!.itemView.iv_tel.setOnClickListener({
                val dialog = CommonDialog(context, "拨打电话" + data!![position].telephone + "?")
                dialog.setOnDialogBtnClickListener(object : CommonDialog.OnDialogBtnClickListener {
                    override fun onCancle() {

                    }

                    override fun onConfirm() {
                        AtyUtils.callPhone(context, data!![position].telephone)
                    }
                })
                dialog.show()
            })

            holder!!.itemView.iv_chat.setOnClickListener({
                // The conversation is keyed by merchantId, with the shop name passed alongside it.
                TIMUtils.startConversation(context!!, data!![position].merchantId, data!![position].shopName)
            })

            // For OS_2, the position is stored in currentP, then PayTypeActivity opens with the
            // order id as "tid", totalAmount as "money" and type 1. For OS_3 and OS_4 the receipt
            // is confirmed through the presenter, with the result arriving in onConfirmReceive or
            // onFail.
            holder!!.itemView.tv_order_item_bottom_pay.setOnClickListener({
                if (data!![position].orderStatus.equals("OS_2")) {//待付款 付款
                    currentP = position
                    var intent = Intent(context, PayTypeActivity::class.java)
                    intent.putExtra("tid", data!![currentP].orderId)
                    intent.putExtra("money", data!![currentP].totalAmount)
                    intent.putExtra("type", 1)
                    context.startActivity(intent)
                } else if (data!![position].orderStatus.equals("OS_4") || data!![position].orderStatus.equals("OS_3")) {//待收货 确认收货
                    receiveConfirmPresenter.confirmReceive(data!![position].orderId)
                }
            })

            // A tap on the store header opens that shop by shopId.
            holder!!.itemView.ll_item_my_order_store.setOnClickListener({
                var intent = Intent(context, StoreActivity::class.java)
                intent.putExtra("shopId", data!![position].shopId)
                context.startActivity(intent)
            })

            // A tap on the card opens the detail screen. The order id goes under "orderId" here,
            // not "oid" as on the other screens.
            holder!!.itemView.setOnClickListener({
                val intent = Intent(context, OrderDetailActivity::class.java)
                intent.putExtra("orderId", data!![position].orderId)
                context.startActivity(intent)
            })

            // Forward touches on the inner list to the item so the whole card stays clickable
            holder!!.itemView.rv_item_my_order.setOnTouchListener { v: View, event: MotionEvent -> holder.itemView.onTouchEvent(event) }
        }
    }

    // The dialog is shown before its message and listener are set. On confirm, the delete request
    // is sent and the dialog closes at once without waiting for the result, which arrives later in
    // onDelOrder or onFail.
    private fun showDelOrderDialog(position: Int) {
        var delOrderDialog = BtnTwoDialog(context, 0)
        delOrderDialog.show()
        delOrderDialog.setMsg("确定要删除此订单吗？");
        delOrderDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onCancle() {
                delOrderDialog.dismiss()
            }

            override fun onConfirm() {
                orderDelPresenter.delOrder(data!![position].orderId)
                delOrderDialog.dismiss()
            }
        })
    }

    // Position of the order whose pay button was last clicked, starting at 0. onGetOrderDetail
    // reads it to pick the order id.
    private var currentP = 0

    // Works the same way as showDelOrderDialog, but sends a cancel request, and its result arrives
    // in onCancleOrder or onFail.
    private fun showCancleOrderDialog(position: Int) {
        var cancleOrderDialog = BtnTwoDialog(context, 0)
        cancleOrderDialog.show()
        cancleOrderDialog.setMsg("确定要取消此订单吗？")
        cancleOrderDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onCancle() {
                cancleOrderDialog.dismiss()
            }

            override fun onConfirm() {

                orderCanclePresenter.cancleOrder(data!![position].orderId)
                cancleOrderDialog.dismiss()
            }
        })
    }

    // Runs the host callback before the toast, so the list can reload with the cancelled order's
    // new status.
    override fun onCancleOrder(msg: String) {
        onOrderBottomBtnClickListener?.invoke()
        showToast(context, msg)
    }

    // Failures show only the message. The host callback is not run, so the list is left as it was.
    override fun onFail(msg: String) {
        showToast(context, msg)
    }

    // Only one listener is kept; each call replaces the previous one.
    public fun setOnOrderBottomBtnClickListener(l: () -> Unit) {
        onOrderBottomBtnClickListener = l
    }

    override fun onDelOrder(msg: String) {
        onOrderBottomBtnClickListener?.invoke()
        showToast(context, msg)
    }

    override fun onConfirmReceive(msg: String) {
        onOrderBottomBtnClickListener?.invoke()
        showToast(context, msg)
    }

    // Builds the same payment intent as the direct pay path, taking the order id from data at
    // currentP but the amount from the detail response instead of the list item.
    override fun onGetOrderDetail(orderDetailBean: OrderDetailBean) {
        var intent = Intent(context, PayTypeActivity::class.java)
        intent.putExtra("tid", data!![currentP].orderId)
        intent.putExtra("money", orderDetailBean.orderDetail.totalAmount)
        intent.putExtra("type", 1)
        context.startActivity(intent)

    }

    // A plain holder. Views are reached through the synthetic properties on itemView.
    private class MyOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
