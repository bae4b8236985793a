/*
 * MainActivity shows num on the home tab's badge, and a value of 0 or less hides it.
 */
package com.quanotro.autopartscity.bean

class EventNewRongMsg {
    var num: Int = 0
}
