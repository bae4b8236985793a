/*
 * Opens the system dialer with a number filled in. The four-argument form also sends a call record
 * through PhoneRecordAddPresenter, with this object acting as that presenter's view.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.quanotro.autopartscity.mvp.presenter.PhoneRecordAddPresenter
import com.quanotro.autopartscity.mvp.view.PhoneRecordAddView

object PhoneUtils : PhoneRecordAddView {

    private val phoneRecordAddPresenter = PhoneRecordAddPresenter(this)

    fun callPhone(context: Context, phone: String, aid: String, aUserId: String) {
        // ACTION_DIAL only prefills the dialer, so the user still places the call; the record is
        // sent either way.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        phoneRecordAddPresenter.addPhoneRecord(aid, phone, aUserId)
    }

    fun callPhone(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun addPhoneRecord(msg: String) {

    }

    override fun onFail(msg: String) {
    }
}
