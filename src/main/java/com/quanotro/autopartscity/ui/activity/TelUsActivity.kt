/*
 * Shows the contact page. initView sets the title, and initData asks TelUsPresenter for the
 * contact details. onGetTelUs then fills the QR image, phone and address from the returned
 * TelUsBean, and onFail shows the failure message as a toast.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.TelUsBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.TelUsPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.TelUsView
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.showToast

class TelUsActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), TelUsView {

    private lateinit var telUsPresenter: TelUsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the presenter field is assigned before the base
        // class's setup runs.
        telUsPresenter = TelUsPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tel_us
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "联系我们"
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        telUsPresenter.getTelUs()
    }

    override fun onClick(v: View?) {
    }

    override fun onGetTelUs(telUsBean: TelUsBean) {
        // The QR code path is relative and gets the resource host prefix; R.mipmap.img_default is
        // passed as the default image.
        GlideUtils.loadImageViewOnDefaultImg(this, "http://resource.shop.example/" + telUsBean.contactUs.wxqrcode, findViewById<ImageView>(R.id.iv_tel_us_qr_code), R.mipmap.img_default)
        findViewById<TextView>(R.id.tv_tel_us_phone).text = "电话:"+telUsBean.contactUs.phoneNo
        findViewById<TextView>(R.id.tv_tel_us_address).text = "地址:"+telUsBean.contactUs.address
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }

    /**
     * Returns null because this screen keeps its presenter in its own telUsPresenter field.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }
}
