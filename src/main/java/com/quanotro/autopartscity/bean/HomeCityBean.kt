/*
 * Describes one area, linked to its parent by parentId; enabled is held as an Int, not a Boolean.
 */
package com.quanotro.autopartscity.bean

data class HomeCityBean(
    var areaId : String,
    var areaName : String,
    var firstLetter : String,
    var areaCode : String,
    var parentId : String,
    var areaLevel : Int,
    var fullLetter : String,
    var enabled : Int
)
