/*
 * Groups a comment's own fields with a parallel set of interaction-prefixed fields, all mutable.
 */
package com.quanotro.autopartscity.bean

data class MsgCommentBean(
        var companyName: String,
        var content: String,
        var createDate: String,
        var interactionCompanyName: String,
        var interactionContent: String,
        var interactionId: String,
        var interactionUserhead: String,
        var noReadNumber: Int,
        var userhead: String
)
