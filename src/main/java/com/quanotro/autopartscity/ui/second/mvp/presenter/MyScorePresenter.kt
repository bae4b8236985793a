/*
 * Loads the user's score for MyScoreView, reusing the PurseAmount and PurseRecord types from the
 * wallet screens. getScoreAmount fetches the total with no parameters and passes it to onGetScore.
 * getScoreRecord fetches one page of history for onScoreRecord, and both methods report failures
 * through onFail.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecord
import com.quanotro.autopartscity.ui.second.mvp.view.MyScoreView

import java.util.HashMap

class MyScorePresenter(var myScoreView: MyScoreView) :
    BasePersenter<MyScoreView>() {
    //    获取我的积分
    fun getScoreAmount() {
        val map = HashMap<String, String>()
        NetWorks.getScoreAmount(map, object : CommonObserver<CommonBean<PurseAmount>>() {
            override fun onSuccess(t: CommonBean<PurseAmount>) {
                myScoreView.onGetScore(t.`object`)
            }

            override fun onFail(msg: String) {
                myScoreView.onFail(msg)
            }
        })
    }

    //  积分使用记录
    fun getScoreRecord(page:String) {
        val map = HashMap<String, String>()
        // The page number is sent as the string exactly as given; this presenter does no paging
        // arithmetic or validation.
        map["page"] = page
        NetWorks.getScoreRecord(map, object : CommonObserver<CommonBean<*>>() {
            override fun onSuccess(t: CommonBean<*>) {
                myScoreView.onScoreRecord(t.`object` as List<PurseRecord>)
            }

            override fun onFail(msg: String) {
                myScoreView.onFail(msg)
            }
        })
    }
}
