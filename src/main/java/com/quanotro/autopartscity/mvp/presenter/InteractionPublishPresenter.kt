/*
 * Publishes interaction posts along two separate paths and reports both to the same view.
 * publishInteraction uploads local files together with the text through FileUploadWorks.
 * pushActive instead sends the picture data as a plain string field through NetWorks. Both paths
 * hand the response's info field, rather than its object, to the view, and both send errors to
 * onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.content.Context
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionPublishView
import com.quanotro.autopartscity.utils.network.FileUploadWorks

class InteractionPublishPresenter(interactionPublishView: InteractionPublishView) : BasePersenter<InteractionPublishView>() {

    var interactionPublishView: InteractionPublishView = interactionPublishView

    /**
     * A Context is required for the upload. The files are sent under the part name picture_file,
     * and userId defaults to the current user.
     */
    fun publishInteraction(context: Context, content: String, fileUrls: MutableList<String>, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        map["content"] = content
        FileUploadWorks.publishInteraction(context, userId, map, fileUrls, "picture_file", object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                interactionPublishView.publishInteraction(t.info)
            }

            override fun onFail(msg: String) {
                interactionPublishView.onFail(msg)
            }

        })
    }

    /**
     * This path sends no user id; content, type and pictures are its only parameters.
     */
    fun pushActive(content: String, type: String, pictures: String){
        val map = HashMap<String, String>()
        map["content"] = content
        map["type"] = type
        map["pictures"] = pictures
        NetWorks.add_interaction2(map,object : CommonObserver<CommonBean<InteractionBean>>() {
            override fun onSuccess(t: CommonBean<InteractionBean>) {
                // The returned InteractionBean payload is discarded here, just as on the upload
                // path.
                interactionPublishView.publishInteraction(t.info)
            }
            override fun onFail(msg: String) {
                interactionPublishView.onFail(msg)
            }

        })
    }
}
