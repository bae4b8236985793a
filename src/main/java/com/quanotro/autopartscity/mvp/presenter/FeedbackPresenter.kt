package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.FeedbackView

import java.util.HashMap

class FeedbackPresenter(var feedbackView: FeedbackView) : BasePersenter<FeedbackView>() {

    /**
     * 意见反馈
     */
    fun feedback(content: String, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        map["content"] = content

        // userId defaults to AutoPartsApplication.userId, which is read at each call, so a caller
        // may pass another id. content is the only entry in the map.
        NetWorks.feedback(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                feedbackView.feedback(t.info)
            }

            override fun onFail(msg: String) {
                feedbackView.onFail(msg)
            }
        })
    }
}
