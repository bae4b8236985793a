/*
 * Requests one page of score-shop data for the current user and city, both read from
 * AutoPartsApplication. The ScoreShopBean from the response goes to ScoreShopView, and failures go
 * to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ScoreShopBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ScoreShopView

class ScoreShopPresenter(scoreShopView: ScoreShopView) : BasePersenter<ScoreShopView>() {
    var scoreShopView = scoreShopView
    /**
     * keywords is not put into the map, so only openareaId and page are sent. The page number is
     * sent as its decimal string, for example 3 becomes "3".
     */
    fun getScoreShop(keywords: String, page: Int) {
        val map = HashMap<String, String>()
        map["openareaId"] = AutoPartsApplication.cityId
        map["page"] = page.toString()
        NetWorks.getScoreShop(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<ScoreShopBean>>() {
            override fun onSuccess(t: CommonBean<ScoreShopBean>) {
                scoreShopView.onGetScoreShop(t.`object`)
            }
            override fun onFail(msg: String) {
                scoreShopView.onFail(msg)
            }
        })
    }
}
