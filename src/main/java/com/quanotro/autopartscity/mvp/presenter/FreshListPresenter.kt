/*
 * Requests one page of products for a product type and hands the unwrapped payload or the failure
 * message to the FreshListView given at construction. getFreshList builds the query map, passes it
 * to NetWorks.getFreshList, and the observer routes onSuccess and onFail to that view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeFoodBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.FreshListView

class FreshListPresenter(freshListView: FreshListView): BasePersenter<FreshListView>(){
    var freshListView = freshListView
    fun getFreshList(freshTypeId: String, page: Int) {
        val map = HashMap<String, String>()
        map["productTypeId"] = freshTypeId
        // page is sent as its decimal text, e.g. 2 becomes "2".
        map["page"] = page.toString() + ""
        NetWorks.getFreshList(map, object : CommonObserver<CommonBean<HomeFoodBean>>() {
            override fun onSuccess(t: CommonBean<HomeFoodBean>) {
                freshListView.onGetFreshList(t.`object`!!)
            }

            override fun onFail(msg: String) {
                freshListView.onFail(msg)
            }
        })
    }
}
