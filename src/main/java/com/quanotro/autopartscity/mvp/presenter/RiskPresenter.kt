/*
 * Looks up risk data for a keyword, which is sent as classifyName. The BrandListBean from the
 * response's object field goes to RiskView.onGetRisk, and any failure message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.RiskView

class RiskPresenter(riskView: RiskView) : BasePersenter<RiskView>() {
    var riskView = riskView
    /**
     * An empty keywords string is still sent as classifyName.
     */
    fun getRisk(keywords: String) {
        val map = HashMap<String, String>()
        map["classifyName"] = keywords
        NetWorks.getRisk(map, object : CommonObserver<CommonBean<BrandListBean>>() {
            override fun onSuccess(t: CommonBean<BrandListBean>) {
                riskView.onGetRisk(t.`object`)
            }
            override fun onFail(msg: String) {
                riskView.onFail(msg)
            }
        })
    }
}
