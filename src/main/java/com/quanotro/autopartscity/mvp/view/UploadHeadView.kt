/*
 * View contract whose onUploadHead callback receives a path string, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

interface UploadHeadView :BaseView{
    fun onUploadHead(path:String)
}
