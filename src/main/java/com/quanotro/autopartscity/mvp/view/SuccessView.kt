/*
 * General view contract whose single callback receives a message string on success.
 */
package com.quanotro.autopartscity.mvp.view

interface SuccessView :BaseView{
    fun onSuccess(msg:String)
}
