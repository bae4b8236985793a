/*
 * Callback contract for the purse screen: one method delivers the available balance, the other the
 * list of balance records.
 */
package com.quanotro.autopartscity.ui.second.mvp.view

import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount

interface MyPurseView : BaseView {
    /**
     * 获取可用余额
     */
    fun onGetAmount(amount: PurseAmount)

    fun onAmountRecord(records:List<RecordBean>)
}
