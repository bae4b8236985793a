/*
 * Retrieves a page of TelegramRecordListBean data for a list screen. getTelegramRecord sends only
 * the page number, together with the user id from AutoPartsApplication. The callback passes the
 * list payload to onGetTelegramRecord or the error text to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.TelegramRecordListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.TelegramRecordView

import java.util.HashMap

class TelegramRecordPresenter(var telegramRecordView: TelegramRecordView) : BasePersenter<TelegramRecordView>() {

    fun getTelegramRecord(page: Int) {
        val params = HashMap<String, String>()
        // No bounds check is made here: page 3 is sent as "3", and zero or a negative value is
        // sent unchanged.
        params["page"] = page.toString()
        NetWorks.getTelegramRecord(AutoPartsApplication.getUserId(), params, object : CommonObserver<CommonBean<TelegramRecordListBean>>() {
            override fun onSuccess(t: CommonBean<TelegramRecordListBean>) {
                telegramRecordView.onGetTelegramRecord(t.`object`)
            }

            override fun onFail(msg: String) {
                telegramRecordView.onFail(msg)
            }
        })
    }

}
