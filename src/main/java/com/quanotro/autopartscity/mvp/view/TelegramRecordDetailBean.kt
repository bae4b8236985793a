/*
 * Holder for a list of TelegramRecordBean answers; as a data class it gets value equality and
 * copy.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.TelegramRecordBean

data class TelegramRecordDetailBean(
    var answerInfoList: List<TelegramRecordBean>)
