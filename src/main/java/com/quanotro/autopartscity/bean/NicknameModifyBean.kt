/*
 * Carries a single field, createDate, stored as a String, not parsed.
 */
package com.quanotro.autopartscity.bean

data class NicknameModifyBean(
        var createDate: String
)
