/*
 * View contract whose single callback receives a TelegramRecordListBean, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.TelegramRecordListBean

interface TelegramRecordView :BaseView {
    fun onGetTelegramRecord(telegramRecordListBean: TelegramRecordListBean)
}
