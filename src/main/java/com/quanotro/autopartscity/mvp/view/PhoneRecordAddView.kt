package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking addPhoneRecord's message string, plus BaseView.onFail.
 */
interface PhoneRecordAddView : BaseView {
    fun addPhoneRecord(msg: String)
}
