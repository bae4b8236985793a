package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.NicknameModifyBean

/**
 * Contract for a view receiving a NicknameModifyBean, plus failures through onFail.
 */
interface NicknameModifyView : BaseView {
    fun modifyNickname(nicknameModifyBean: NicknameModifyBean)
}
