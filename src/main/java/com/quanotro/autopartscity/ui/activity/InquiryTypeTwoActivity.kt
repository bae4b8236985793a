/*
 * Collects a second kind of parts inquiry for a vehicle identified by a VIN passed in through the
 * intent. The screen gathers optional car photos, required purchase-list photos, at least one
 * quality option and two free-text remarks, then sends them to InquiryPublishTypeTwoPresenter.
 * Quality options come in asynchronously through InquiryQualityPresenter into qualityData, which
 * the grid adapter shares by reference. Photo picks return through onActivityResult under request
 * codes 100 and 101, replacing the shown lists. A successful publish returns to MainActivity, and
 * a failure only dismisses the dialog and shows the message.
 */
package com.quanotro.autopartscity.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryQualityAdapter
import com.quanotro.autopartscity.adapter.PicPublishAdapter
import com.quanotro.autopartscity.bean.InquityQualityBean
import com.quanotro.autopartscity.bean.InquityQualityListBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryPublishTypeTwoPresenter
import com.quanotro.autopartscity.mvp.presenter.InquiryQualityPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryPublishTypeTwoView
import com.quanotro.autopartscity.mvp.view.InquiryQualityView
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.PicUtils
import com.quanotro.autopartscity.utils2.AtyUtils
import kotlinx.android.synthetic.main.activity_inquiry_type_two.*

class InquiryTypeTwoActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryQualityView, InquiryPublishTypeTwoView {

    // Car photo paths shown by the car grid and sent on publish; the adapter holds this same list,
    // so it is changed in place and never reassigned.
    private val carArrayList = ArrayList<String>()
    // Passed to the picker for car photos; deletion removes the same index here and in
    // carArrayList, so both lists must keep entries in matching order.
    private val carTempList = ArrayList<String>()
    private val receiveArrayList = ArrayList<String>()
    private val receiveTempList = ArrayList<String>()
    private lateinit var vinQueryBean: VinQueryBean
    private lateinit var inquiryQualityPresenter: InquiryQualityPresenter
    private lateinit var inquiryPublishTypeTwoPresenter: InquiryPublishTypeTwoPresenter
    private lateinit var loadingDialog: WaitDialog
    // When true, the car type line is hidden instead of showing vinQueryBean.carType.
    private var isSelect: Boolean = false
    // Shared with InquiryQualityAdapter, which flips isChecked on its items; it is refilled in
    // place so the adapter keeps seeing the current data.
    private val qualityData = ArrayList<InquityQualityBean>()


    // The extras and the quality presenter are set before super.onCreate so they are ready for
    // initView and initData; the caller must supply a "vinInfo" extra, since casting a missing one
    // to the non-null VinQueryBean throws.
    override fun onCreate(savedInstanceState: Bundle?) {
        isSelect = intent.getBooleanExtra("isSelected", false)
        vinQueryBean = intent.getSerializableExtra("vinInfo") as VinQueryBean
        inquiryQualityPresenter = InquiryQualityPresenter(this)
        super.onCreate(savedInstanceState)
        inquiryPublishTypeTwoPresenter = InquiryPublishTypeTwoPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_inquiry_type_two

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun initView() {
        tv_title.text = "发布询价"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "发布"
        // Limits the top remark to 20 characters, with EditeTextInputFilter applied first.
        et_inquiry_type_remark.filters = arrayOf(EditeTextInputFilter(), InputFilter.LengthFilter(20))
        tv_inquiry_type_two_vin.text = vinQueryBean.vinNo
        tv_inquiry_type_two_brand.text = vinQueryBean.brand
        if (isSelect) {
            tv_inquiry_type_two_type.visibility = View.GONE
        } else {
            tv_inquiry_type_two_type.visibility = View.VISIBLE
            tv_inquiry_type_two_type.text = vinQueryBean.carType
        }

        rv_inquiry_type_car_pic_select_pic.layoutManager = GridLayoutManager(this, 3)
        rv_inquiry_type_car_pic_select_pic.adapter = PicPublishAdapter(this, carArrayList)
        rv_inquiry_type_receive_select_pic.layoutManager = GridLayoutManager(this, 3)
        rv_inquiry_type_receive_select_pic.adapter = PicPublishAdapter(this, receiveArrayList)
        rv_inquiry_type_bottom_quality.layoutManager = GridLayoutManager(this, 3)
        // All three grids use three columns.
        rv_inquiry_type_bottom_quality.adapter = InquiryQualityAdapter(this, qualityData)

        rv_inquiry_type_bottom_quality.isNestedScrollingEnabled = false
        rv_inquiry_type_bottom_quality.isFocusableInTouchMode = false
        rv_inquiry_type_bottom_quality.requestFocus()
    }


    override fun setListener() {
        iv_back.setOnClickListener {
            AtyUtils.closeSoftInput(getMActivity())
            finish()
        }
        tv_right.setOnClickListener { publishInquiry() }
        btn_inquiry_type_two_publish.setOnClickListener { publishInquiry() }

        (rv_inquiry_type_bottom_quality.adapter as InquiryQualityAdapter).setOnInquiryQualityCheckedChangedListener { position ->
            if (qualityData[position].text == "其他") {
                if (qualityData[position].isChecked) {
                    et_inquiry_type_bottom_remark.visibility = View.VISIBLE
                    nsv_inquiry_type_two.fullScroll(View.FOCUS_DOWN)
                } else {
                    et_inquiry_type_bottom_remark.visibility = View.GONE
                }
            }
        }

        // The lab image is the entry point while a list is empty; once photos exist the grid's
        // empty button opens the picker instead.
        iv_inquiry_type_receive_lab.setOnClickListener {
            AtyUtils.closeSoftInput(getMActivity())
            PicUtils.openAblumToSelectPic(this, receiveTempList, 101, 9)
        }
        iv_inquiry_type_car_pic_lab.setOnClickListener {
            AtyUtils.closeSoftInput(getMActivity())
            PicUtils.openAblumToSelectPic(this, carTempList, 100, 9)
        }

        (rv_inquiry_type_car_pic_select_pic.adapter as PicPublishAdapter).setPicClickListener(object : PicPublishAdapter.PicClickListener {
            // Removes the index from both lists, then refreshes the grid and swaps back to the lab
            // image when the last photo is gone.
            override fun onItemDel(position: Int) {
                carArrayList.removeAt(position)
                carTempList.removeAt(position)
                rv_inquiry_type_car_pic_select_pic.adapter?.notifyDataSetChanged()
                updateCarPicUI()
            }

            override fun onEmptyBtnClick() {
                PicUtils.openAblumToSelectPic(this@InquiryTypeTwoActivity, carTempList, 100, 9)
            }

            override fun onItemClick(position: Int) {
            }

        })

        (rv_inquiry_type_receive_select_pic.adapter as PicPublishAdapter).setPicClickListener(object : PicPublishAdapter.PicClickListener {
            override fun onItemDel(position: Int) {
                receiveArrayList.removeAt(position)
                receiveTempList.removeAt(position)
                rv_inquiry_type_receive_select_pic.adapter?.notifyDataSetChanged()
                updateRecivedPicUI()
            }

            override fun onEmptyBtnClick() {
                PicUtils.openAblumToSelectPic(this@InquiryTypeTwoActivity, receiveTempList, 101, 9)
            }

            override fun onItemClick(position: Int) {
            }

        })
    }

    override fun onClick(v: View) {
    }

    // Builds a comma-joined code string from checked qualities: codes "A" and "C" checked give
    // "A,C," and the trailing comma is then dropped, giving "A,C".
    private fun publishInquiry() {
        AtyUtils.closeSoftInput(getMActivity())
        if (validateData()) {
            val sb = StringBuilder()
            for (qualityData in qualityData) {
                if (qualityData.isChecked) {
                    sb.append(qualityData.code + ",")
                }
            }
            // validateData already requires a checked option, so this guard mainly keeps
            // deleteCharAt from running on an empty builder.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.lastIndexOf(","))
            }
            // A new dialog is created per attempt and dismissed by onPublishInquiryTypeTwo or
            // onFail.
            loadingDialog = WaitDialog(this)
            loadingDialog.show()
            // A null or empty brandId is sent as "", and both remarks are trimmed; the bottom
            // remark is sent even when its field is hidden.
            inquiryPublishTypeTwoPresenter.publishInquiryTypeTwo(this, vinQueryBean.vinNo, if (TextUtils.isEmpty(vinQueryBean.brandId)) "" else vinQueryBean.brandId, et_inquiry_type_remark.text.toString().trim(), sb.toString(), et_inquiry_type_bottom_remark.text.toString().trim(), carArrayList, receiveArrayList)
        }
    }


    // Shows the grid when it has photos and the lab image otherwise, so exactly one of the two is
    // visible.
    private fun updateRecivedPicUI() {
        if (receiveArrayList.isEmpty()) {
            rv_inquiry_type_receive_select_pic.visibility = View.GONE
            iv_inquiry_type_receive_lab.visibility = View.VISIBLE
        } else {
            rv_inquiry_type_receive_select_pic.visibility = View.VISIBLE
            iv_inquiry_type_receive_lab.visibility = View.GONE
        }
    }

    private fun updateCarPicUI() {
        if (carArrayList.isEmpty()) {
            rv_inquiry_type_car_pic_select_pic.visibility = View.GONE
            iv_inquiry_type_car_pic_lab.visibility = View.VISIBLE
        } else {
            rv_inquiry_type_car_pic_select_pic.visibility = View.VISIBLE
            iv_inquiry_type_car_pic_lab.visibility = View.GONE
        }
    }

    // Checks run in order, purchase-list photos first and then quality, and the first failure
    // shows its toast and stops; car photos are optional.
    private fun validateData(): Boolean {
        if (receiveArrayList.isEmpty()) {
            showToast("请选择采购清单")
            return false
        }
        var isVali = false
        for (qualityData in qualityData) {
            if (qualityData.isChecked) {
                isVali = true
                break
            }
        }
        if (!isVali) {
            showToast("请勾选品质")
            return false
        }
        return true
    }

    // Starts the asynchronous quality load; results arrive in onGetInquiryQuality or onFail.
    override fun initData() {
        inquiryQualityPresenter.getInquiryQuality()
    }

    override fun setStateBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true, 1.0f).init()
    }

    // Request code 100: car photos, 101: purchase list photos
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data counts; a cancelled pick leaves the current list untouched,
        // and an accepted one replaces it entirely rather than appending.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val list = data.getStringArrayListExtra("select_result")
            carArrayList.clear()
            carArrayList.addAll(list)
            if (rv_inquiry_type_car_pic_select_pic.adapter != null) {
                rv_inquiry_type_car_pic_select_pic.adapter!!.notifyDataSetChanged()
            }
            updateCarPicUI()
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val list = data.getStringArrayListExtra("select_result")
            receiveArrayList.clear()
            receiveArrayList.addAll(list)
            if (rv_inquiry_type_receive_select_pic.adapter != null) {
                rv_inquiry_type_receive_select_pic.adapter!!.notifyDataSetChanged()
            }
            updateRecivedPicUI()
        }
    }

    // Replaces the options wholesale, so any earlier check marks are lost if this runs again.
    override fun onGetInquiryQuality(inquityQualityListBean: InquityQualityListBean) {
        qualityData.clear()
        qualityData.addAll(inquityQualityListBean.qualityList)
        rv_inquiry_type_bottom_quality.adapter?.let {
            if (rv_inquiry_type_bottom_quality.adapter != null) {
                rv_inquiry_type_bottom_quality.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onPublishInquiryTypeTwo(msg: String) {
        if(null!=loadingDialog) {
            loadingDialog.dismiss()
        }
        showToast(msg)
        var intent = Intent(this@InquiryTypeTwoActivity, MainActivity::class.java);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and closes the
        // activities above it, including this one, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("position", 2)
        startActivity(intent)
    }
    // Failures from either presenter can arrive here, including the quality load before any
    // publish, so the dialog is dismissed only if one was created.
    override fun onFail(msg: String) {
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
        showToast(msg)
    }
}
