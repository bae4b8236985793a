package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.BuyNowView

import java.util.HashMap

class BuyNowPresenter(var buyNowView: BuyNowView) : BasePersenter<BuyNowView>() {


    /**
     * 立即购买
     */
    fun buyNow(productId: String, num: String, qid: String) {
        val map = HashMap<String, String>()
        map["product.productId"] = productId
        map["number"] = num
        map["productQuality.productQualityId"] = qid


        // The user id is read from AutoPartsApplication.userId at call time, not taken as a
        // parameter. This code passes the dotted keys, such as product.productId, to
        // NetWorks.buyNow unchanged, and num is passed as a string with no check.
        NetWorks.buyNow(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                buyNowView.onBuyNow(t.info)
            }

            override fun onFail(msg: String) {
                buyNowView.onFail(msg)
            }
        })
    }

}
