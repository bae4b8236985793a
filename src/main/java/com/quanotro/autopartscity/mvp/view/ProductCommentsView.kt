package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ProductCommentListBean

/**
 * Contract for a view receiving a ProductCommentListBean, plus failures through onFail.
 */
interface ProductCommentsView : BaseView {
    fun getProductComments(productCommentListBean: ProductCommentListBean)
}
