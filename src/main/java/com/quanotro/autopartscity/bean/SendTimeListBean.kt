/*
 * Holds a mutable list of SendTimeBean entries under the timeList property.
 */
package com.quanotro.autopartscity.bean

data class SendTimeListBean(
    var timeList: MutableList<SendTimeBean>
)
