/*
 * Uploads the file at a local path as a user's head image and reports the server's info message,
 * or the error, to the view. It goes through FileUploadWorks rather than NetWorks, and it needs a
 * Context.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.content.Context

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.view.UploadHeadView
import com.quanotro.autopartscity.utils.network.FileUploadWorks

class UploadHeadPresenter(var uploadHeadView: UploadHeadView) : BasePersenter<UploadHeadView>() {

    /**
     * userId defaults to the value AutoPartsApplication.getUserId() returns at call time; passing
     * another id uploads the image for that id instead.
     */
    fun uploadHead(context:Context,path: String, userId: String = AutoPartsApplication.getUserId()) {
        FileUploadWorks.uploadUserHead(context,userId, path, "headImg_file", object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                uploadHeadView.onUploadHead(t.info)
            }

            override fun onFail(msg: String) {
                uploadHeadView.onFail(msg)
            }
        })
    }

}
