/*
 * View contract whose onUpdatePwd callback receives a message string, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

interface UpdataPwdView :BaseView{
    fun onUpdatePwd(msg:String)
}
