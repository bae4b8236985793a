/*
 * Fetches one page of the user's phone records. getPhoneRecord sends only the page number, along
 * with AutoPartsApplication.userId, through NetWorks.getPhoneRecord. The observer passes the
 * PhoneRecordListBean payload to phoneRecordView on success, or the message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.PhoneRecordListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.PhoneRecordView

class PhoneRecordPresenter(var phoneRecordView: PhoneRecordView) : BasePersenter<PhoneRecordView>() {

    fun getPhoneRecord(page: Int) {
        // The page goes as text, for example 1 becomes "1". No other filter fields are sent.
        val map: HashMap<String, String> = hashMapOf(
                "page" to page.toString()
        )

        NetWorks.getPhoneRecord(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<PhoneRecordListBean>>() {
            override fun onSuccess(t: CommonBean<PhoneRecordListBean>) {
                phoneRecordView.onGetPhoneRecord(t.`object`)
            }

            override fun onFail(msg: String) {
                phoneRecordView.onFail(msg)
            }
        })
    }

}
