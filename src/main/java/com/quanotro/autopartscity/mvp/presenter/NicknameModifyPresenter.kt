/*
 * Sends profile updates for a user and reports the result through a single view callback.
 * modifyNickname builds a one-key map, while modifyOther forwards whatever fields the caller
 * supplies. Both use the same NetWorks.modifyNickname request, so the view cannot tell from the
 * callback which method was used.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.NicknameModifyBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.NicknameModifyView

class NicknameModifyPresenter(var nicknameModifyView: NicknameModifyView) : BasePersenter<NicknameModifyView>() {

    fun modifyNickname(nickName: String, userId: String = AutoPartsApplication.userId) {
        var map = HashMap<String, String>()
        map.put("nickName", nickName)
        NetWorks.modifyNickname(userId, map, object : CommonObserver<CommonBean<NicknameModifyBean>>() {
            override fun onSuccess(t: CommonBean<NicknameModifyBean>) {
                // Success needs a non-null NicknameModifyBean payload, or the cast throws.
                nicknameModifyView.modifyNickname(t.`object` as NicknameModifyBean)
            }

            override fun onFail(msg: String) {
                nicknameModifyView.onFail(msg)
            }
        })
    }

    /**
     * The caller's map is passed to the request as given, with no copy made here, so its keys
     * decide which fields are sent. The result still arrives through modifyNickname on the view.
     */
    fun modifyOther(hashMap: HashMap<String, String>, userId: String = AutoPartsApplication.userId) {
        NetWorks.modifyNickname(userId, hashMap, object : CommonObserver<CommonBean<NicknameModifyBean>>() {
            override fun onSuccess(t: CommonBean<NicknameModifyBean>) {
                nicknameModifyView.modifyNickname(t.`object` as NicknameModifyBean)
            }

            override fun onFail(msg: String) {
                nicknameModifyView.onFail(msg)
            }
        })
    }
}
