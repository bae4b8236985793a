/*
 * Holds a reply's string fields plus two AccountInfoComBean values, fromUser and toUser.
 */
package com.quanotro.autopartscity.bean

data class ReplyBean (
    var createDate: String,
    var replyId : String,
    var targetId : String,
    var targetType : String,
    var content : String,
    var fromUser : AccountInfoComBean,
    var toUser : AccountInfoComBean)
