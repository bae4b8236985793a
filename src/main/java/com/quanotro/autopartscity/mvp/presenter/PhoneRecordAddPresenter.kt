/*
 * Records one phone contact for an advertisement and reports the result to the view.
 * addPhoneRecord puts the advertisement id, phone number and target user id into form fields.
 * NetWorks.addPhoneRecord sends them under AutoPartsApplication.userId. The observer then passes
 * the response's info text, or the failure message, to phoneRecordAddView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.PhoneRecordAddView

class PhoneRecordAddPresenter(var phoneRecordAddView: PhoneRecordAddView) : BasePersenter<PhoneRecordAddView>() {

    fun addPhoneRecord(aid: String, phone: String , aUserId: String) {
        // The keys are the field names the request sends, including the dotted
        // "advertisement.advertisementId". Values go out exactly as given, with no check for empty
        // strings.
        val map: HashMap<String, String> = hashMapOf(
            "advertisement.advertisementId" to aid,
            "phoneNo" to phone,
            "touserId" to aUserId
        )

        NetWorks.addPhoneRecord(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                phoneRecordAddView.addPhoneRecord(t.info)
            }

            override fun onFail(msg: String) {
                phoneRecordAddView.onFail(msg)
            }
        })
    }

}
