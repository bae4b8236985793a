/*
 * Wraps a list of HtmlBean entries in a single data class.
 */
package com.quanotro.autopartscity.bean

data class HtmlListBean(
    var htmlList: List<HtmlBean>
)
