/*
 * Wraps a read-only List of TelegramRecordBean records in the mutable answerList property.
 */
package com.quanotro.autopartscity.bean

data class TelegramRecordListBean(
    var answerList: List<TelegramRecordBean>
)
