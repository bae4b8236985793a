/*
 * Left-pads with zeros, e.g. ("7", 3) gives "007"; strings already that long come back unchanged.
 */
package com.quanotro.autopartscity.utils

object StringUtils {
    fun formatStrWithZore(str:String,formatLenth:Int):String{
        return str.padStart(formatLenth, '0')
    }
}
