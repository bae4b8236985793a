/*
 * Loads one page of the user's orders, filtered by a status code. A numeric tab type is turned
 * into that code, and the resulting bean or error message goes straight to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyOrderView

class MyOrderPresenter(var myOrderView: MyOrderView) : BasePersenter<MyOrderView>() {

    /**
     * The userId default is read from AutoPartsApplication on every call, so a later change to it
     * is picked up without passing it explicitly.
     */
    fun getMyOrder(type: Int, page: Int, shopId: String, userId: String = AutoPartsApplication.userId) {
        // Type 2 becomes "OS_4". Only 1, 2 and 3 have codes; any other value, such as 0, falls to
        // the else branch.
        val status = when (type) {
            1 -> "OS_2"
            2 -> "OS_4"
            3 -> "OS_6"
            else -> ""
        }
        var map = HashMap<String, String>()
        map.put("orderStatus", status)
        map.put("page", page.toString() + "")
        map.put("shopId", shopId)
        NetWorks.getMyOrder(userId, map, object : CommonObserver<CommonBean<OrderListBean>>() {
            override fun onSuccess(t: CommonBean<OrderListBean>) {
                myOrderView.onGetMyOrder(t.`object` as OrderListBean)
            }

            override fun onFail(msg: String) {
                myOrderView.onFail(msg)
            }
        })
    }
}
