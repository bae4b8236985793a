/*
 * Loads one page of phone-record details for a single advertisement. getPhoneRecordDetail builds
 * the advertisement id and page fields and sends them with AutoPartsApplication.userId through
 * NetWorks. Its observer hands the response's `object` payload, or the failure message, to
 * phoneRecordDetailView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.PhoneRecordDetailBean
import com.quanotro.autopartscity.custom.view.PhoneRecordDetailView
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks

class PhoneRecordDetailPresenter(var phoneRecordDetailView: PhoneRecordDetailView) : BasePersenter<PhoneRecordDetailView>() {

    fun getPhoneRecordDetail(aid: String, page: Int) {
        // The page is sent as its decimal text, so page 2 becomes "2". The map only holds strings.
        val map: HashMap<String, String> = hashMapOf(
                "advertisementId" to aid,
                "page" to page.toString()
        )

        NetWorks.getPhoneRecordDetail(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<PhoneRecordDetailBean>>() {
            override fun onSuccess(t: CommonBean<PhoneRecordDetailBean>) {
                // `object` needs backticks because object is a Kotlin keyword. The payload goes to
                // the view without a null check here.
                phoneRecordDetailView.onGetPhoneRecordDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                phoneRecordDetailView.onFail(msg)
            }
        })
    }

}
