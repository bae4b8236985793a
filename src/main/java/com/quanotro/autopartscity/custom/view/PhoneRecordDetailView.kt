/*
 * Callback contract through which a PhoneRecordDetailBean is handed to a BaseView.
 */
package com.quanotro.autopartscity.custom.view

import com.quanotro.autopartscity.bean.PhoneRecordDetailBean
import com.quanotro.autopartscity.mvp.view.BaseView

interface PhoneRecordDetailView : BaseView {
    fun onGetPhoneRecordDetail(phoneRecordDetailBean: PhoneRecordDetailBean)
}
