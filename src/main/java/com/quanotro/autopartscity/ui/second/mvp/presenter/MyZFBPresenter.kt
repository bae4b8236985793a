/*
 * Loads a list of AccountItem entries for a ResultView, with cashier mode choosing the request.
 * getMyZFBAmount calls NetWorks.getMyZFBCashier or NetWorks.getMyZFBAmount itself, and in cashier
 * mode adds groupId and shopId from SpUtils to the map. getMyZFBAmount2 passes the flag to
 * NetWorks.getMyZFBAmount2 with an empty map. Every path delivers the response's object list to
 * onCallBack or the message to onFail.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.AccountItem
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView
import com.quanotro.autopartscity.utils2.SpUtils

import java.util.HashMap

class MyZFBPresenter(var accountsView: ResultView<List<AccountItem>>) :
    BasePersenter<ResultView<List<AccountItem>>>() {

    fun getMyZFBAmount(cashier: Boolean) {
        val map = HashMap<String, String>()
        // In cashier mode the request is scoped to the stored group and shop; otherwise the map
        // stays empty.
        if (cashier) {
            val groupId = SpUtils.getString(AutoPartsApplication.instance, "groupId", "")
            map["groupId"] = groupId
            val shopId = SpUtils.getString(AutoPartsApplication.instance, "shopId", "")
            map["shopId"] = shopId
            NetWorks.getMyZFBCashier(map, object : CommonObserver<CommonBean<List<AccountItem>>>() {
                override fun onSuccess(t: CommonBean<List<AccountItem>>) {
                    accountsView.onCallBack(t.`object`)
                }

                override fun onFail(msg: String) {
                    accountsView.onFail(msg)
                }
            })

        } else {
            NetWorks.getMyZFBAmount(
                map,
                object : CommonObserver<CommonBean<List<AccountItem>>>() {
                    override fun onSuccess(t: CommonBean<List<AccountItem>>) {
                        accountsView.onCallBack(t.`object`)
                    }

                    override fun onFail(msg: String) {
                        accountsView.onFail(msg)
                    }
                })
        }
    }

    fun getMyZFBAmount2(cashier: Boolean) {
        val map = HashMap<String, String>()
        // Unlike getMyZFBAmount, no ids are added here, so any use of the cashier flag happens
        // inside NetWorks.getMyZFBAmount2.
        NetWorks.getMyZFBAmount2(map, cashier, object : CommonObserver<CommonBean<List<AccountItem>>>() {
            override fun onSuccess(t: CommonBean<List<AccountItem>>) {
                accountsView.onCallBack(t.`object`)
            }

            override fun onFail(msg: String) {
                accountsView.onFail(msg)
            }
        })
    }
}
