/*
 * Serves MyPurseView with wallet data from three kinds of request: the personal wallet balance,
 * the cashier balance of the stored group and shop, and a paged usage record. Balances from both
 * sources arrive through the same onGetAmount, so the view cannot tell them apart by callback.
 * Records go to onAmountRecord and every failure goes to onFail. Cashier requests read groupId and
 * shopId from SpUtils through the application instance at call time.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecord
import com.quanotro.autopartscity.ui.second.mvp.view.MyPurseView
import com.quanotro.autopartscity.utils2.SpUtils

import java.util.HashMap

class MyPursePresenter(var myPurseView: MyPurseView) : BasePersenter<MyPurseView>() {
    //    我的钱包余额
    fun getPurseAmount() {
        val map = HashMap<String, String>()
        NetWorks.getPurseAmount(map, object : CommonObserver<CommonBean<PurseAmount>>() {
            override fun onSuccess(t: CommonBean<PurseAmount>) {
                myPurseView.onGetAmount(t.`object`)
            }

            override fun onFail(msg: String) {
                myPurseView.onFail(msg)
            }
        })
    }

    //    收银余额
    fun getCashierAmount() {
        val map = HashMap<String, String>()
        // The ids are read on each call, so a change to the stored group or shop takes effect on
        // the next request; "" is the default handed to SpUtils.
        val groupId = SpUtils.getString(AutoPartsApplication.instance, "groupId", "")
        map["groupId"] = groupId
        val shopId = SpUtils.getString(AutoPartsApplication.instance, "shopId", "")
        map["shopId"] = shopId
        NetWorks.getShopAmount(map, object : CommonObserver<CommonBean<PurseAmount>>() {

            override fun onSuccess(t: CommonBean<PurseAmount>) {
                myPurseView.onGetAmount(t.`object`)
            }

            override fun onFail(msg: String) {
                myPurseView.onFail(msg)
            }
        })
    }

    //        钱包余额使用记录
    fun getAmountRecord(startTime: String, endTime: String, page: String, cashier: Boolean) {
        val map = HashMap<String, String>()
        map["startTime"] = startTime
        map["endTime"] = endTime
        map["page"] = page
        // The cashier flag picks both the endpoint and whether groupId and shopId join the time
        // range and page. For example, cashier=true sends five keys and false sends three.
        if (cashier) {
            val groupId = SpUtils.getString(AutoPartsApplication.instance, "groupId", "")
            map["groupId"] = groupId
            val shopId = SpUtils.getString(AutoPartsApplication.instance, "shopId", "")
            map["shopId"] = shopId
            NetWorks.getCashierRecord(map, object : CommonObserver<CommonBean<*>>() {
                override fun onSuccess(t: CommonBean<*>) {
                    // The wildcard CommonBean payload is cast to List<PurseRecord> before it
                    // reaches the view.
                    myPurseView.onAmountRecord(t.`object` as List<PurseRecord>)
                }

                override fun onFail(msg: String) {
                    myPurseView.onFail(msg)
                }
            })
        } else {
            NetWorks.getAmountRecord(map, object : CommonObserver<CommonBean<*>>() {
                override fun onSuccess(t: CommonBean<*>) {
                    myPurseView.onAmountRecord(t.`object` as List<PurseRecord>)
                }

                override fun onFail(msg: String) {
                    myPurseView.onFail(msg)
                }
            })
        }
    }
}
