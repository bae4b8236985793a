/*
 * Shows one inquiry's detail. It reads the inquiry id from the launching intent, asks one
 * presenter for the inquiry and another for the quality options, and fills text views and
 * RecyclerViews from the two answers. The picture and quality adapters are built once in initView
 * over this activity's own lists. The callbacks therefore refill those lists in place and notify
 * the adapter. The parts-name list is the exception: it gets a new layout manager and adapter in
 * each detail answer. The quality codes from the detail are kept in a field, so options are ticked
 * whichever callback arrives first.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryDetailPartsAdapter
import com.quanotro.autopartscity.adapter.InquiryQualityAdapter
import com.quanotro.autopartscity.adapter.PicAdapter
import com.quanotro.autopartscity.bean.InquiryInfoBean
import com.quanotro.autopartscity.bean.InquiryPartsInfoBean
import com.quanotro.autopartscity.bean.InquityQualityBean
import com.quanotro.autopartscity.bean.InquityQualityListBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.InquiryQualityPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryDetailView
import com.quanotro.autopartscity.mvp.view.InquiryQualityView
import kotlinx.android.synthetic.main.activity_inquiry_detail.*

/**
 * 询价清单详情
 */
class InquiryDetailActivity : BaseActivity<BaseView ,BasePersenter<BaseView>>() , InquiryDetailView , InquiryQualityView {

    private var inquiryId = ""
    private var partsData = arrayListOf<InquiryPartsInfoBean>()
    // These three lists, like qualityData, are handed to adapters, so the same instances must be
    // kept and refilled rather than reassigned.
    private var carImgsData = arrayListOf<String>()
    private var partsImgsData = arrayListOf<String>()
    private var orderImgsData = arrayListOf<String>()
    private var qualityData = arrayListOf<InquityQualityBean>()
    // Codes from the last detail whose quality text was not empty; an empty list until then, and
    // it is read by onGetInquiryQuality.
    private var quality = listOf<String>()
    private lateinit var inquiryDetailPresenter: InquiryDetailPresenter
    private lateinit var inquiryQualityPresenter: InquiryQualityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The !! throws if the activity was started without an "inquiryId" extra.
        inquiryId = intent.getStringExtra("inquiryId")!!
        inquiryDetailPresenter = InquiryDetailPresenter(this)
        inquiryQualityPresenter = InquiryQualityPresenter(this)
        // The id and both presenters are assigned before super.onCreate, so any override run from
        // the base setup finds them initialised.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_detail
    }


    override fun initView() {
        tv_title.text = "询价详情"
        tv_inquiry_manifest_tips.visibility = View.GONE
        rv_inquiry_detail_car_pic.layoutManager = GridLayoutManager(this ,3)
        // The adapter holds carImgsData itself, so onGetInquiryDetail shows new pictures by
        // refilling that list and calling notifyDataSetChanged.
        rv_inquiry_detail_car_pic.adapter = PicAdapter(this ,carImgsData ,carImgsData)
        rv_inquiry_detail_car_pic.isNestedScrollingEnabled = false
        rv_inquiry_detail_car_pic.isFocusableInTouchMode = false
        rv_inquiry_detail_car_pic.requestFocus()
        rv_inquiry_detail_parts_pic.layoutManager = GridLayoutManager(this ,3)
        rv_inquiry_detail_parts_pic.adapter = PicAdapter(this ,partsImgsData ,partsImgsData)
        rv_inquiry_detail_parts_pic.isNestedScrollingEnabled = false
        rv_inquiry_detail_parts_pic.isFocusableInTouchMode = false
        rv_inquiry_detail_parts_pic.requestFocus()
        rv_inquiry_detail_quality.layoutManager = GridLayoutManager(this ,3)
        // qualityData is empty at this point and stays empty until onGetInquiryQuality fills it.
        rv_inquiry_detail_quality.adapter = InquiryQualityAdapter(this ,qualityData ,false)
        rv_inquiry_detail_quality.isNestedScrollingEnabled = false
        rv_inquiry_detail_quality.isFocusableInTouchMode = false
        rv_inquiry_detail_quality.requestFocus()
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // The two requests are independent. The detail's qualities are kept, so they are ticked
        // whichever answer comes last.
        inquiryQualityPresenter.getInquiryQuality()
        inquiryDetailPresenter.getInquiryDetail(inquiryId)
    }

    // No base presenter is used; this screen drives its own two presenters, created in onCreate.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    // Nothing is handled here; the back button gets its listener in setListener.
    override fun onClick(v: View?) {
    }

    override fun onGetInquiryDetail(inquiryInfoBean: InquiryInfoBean) {
        tv_inquiry_manifest_vin_no.text = inquiryInfoBean.enquiryInfo.vinCode
        tv_inquiry_manifest_title.text = inquiryInfoBean.enquiryInfo.carInfo.brand
        tv_inquiry_manifest_parts.text = inquiryInfoBean.enquiryInfo.carInfo.carType
        tv_include_inquiry_manifest_top_remark.visibility = View.VISIBLE
        tv_include_inquiry_manifest_top_remark.text = "备注:  "+inquiryInfoBean.enquiryInfo.beizhu
        // An empty or null employee name hides the label with INVISIBLE, so it still keeps its
        // place in the layout.
        if (TextUtils.isEmpty(inquiryInfoBean.enquiryInfo.employeeName)){
            tv_detail_ask_person_name.visibility = View.INVISIBLE
        }else{
            tv_detail_ask_person_name.visibility = View.VISIBLE
            tv_detail_ask_person_name.text = "询价人：" + inquiryInfoBean.enquiryInfo.employeeName
        }

        // The value "W_1" selects the parts-by-name layout: a vertical list of parts plus a parts
        // picture grid. Any other value selects the purchase-list layout, a three-column grid of
        // list images.
        if (inquiryInfoBean.enquiryInfo.enquiryWay == "W_1"){
            tv_inquiry_detail_parts_name.text = "配件名称"
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_1_default)
            // Clearing first means a repeated answer replaces the parts rather than adding to
            // them.
            partsData.clear()
            partsData.addAll(inquiryInfoBean.enquiryInfo.parts)
            rv_inquiry_detail_parts_name.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT)
            rv_inquiry_detail_parts_name.layoutManager = LinearLayoutManager(this)
            rv_inquiry_detail_parts_name.adapter = InquiryDetailPartsAdapter(this ,partsData)
            rv_inquiry_detail_parts_name.isNestedScrollingEnabled = false
            rv_inquiry_detail_parts_name.isFocusableInTouchMode = false
            rv_inquiry_detail_parts_name.requestFocus()

            partsImgsData.clear()
            for (bean in inquiryInfoBean.enquiryInfo.partImgs){
                partsImgsData.add(bean.url)
            }
            // The parts picture adapter was created in initView over partsImgsData, so a notify is
            // enough to show the new URLs.
            rv_inquiry_detail_parts_pic.adapter?.notifyDataSetChanged()
            tv_inquiry_detail_parts_text.visibility = View.VISIBLE
            rv_inquiry_detail_parts_pic.visibility = View.VISIBLE
        }else{
            tv_inquiry_detail_parts_name.text = "采购清单"
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_2_default)
            for (bean in inquiryInfoBean.enquiryInfo.listImgs){
                orderImgsData.add(bean.url)
            }

            rv_inquiry_detail_parts_name.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT)
            rv_inquiry_detail_parts_name.layoutManager = GridLayoutManager(this ,3)
            rv_inquiry_detail_parts_name.adapter = PicAdapter(this ,orderImgsData ,orderImgsData)
            rv_inquiry_detail_parts_name.isNestedScrollingEnabled = false
            rv_inquiry_detail_parts_name.isFocusableInTouchMode = false
            rv_inquiry_detail_parts_name.requestFocus()

            // In the purchase-list mode the parts picture caption and grid are hidden, because the
            // list images take their place above.
            tv_inquiry_detail_parts_text.visibility = View.GONE
            rv_inquiry_detail_parts_pic.visibility = View.GONE
        }

        // Car pictures are filled in both modes.
        carImgsData.clear()
        for (bean in inquiryInfoBean.enquiryInfo.carImgs){
            carImgsData.add(bean.url)
        }
        rv_inquiry_detail_car_pic.adapter?.notifyDataSetChanged()

        // Example: quality "A,B" splits into ["A","B"], and every loaded option whose code is A or
        // B is marked checked. Options are only set to checked here, never unchecked. When the
        // quality text is empty, the stored codes keep their earlier value.
        if (!TextUtils.isEmpty(inquiryInfoBean.enquiryInfo.quality)){
            val temp = inquiryInfoBean.enquiryInfo.quality.split(",")
            quality = temp
            for (i in qualityData.indices){
                for (j in temp.indices){
                    if (qualityData[i].code == temp[j]){
                        qualityData[i].isChecked = true
                    }
                }
            }
            rv_inquiry_detail_quality.adapter?.notifyDataSetChanged()
        }

        tv_inquiry_detail_remark.text = inquiryInfoBean.enquiryInfo.remark
    }

    override fun onGetInquiryQuality(inquityQualityListBean: InquityQualityListBean) {
        // Replacing the list keeps the checks of a detail that arrived first.
        qualityData.clear()
        qualityData.addAll(inquityQualityListBean.qualityList)
        // Matching uses string equality on code against the codes stored from the detail. If no
        // detail has arrived yet, the stored list is empty and nothing is ticked.
        for (bean in qualityData) if (bean.code in quality) bean.isChecked = true
        rv_inquiry_detail_quality.adapter?.notifyDataSetChanged()
    }

    // Failures are ignored, so the views keep whatever initView or an earlier answer set.
    override fun onFail(msg: String) {
    }
}
