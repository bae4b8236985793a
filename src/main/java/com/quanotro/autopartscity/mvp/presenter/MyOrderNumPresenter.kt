/*
 * Fetches the current user's order-count summary and hands it to the view. getMyOrderNum sends an
 * empty parameter map with the application-wide user id, and the observer passes the result to the
 * matching view callback on success or failure.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MyOrderNumBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyOrderNumView

class MyOrderNumPresenter(var myOrderNumView: MyOrderNumView) : BasePersenter<MyOrderNumView>() {

    fun getMyOrderNum() {
        var map = HashMap<String, String>()
        NetWorks.getMyOrderNum(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<MyOrderNumBean>>() {
            override fun onSuccess(t: CommonBean<MyOrderNumBean>) {
                // The payload must be a non-null MyOrderNumBean, or the cast throws before the
                // view is called.
                myOrderNumView.onGetMyOrderNum(t.`object` as MyOrderNumBean)
            }

            override fun onFail(msg: String) {
                myOrderNumView.onFail(msg)
            }
        })
    }
}
