/*
 * Wraps the list of ProductCommentBean entries in a single evaluateList field.
 */
package com.quanotro.autopartscity.bean

data class ProductCommentListBean(
    var evaluateList: List<ProductCommentBean>
)
