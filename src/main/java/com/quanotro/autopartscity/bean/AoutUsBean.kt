/*
 * Holds one configuration entry as configName and configVal, with its id, dates and remark.
 */
package com.quanotro.autopartscity.bean

data class AoutUsBean(
        var configName: String,
        var configVal: String,
        var createDate: String,
        var modifyDate: String,
        var remark: String,
        var sysConfigId: String
)
