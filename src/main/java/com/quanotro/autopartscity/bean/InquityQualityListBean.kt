/*
 * Wraps a list of quality entries, each carrying its own checked flag.
 */
package com.quanotro.autopartscity.bean

data class InquityQualityListBean(
    var qualityList: List<InquityQualityBean>
)
