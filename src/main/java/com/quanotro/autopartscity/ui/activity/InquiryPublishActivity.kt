/*
 * Takes a 17-character VIN from typing, from a scan screen or from a picked or cropped image,
 * queries it, and opens VINActivity with the result or, when there is none, offers a retry or a
 * manual brand choice. Every path ends in vinQueryPresenter.queryVin after a fresh WaitDialog is
 * shown. Image paths first call vinDistinguishPresenter.distinguishVin, whose callback writes the
 * recognised code into the field and then queries it. The callbacks all dismiss loadingDialog, so
 * a dialog has to be created before each request. The result handlers read the VIN back from the
 * edit field, not from the request.
 */
package com.quanotro.autopartscity.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.VinDistinguishBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.VinDistinguishPresenter
import com.quanotro.autopartscity.mvp.presenter.VinQueryPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.VinDistinguishView
import com.quanotro.autopartscity.mvp.view.VinQueryView
import com.quanotro.autopartscity.ui.second.activity.ScanCarInfoActivity
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.photocrop.CropImageUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.AtyUtils
import com.quanotro.autopartscity.utils2.MyUtils
import kotlinx.android.synthetic.main.activity_inquiry_publish.*
import java.util.Locale

class InquiryPublishActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), VinQueryView, VinDistinguishView {
    /**
     * Assigned in both initView and initData; reports back through onQueryVin, onNoVin or onFail.
     */
    private lateinit var vinQueryPresenter: VinQueryPresenter
    /**
     * Replaced by a new WaitDialog before each request, and the callbacks dismiss whichever
     * instance is current.
     */
    private lateinit var loadingDialog: WaitDialog
    private lateinit var vinDistinguishPresenter: VinDistinguishPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_publish
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initView() {
        tv_title.text = "发布询价"
        // The length filter caps the field at 17 characters, so with the check in the button
        // handler only a trimmed text of exactly 17 characters is submitted.
        et_inquiry_publish.filters = arrayOf<InputFilter>(EditeTextInputFilter(), InputFilter.LengthFilter(17))
        vinQueryPresenter = VinQueryPresenter(this)
        vinDistinguishPresenter = VinDistinguishPresenter(this)
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            finish()
        }

        iv_inquiry_publish_take_pic.setOnClickListener {

            AtyUtils.closeSoftInput(mActivity)

            // Request code 13 is handled by the matching branch in onActivityResult.
            startActivityForResult(Intent(mActivity,ScanCarInfoActivity::class.java).putExtra("ask",1).putExtra("index",1).putExtra("just",true), 13)
        }
        btn_inquiry_publish.setOnClickListener {
            val length = et_inquiry_publish.text.toString().trim().length
            // For example, a 16-character entry gives length 16, so the toast is shown and no
            // query or dialog starts.
            if (length < 17) {
                showToast("请输入17位车架号")
                return@setOnClickListener
            }
            loadingDialog = WaitDialog(this)
            loadingDialog.show()
            // This path sends the trimmed text as typed, without upper-casing, while onQueryVin
            // upper-cases the value it stores.
            vinQueryPresenter.queryVin(et_inquiry_publish.text.toString().trim())
        }
        MyUtils.setTransfer(et_inquiry_publish)
    }

    override fun initData() {
        vinQueryPresenter = VinQueryPresenter(this)
        vinDistinguishPresenter = VinDistinguishPresenter(this)
        // Lets a caller open this screen with a VIN that is put in the field and queried at once.
        if (intent.hasExtra("content")){
            et_inquiry_publish.setText(intent.getStringExtra("content"))
            loadingDialog = WaitDialog(this)
            loadingDialog.show()
            vinQueryPresenter.queryVin(et_inquiry_publish.text.toString().trim().toUpperCase(Locale.getDefault()))
        }
    }

    override fun onClick(v: View?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000
                && resultCode == Activity.RESULT_OK) {
            val selectList = data?.getStringArrayListExtra("select_result")
            loadingDialog = WaitDialog(this)
            loadingDialog.show()
            // Only the first selected path is sent for recognition.
            vinDistinguishPresenter.distinguishVin(selectList?.get(0)!!)
        }
        // result of the VIN scan screen
        if (requestCode == 13) {
            // A missing intent or an empty content leaves the field unchanged and starts no query.
            if (data != null) {
                val content = data.getStringExtra("content")
                if (TextUtils.isEmpty(content)) {
                    return
                }
                et_inquiry_publish.setText(content)

                // setText runs the field's filters, so content longer than 17 is cut, and
                // setSelection past the text end throws; the catch keeps that from crashing.
                try {
                    et_inquiry_publish.setSelection(content!!.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                loadingDialog = WaitDialog(this)
                loadingDialog.show()
                vinQueryPresenter.queryVin(et_inquiry_publish.text.toString().trim().toUpperCase(Locale.getDefault()))
            }
        }
        // Every result, including codes 13 and 10000, is also passed to CropImageUtils, which
        // calls back only for the photo, pick and crop steps it recognises.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, object : CropImageUtils.OnResultListener {
            override fun takePhotoFinish(path: String?) {//拍照结束
                CropImageUtils.getInstance().cropPicture(this@InquiryPublishActivity, path, 200
                        , 100)
            }

            override fun selectPictureFinish(path: String?) {//选择照片接口
                CropImageUtils.getInstance().cropPicture(this@InquiryPublishActivity
                        , path, 200
                        , 100)
            }

            override fun cropPictureFinish(path: String?) { //图片裁切接口返回裁切结果
                loadingDialog = WaitDialog(this@InquiryPublishActivity)
                loadingDialog.show()
                // The cropped image goes to recognition, which leads to distinguishVin and then a
                // query.
                vinDistinguishPresenter.distinguishVin(path!!)
            }
        })
    }

    override fun onQueryVin(vinQueryBean: VinQueryBean) {
        loadingDialog.dismiss()
        // vinNo comes from the field, upper-cased, so the next screen gets the VIN the user saw.
        vinQueryBean.vinNo = et_inquiry_publish.text.toString().trim().toUpperCase(Locale.getDefault())
        val intent = Intent(this@InquiryPublishActivity, VINActivity::class.java)
        intent.putExtra("vinInfo", vinQueryBean)
        startActivity(intent)
    }

    override fun onNoVin() {
        loadingDialog.dismiss()
        val noVinDialog = BtnTwoDialog(this, -1)
        noVinDialog.show()
        noVinDialog.setMsg("您输入的车架号没有查询结果")
        noVinDialog.setCancleMsg("重新输入")
        noVinDialog.setConfirmMsg("手动选择")
        noVinDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            // Opens BrandActivity with type 3 and the current VIN so the vehicle can be picked by
            // hand.
            override fun onConfirm() {
                noVinDialog.dismiss()
                val intent = Intent(this@InquiryPublishActivity, BrandActivity::class.java)
                intent.putExtra("type", 3)
                intent.putExtra("vinNo", et_inquiry_publish.text.toString().trim().toUpperCase(Locale.getDefault()))
                startActivity(intent)
            }

            override fun onCancle() {
                noVinDialog.dismiss()
                // Clearing the field lets the user type a new VIN.
                et_inquiry_publish.setText("")
            }
        })
    }

    override fun distinguishVin(vinDistinguishBean: VinDistinguishBean) {
        loadingDialog.dismiss()
        // The recognised code is written to the field first because onQueryVin and onNoVin read
        // the VIN back from it.
        et_inquiry_publish.setText(vinDistinguishBean.vinCode)
        loadingDialog = WaitDialog(this)
        loadingDialog.show()
        vinQueryPresenter.queryVin(vinDistinguishBean.vinCode)
    }

    override fun onFail(msg: String) {
        // Shared failure path for both presenters; it only dismisses the dialog and shows the
        // message.
        showToast(msg)
        loadingDialog.dismiss()
    }
}
