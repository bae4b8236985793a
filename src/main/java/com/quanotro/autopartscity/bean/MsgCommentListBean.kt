/*
 * Wraps MsgCommentBean entries in a MutableList that callers may modify in place.
 */
package com.quanotro.autopartscity.bean

data class MsgCommentListBean(
        var myComments : MutableList<MsgCommentBean>
)
