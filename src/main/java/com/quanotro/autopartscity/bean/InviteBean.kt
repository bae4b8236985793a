/*
 * Holds an invite code string together with an invite_qrcode string, both non-null.
 */
package com.quanotro.autopartscity.bean

data class InviteBean(
    var inviteCode: String,
    var invite_qrcode: String
)
