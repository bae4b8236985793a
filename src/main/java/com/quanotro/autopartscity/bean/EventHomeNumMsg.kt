/*
 * Carries one count, num, which is 0 until a sender sets it.
 */
package com.quanotro.autopartscity.bean

class EventHomeNumMsg {
    var num: Int = 0
}
