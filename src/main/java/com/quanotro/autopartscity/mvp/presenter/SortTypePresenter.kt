/*
 * Fetches the sort type list for the current user and passes it to sortTypeView. getSortType sends
 * an empty parameter map along with AutoPartsApplication.userId. On success the observer hands the
 * response's object field to the view, and on failure it passes only the message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.SortTypeListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.SortTypeView

class SortTypePresenter(var sortTypeView: SortTypeView) : BasePersenter<SortTypeView>() {
    fun getSortType() {
        val map = HashMap<String, String>()
        NetWorks.getSortType(AutoPartsApplication.userId, map,
            object : CommonObserver<CommonBean<SortTypeListBean>>() {
                override fun onSuccess(t: CommonBean<SortTypeListBean>) {
                    sortTypeView.getSortType(t.`object`)
                }

                override fun onFail(msg: String) {
                    sortTypeView.onFail(msg)
                }
            })
    }
}
