/*
 * Serializable data class holding a head flag, first letter, area id and area name.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class PCABean(var isHead: Boolean, var firstLetter: String, var areaId: String, var areaName: String) : Serializable
