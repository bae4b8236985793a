package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MyCollectionBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyCollectionView
import java.util.HashMap

/**
 * 订单商品列表
 */
class OrderGoodsPresenter(var myOrderView: MyCollectionView) :
    BasePersenter<MyCollectionView>() {

    /**
     * Fetches the goods of one order, sending id as orderId and always using the stored user.
     */
    fun getCollectionData(id: String) {
        val params = HashMap<String, String?>()
        params["orderId"] = id
        NetWorks.getOrderGoodsList(
            AutoPartsApplication.userId,
            params,
            object : CommonObserver<CommonBean<*>>() {
                @SuppressLint("CheckResult")
                override fun onSuccess(t: CommonBean<*>) {
                    // The response type is star-projected, so this cast decides the element type;
                    // the view expects PRODUCTBean items.
                    myOrderView.onGetPRODUCT(t.`object` as List<MyCollectionBean.DataBean.PRODUCTBean>)
                }

                override fun onFail(msg: String) {
                    myOrderView.onFail(msg)
                }
            })
    }
}
