/*
 * Fetches the available payment methods. On success, the CommonListBean of PayTypeBean entries
 * goes to the view's getPayType callback. On failure, the message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.PayTypeBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.PayTypeView

/**
 * 支付方式
 */
class PayTypePresenter(var payTypeView: PayTypeView) :
    BasePersenter<PayTypeView>() {
    fun getPayType() {
        // No user id and no parameter map are sent, so the request takes no input.
        NetWorks.getPayType(object : CommonObserver<CommonBean<CommonListBean<PayTypeBean>>>() {
            override fun onSuccess(t: CommonBean<CommonListBean<PayTypeBean>>) {
                payTypeView.getPayType(t.`object`)
            }

            override fun onFail(msg: String) {
                payTypeView.onFail(msg)
            }
        })
    }
}
