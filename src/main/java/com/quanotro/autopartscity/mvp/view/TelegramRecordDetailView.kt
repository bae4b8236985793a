/*
 * View contract receiving the TelegramRecordDetailBean declared in this same package, so no
 * import.
 */
package com.quanotro.autopartscity.mvp.view

interface TelegramRecordDetailView :BaseView{
    fun onGetTelegramRecordDetail(telegramRecordDetailBean: TelegramRecordDetailBean)
}
