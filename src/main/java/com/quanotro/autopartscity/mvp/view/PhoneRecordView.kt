package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.PhoneRecordListBean

/**
 * Contract for a view receiving a PhoneRecordListBean, plus failures through onFail.
 */
interface PhoneRecordView : BaseView {
    fun onGetPhoneRecord(phoneRecordListBean: PhoneRecordListBean)
}
