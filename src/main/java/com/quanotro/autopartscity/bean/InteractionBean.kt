/*
 * Holds one interaction post with its author, text, pictures, comments and thumb count; comments
 * is a MutableList, unlike pictures, so entries can be changed in place, and thumbNo and isThumb
 * are both strings.
 */
package com.quanotro.autopartscity.bean

data class InteractionBean(
    var createDate: String,
    var interactionId: String,
    var content: String,
    var accountInfo: AccountInfoComBean,
    var comments: MutableList<CommentBean>,
    var pictures: List<PicComBean>,
    var thumbNo: String,
    var isThumb: String // 1：已点赞, 0：未点赞
)
