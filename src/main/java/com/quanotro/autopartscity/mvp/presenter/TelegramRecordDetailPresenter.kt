/*
 * Fetches one page of detail entries for a single telegram record and delivers them to the view.
 * The response type TelegramRecordDetailBean is imported from the view package, not from the bean
 * package. getTelegramRecordDetail sends the record id and the page with the user id, then
 * forwards either the payload or the failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.TelegramRecordDetailBean
import com.quanotro.autopartscity.mvp.view.TelegramRecordDetailView

import java.util.HashMap

class TelegramRecordDetailPresenter(var telegramRecordDetailView: TelegramRecordDetailView) : BasePersenter<TelegramRecordDetailView>() {

    fun getTelegramRecordDetail(aid: String, page: Int) {
        val params = HashMap<String, String>()
        // The aid argument is sent under the key accountInfoId, so the server reads it by that
        // name.
        params["accountInfoId"] = aid
        // The page is turned into text, so page 2 is sent as "2".
        params["page"] = page.toString()
        NetWorks.getTelegramRecordDetail(AutoPartsApplication.getUserId(), params, object : CommonObserver<CommonBean<TelegramRecordDetailBean>>() {
            override fun onSuccess(t: CommonBean<TelegramRecordDetailBean>) {
                telegramRecordDetailView.onGetTelegramRecordDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                telegramRecordDetailView.onFail(msg)
            }
        })
    }

}
