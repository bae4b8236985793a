/*
 * Mirrors the purse contract for scores: the available score also arrives as a PurseAmount, and
 * records as a RecordBean list.
 */
package com.quanotro.autopartscity.ui.second.mvp.view

import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount

interface MyScoreView: BaseView {
    /**
     * 获取可用积分
     */
    fun onGetScore(amount: PurseAmount)

    fun onScoreRecord(records:List<RecordBean>)
}
