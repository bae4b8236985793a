/*
 * Holds one classify entry's icon, id, level and name, plus an isHead flag and a firstLetter
 * string.
 */
package com.quanotro.autopartscity.bean

data class BrandBean(
        var isHead: Boolean,
        var firstLetter: String,
        var classifyIcon: String,
        var classifyId: String,
        var classifyLevel: String,
        var classifyName: String

)
