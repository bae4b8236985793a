package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ScoreShopBean

/**
 * Contract for a view receiving a ScoreShopBean, plus failures through onFail.
 */
interface ScoreShopView : BaseView {
    fun onGetScoreShop(scoreShopBean: ScoreShopBean)
}
