/*
 * Drives the screen that publishes a parts inquiry for a vehicle taken from a VIN lookup. The
 * vehicle comes from the launching intent. Quality options are loaded through one presenter, and
 * the finished inquiry is sent through another. Parts, car photos and part photos come back from
 * other screens through onActivityResult with request codes 100, 101 and 102. Each list is held by
 * reference in its adapter, so every change is made in place and followed by notifyDataSetChanged.
 * Publishing checks the parts and quality lists, serializes them and shows a wait dialog, which
 * the success or failure callback then dismisses.
 */
package com.quanotro.autopartscity.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryPartsAdapter
import com.quanotro.autopartscity.adapter.InquiryQualityAdapter
import com.quanotro.autopartscity.adapter.PicPublishAdapter
import com.quanotro.autopartscity.bean.InquiryAddPartsBean
import com.quanotro.autopartscity.bean.InquityQualityBean
import com.quanotro.autopartscity.bean.InquityQualityListBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryPublishTypeOnePresenter
import com.quanotro.autopartscity.mvp.presenter.InquiryQualityPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryPublishTypeOneView
import com.quanotro.autopartscity.mvp.view.InquiryQualityView
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.PicUtils
import com.quanotro.autopartscity.utils2.AtyUtils

import kotlinx.android.synthetic.main.activity_inquiry_type_one.*

class InquiryTypeOneActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryPublishTypeOneView, InquiryQualityView {
    // Set from the "isSelected" extra; it only decides whether the brand or the car type is shown,
    // because both publish branches send the same values.
    private var isSelect : Boolean = false
    // carArrayList backs the car photo grid, and carTempList is handed to the picker; onItemDel
    // removes the same position from both, so they must hold the same items in the same order.
    private var carArrayList = ArrayList<String>()
    private var carTempList = ArrayList<String>()
    private var partsArrayList = ArrayList<String>()
    private var partsTempList = ArrayList<String>()
    // Parts returned by InquiryAddPartsActivity; publishing is refused while this is empty.
    private var partsData = ArrayList<InquiryAddPartsBean>()
    // Filled by onGetInquiryQuality; the adapter toggles isChecked, and at least one entry must be
    // checked before publishing.
    private var qualityData = ArrayList<InquityQualityBean>()
    // Read from the "vinInfo" extra with a non-null cast, so the launching intent must carry it.
    private lateinit var vinQueryBean : VinQueryBean
    private lateinit var inquiryPublishTypeOnePresenter : InquiryPublishTypeOnePresenter
    private lateinit var inquiryQualityPresenter : InquiryQualityPresenter

    // Created anew on each publish attempt; onFail checks isInitialized because a quality-load
    // failure can arrive before any publish.
    private lateinit var loadingDialog : WaitDialog

    // No base-managed presenter; this screen builds and owns its two presenters itself.
    override fun createPresenter(): BasePersenter<BaseView>?  = null

    // The quality presenter is created before super.onCreate, so it already exists if the base
    // onCreate leads to initData; the publish presenter is only used later, from clicks and
    // callbacks.
    override fun onCreate(savedInstanceState: Bundle?) {
        vinQueryBean = intent.getSerializableExtra("vinInfo") as VinQueryBean
        isSelect =  intent.getBooleanExtra("isSelected",false)
        inquiryQualityPresenter = InquiryQualityPresenter(this)
        super.onCreate(savedInstanceState)
        inquiryPublishTypeOnePresenter = InquiryPublishTypeOnePresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_inquiry_type_one

    override fun initView() {
        tv_title.text = "发布询价"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "发布"
        // Besides the custom filter, LengthFilter caps the remark at 20 characters.
        et_inquiry_type_one_t2_remark.filters = arrayOf<InputFilter>(EditeTextInputFilter(), InputFilter.LengthFilter(20))

        tv_inquiry_manifest_vin_no.text = vinQueryBean.vinNo


        if(isSelect){
            tv_inquiry_type_one_t2_brand.text = vinQueryBean.brand
            tv_inquiry_type_one_type.visibility = View.GONE
        }else{
            tv_inquiry_type_one_type.visibility = View.VISIBLE
            tv_inquiry_type_one_type.text = vinQueryBean.carType
        }

        val context = this
        rv_inquiry_type_add_parts.layoutManager = LinearLayoutManager(this)
        rv_inquiry_type_add_parts.adapter = InquiryPartsAdapter(context,partsData)
        // Nested scrolling is off so the list scrolls together with the outer scroll view instead
        // of on its own.
        rv_inquiry_type_add_parts.isNestedScrollingEnabled = false
        rv_inquiry_type_add_parts.isFocusableInTouchMode = false
        rv_inquiry_type_add_parts.requestFocus() //不加的话nestedscrollview会一开始不在最顶部

        // Quality options are laid out three per row, like the two photo grids below.
        rv_inquiry_type_bottom_quality.layoutManager = GridLayoutManager(context,3)
        rv_inquiry_type_bottom_quality.adapter = InquiryQualityAdapter(context,qualityData)
        rv_inquiry_type_bottom_quality.isNestedScrollingEnabled = false
        rv_inquiry_type_bottom_quality.isFocusableInTouchMode = false
        rv_inquiry_type_bottom_quality.requestFocus()

        rv_inquiry_type_car_select_pic.layoutManager = GridLayoutManager(context,3)
        rv_inquiry_type_car_select_pic.adapter = PicPublishAdapter(context,carArrayList)

        rv_inquiry_type_parts_select_pic.layoutManager = GridLayoutManager(context,3)
        rv_inquiry_type_parts_select_pic.adapter = PicPublishAdapter(context,partsArrayList)

    }

    override fun setListener() {
        iv_back.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            finish()
        }
        // The callback receives the toggled position; only the "其他" option matters, showing the
        // extra remark field and scrolling to the bottom so that field is visible.
        val bottomQualityAdapter = rv_inquiry_type_bottom_quality.adapter as InquiryQualityAdapter
        bottomQualityAdapter.setOnInquiryQualityCheckedChangedListener {
            if(qualityData[it].text == "其他"){
                if(qualityData[it].isChecked){
                    et_inquiry_type_bottom_remark.visibility = View.VISIBLE
                    nsv_inquiry_type_one.fullScroll(View.FOCUS_DOWN)
                }else{
                    et_inquiry_type_bottom_remark.visibility = View.GONE
                }
            }
        }

        iv_inquiry_type_car_lab.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            // Request code 100 routes the picker result to the car list; at most 9 pictures may be
            // chosen.
            PicUtils.openAblumToSelectPic(this@InquiryTypeOneActivity, carTempList,100,9)
        }
        iv_inquiry_type_parts_lab.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            PicUtils.openAblumToSelectPic(this@InquiryTypeOneActivity, partsTempList,101,9)
        }
        tv_right.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            publishInquiry()
        }
        btn_inquiry_type_one_publish.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            publishInquiry()
        }
        // Sends the current parts so the next screen can edit them; its result (code 102) replaces
        // partsData as a whole.
        ll_inquiry_type_add_parts.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            val intent = Intent(this@InquiryTypeOneActivity,InquiryAddPartsActivity::class.java)
            intent.putExtra("data",partsData)
            startActivityForResult(intent,102)
        }

        val picCarAdapter = rv_inquiry_type_car_select_pic.adapter as PicPublishAdapter
        picCarAdapter.setPicClickListener(object : PicPublishAdapter.PicClickListener{
            override fun onItemClick(position: Int) { }

            override fun onEmptyBtnClick() {
                PicUtils.openAblumToSelectPic(this@InquiryTypeOneActivity, carTempList,100,9)
            }

            // Deleting the last photo makes updateCarPicUI hide the grid and bring back the add
            // button.
            override fun onItemDel(position: Int) {
                carArrayList.removeAt(position)
                carTempList.removeAt(position)
                rv_inquiry_type_car_select_pic.adapter?.notifyDataSetChanged()
                updateCarPicUI()
            }

        })

        val picPartsAdapter = rv_inquiry_type_parts_select_pic.adapter as PicPublishAdapter
        picPartsAdapter.setPicClickListener(object : PicPublishAdapter.PicClickListener{
            override fun onItemClick(position: Int) { }

            override fun onEmptyBtnClick() {
                PicUtils.openAblumToSelectPic(this@InquiryTypeOneActivity, partsTempList,101,9)
            }

            override fun onItemDel(position: Int) {
                partsArrayList.removeAt(position)
                partsTempList.removeAt(position)
                rv_inquiry_type_parts_select_pic.adapter?.notifyDataSetChanged()
                updatePartsPicUI()
            }

        })

    }

    override fun initData() {
        inquiryQualityPresenter.getInquiryQuality()
    }

    override fun setStateBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true,1.0f).init()
    }

    // Results with any other code, a non-OK result or null data are ignored; each handled result
    // replaces its list rather than appending to it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 100 && resultCode == Activity.RESULT_OK && data!=null){
            val resultArray = data.getStringArrayListExtra("select_result")
            carArrayList.clear()
            carArrayList.addAll(resultArray)
            rv_inquiry_type_car_select_pic.adapter?.notifyDataSetChanged()
            updateCarPicUI()
        }else if(requestCode == 101 && resultCode == Activity.RESULT_OK && data !=null){
            val resultArray = data.getStringArrayListExtra("select_result")
            partsArrayList.clear()
            partsArrayList.addAll(resultArray)
            rv_inquiry_type_parts_select_pic.adapter?.notifyDataSetChanged()
            updatePartsPicUI()
        }else if(requestCode == 102 && resultCode == Activity.RESULT_OK && data!=null){
            val addPartsBeen = data.getSerializableExtra("addPartsBeen") as ArrayList<InquiryAddPartsBean>
            partsData.clear()
            partsData.addAll(addPartsBeen)
            rv_inquiry_type_add_parts.adapter?.notifyDataSetChanged()
        }
    }

    // With an empty list, the placeholder button shows and the grid is hidden; for example, 2
    // photos show the grid and hide the button.
    private fun updateCarPicUI(){
        if(carArrayList.isEmpty()){
            rv_inquiry_type_car_select_pic.visibility = View.GONE
            iv_inquiry_type_car_lab.visibility = View.VISIBLE
        }else{
            rv_inquiry_type_car_select_pic.visibility = View.VISIBLE
            iv_inquiry_type_car_lab.visibility = View.GONE
        }
    }

    private fun updatePartsPicUI(){
        if(partsArrayList.isEmpty()){
            rv_inquiry_type_parts_select_pic.visibility = View.GONE
            iv_inquiry_type_parts_lab.visibility = View.VISIBLE
        }else{
            rv_inquiry_type_parts_select_pic.visibility = View.VISIBLE
            iv_inquiry_type_parts_lab.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {}

    // Nothing is sent and no dialog is shown unless validateData passes.
    private fun publishInquiry(){
        if(validateData()){
            // The request uses partsName, so each part's fittingsName is copied into it before
            // serializing.
            for(partsBean in partsData){
                partsBean.partsName = partsBean.fittingsName
            }
            val partsGson = Gson().toJson(partsData)
            val sb = StringBuilder()
            // Checked codes are joined with commas; for example, checked codes 1 and 3 give "1,3,"
            // and the trailing comma is then deleted to leave "1,3".
            for(qualityInfo in qualityData){
                if(qualityInfo.isChecked){
                    sb.append(qualityInfo.code + ",")
                }
            }
            // Validation guarantees at least one checked quality, so the builder is not empty
            // here; the guard still keeps lastIndexOf from returning -1.
            if(!TextUtils.isEmpty(sb.toString())){
                sb.deleteCharAt(sb.lastIndexOf(","))
            }

            loadingDialog = WaitDialog(this)
            loadingDialog.show()

            // Both branches build identical arguments; isSelect does not change what is sent.
            if(isSelect){
                val vinNo = vinQueryBean.vinNo
                // TextUtils.isEmpty is true for null as well, so a missing brandId is sent as an
                // empty string.
                val brandId = if(TextUtils.isEmpty(vinQueryBean.brandId)) "" else vinQueryBean.brandId

                val t2Remark = et_inquiry_type_one_t2_remark.text.toString().trim()
                val qualityCode = sb.toString()
                val bottomRemark = et_inquiry_type_bottom_remark.text.toString().trim()

                inquiryPublishTypeOnePresenter.publishInquiryTypeOne(this,vinNo,brandId,t2Remark, qualityCode,bottomRemark,partsGson,carArrayList,partsArrayList)
            }else{
                val vinNo = vinQueryBean.vinNo
                val brandId = if(TextUtils.isEmpty(vinQueryBean.brandId)) "" else vinQueryBean.brandId

                val t2Remark = et_inquiry_type_one_t2_remark.text.toString().trim()
                val qualityCode = sb.toString()
                val bottomRemark = et_inquiry_type_bottom_remark.text.toString().trim()

                inquiryPublishTypeOnePresenter.publishInquiryTypeOne(this,vinNo,brandId,t2Remark, qualityCode,bottomRemark,partsGson,carArrayList,partsArrayList)
            }

        }
    }

    // Checks run in order: parts first, then quality, and only the first failure is shown as a
    // toast.
    private fun validateData() : Boolean{
        if(partsData.isEmpty()){
            showToast(this,"请添加配件")
            return false
        }

        var isQualityChecked = false
        for(qualityBean in qualityData){
            if(qualityBean.isChecked){
                isQualityChecked = true
                break
            }
        }

        if(!isQualityChecked){
            showToast(this,"请勾选品质")
            return false
        }
        return true
    }

    // Called after a successful publish; it closes the dialog opened in publishInquiry.
    override fun onPublishInquiryTypeOne(msg: String) {
        loadingDialog.dismiss()
        showToast(this,msg)
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity and
        // hands it this intent instead of creating a new one; the "position" extra of 2 goes along
        // with it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("position", 2)
        startActivity(intent)
    }


    // Replaces the options as a whole, so a repeated load does not duplicate entries, and any
    // earlier checks are lost.
    override fun onGetInquiryQuality(inquityQualityListBean: InquityQualityListBean) {
        qualityData.clear()
        qualityData.addAll(inquityQualityListBean.qualityList)
        rv_inquiry_type_bottom_quality.adapter?.notifyDataSetChanged()
    }

    // Shared by the quality-load and publish failures, so the dialog may never have been created.
    override fun onFail(msg: String) {
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
        showToast(this,msg)
    }

}
