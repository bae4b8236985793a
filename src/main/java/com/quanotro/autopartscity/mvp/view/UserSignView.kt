/*
 * View contract with two userSign overloads, chosen by argument type: String or OtherInfo.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo

interface UserSignView:BaseView {
    fun userSign(msg:String)
    fun userSign(msg:OtherInfo)
}
