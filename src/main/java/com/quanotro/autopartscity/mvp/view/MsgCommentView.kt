package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgCommentListBean

/**
 * Contract for a view receiving a MsgCommentListBean, plus failures through onFail.
 */
interface MsgCommentView : BaseView {
    fun onGetMsgComment(msgCommentListBean: MsgCommentListBean)
}
