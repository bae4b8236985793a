/*
 * Holds one product comment with its company name, avatar, text, date and a Float quality star
 * rating.
 */
package com.quanotro.autopartscity.bean

data class ProductCommentBean(
    var companyName: String,
    var content: String,
    var createDate: String,
    var evaluateId: String,
    var orderId: String,
    var qualityStar: Float,
    var userhead: String
)
