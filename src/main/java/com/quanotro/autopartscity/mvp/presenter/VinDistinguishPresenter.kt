/*
 * Sends a photo for VIN recognition. The image at the given path is read and Base64-encoded into
 * the vinImg field, the recognized VinDistinguishBean from the response's `object` goes to the
 * view, and failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.text.TextUtils
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.VinDistinguishBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.VinDistinguishView
import com.quanotro.autopartscity.utils.BitmapUtils
import com.quanotro.autopartscity.utils.PicUtils

class VinDistinguishPresenter constructor(vinDistinguishView: VinDistinguishView) : BasePersenter<VinDistinguishView>() {

    var vinDistinguishView = vinDistinguishView

    fun distinguishVin(img: String) {
        val map: HashMap<String, String> = hashMapOf()
        // An empty path skips reading the file and sends an empty vinImg. Otherwise the bitmap is
        // loaded and encoded on the calling thread before the request starts.
        map.put(
            "vinImg", if (TextUtils.isEmpty(img))
                ""
            else PicUtils.bitmapToBase64(BitmapUtils.getImage(img, 500))
        )
        NetWorks.distinguishVin(map, object : CommonObserver<CommonBean<VinDistinguishBean>>() {
            override fun onSuccess(t: CommonBean<VinDistinguishBean>) {
                vinDistinguishView.distinguishVin(t.`object`)
            }

            override fun onFail(msg: String) {
                vinDistinguishView.onFail(msg)
            }
        })
    }
}
