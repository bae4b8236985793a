/*
 * Holds one comment: its target, type, text, author account and nested ReplyBean replies.
 */
package com.quanotro.autopartscity.bean

data class CommentBean(
    var createDate: String,
    var commentId: String,
    var targetId: String,
    var targetType: String,
    var commentType: String,
    var content: String,
    var fromUser: AccountInfoComBean,
    var replies :List<ReplyBean>
)
