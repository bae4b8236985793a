/*
 * Shows the parts and prices quoted for one quotationId and leads from there to order
 * confirmation. Loading is a chain: getData shows a wait dialog and requests the manifest,
 * onGetInquiryManifest fills the header and list and then calls getPriceData, and
 * onGetInquiryManifestPrice stores the totals and updates the pay bar. Toggling a price goes
 * through the change presenter, whose success callback calls getData again, so the manifest and
 * then the totals reload after every change. The activity stays registered on the default EventBus
 * from onCreate until onDestroy.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryManifestAdapter
import com.quanotro.autopartscity.bean.AmountBean
import com.quanotro.autopartscity.bean.EventInquiryOrderAddMsg
import com.quanotro.autopartscity.bean.InquiryManifestBean
import com.quanotro.autopartscity.bean.InquiryQuotePartsBean
import com.quanotro.autopartscity.bean.InquiryQuotePartsPriceBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryManifestPresenter
import com.quanotro.autopartscity.mvp.presenter.InquiryManifestPriceChangePresneter
import com.quanotro.autopartscity.mvp.presenter.InquiryManifestPricePresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryManifestPriceChangeView
import com.quanotro.autopartscity.mvp.view.InquiryManifestPriceView
import com.quanotro.autopartscity.mvp.view.InquiryManifestView
import com.quanotro.autopartscity.utils.NumberUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_inquiry_manifest.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * createPresenter returns null, so this class acts as the view for three presenters that it builds
 * and holds itself.
 */
class InquiryManifestActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryManifestView, InquiryManifestPriceChangeView, InquiryManifestPriceView {

    private lateinit var inquiryManifestPresenter: InquiryManifestPresenter
    private var quotationId = ""
    private lateinit var inquiryManifestPriceChangePresneter: InquiryManifestPriceChangePresneter
    private lateinit var inquiryManifestBean: InquiryManifestBean
    /**
     * The adapter keeps this same list instance, so updates must clear and refill it rather than
     * assign a new list.
     */
    private var data = ArrayList<InquiryQuotePartsBean>()
    /**
     * Assigned only by the price callback, so it stays uninitialized until the first totals
     * arrive; the pay button checks for this.
     */
    private lateinit var amountBean: AmountBean
    private lateinit var inquiryManifestPricePresenter: InquiryManifestPricePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_manifest
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before initData triggers getData, because every request is sent with this id.
        quotationId = intent.getStringExtra("quotationId")
        // All three presenters are created before super.onCreate, so they already exist if the
        // base class calls back into this activity during that call.
        inquiryManifestPresenter = InquiryManifestPresenter(this)
        inquiryManifestPriceChangePresneter = InquiryManifestPriceChangePresneter(this)
        inquiryManifestPricePresenter = InquiryManifestPricePresenter(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        tv_title.text = "报价清单"
        rv_inquiry_manifest_price.layoutManager = LinearLayoutManager(this)
        rv_inquiry_manifest_price.adapter = InquiryManifestAdapter(this, data)
        rv_inquiry_manifest_price.isNestedScrollingEnabled = false
        rv_inquiry_manifest_price.isFocusableInTouchMode = false
        rv_inquiry_manifest_price.requestFocus()
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Toggling a quoted price sends the change to the server, which then reloads the list
        (rv_inquiry_manifest_price.adapter as InquiryManifestAdapter).setOnPartsItemCheckedChangedListener { position, childPosition, isChecked ->
            inquiryManifestPriceChangePresneter.changeInquiryManifestPrice((data[position].quotationPrice[childPosition] as InquiryQuotePartsPriceBean).quotationPriceId, isChecked)
        }
        tv_include_inquiry_manifest_to_pay.setOnClickListener {
            // Opening confirmation needs loaded totals with at least one selected part; if totals
            // are not loaded yet or selectedNumber is 0, the toast is shown instead.
            if (::amountBean.isInitialized && amountBean.selectedNumber > 0) {
                val intent = Intent(this, InquiryOrderConfirmActivity::class.java)
                intent.putExtra("quotationId", quotationId)
                startActivity(intent)
            } else {
                showToast("您还没有选择配件")
            }
        }
        iv_inquiry_manifest_phone.setOnClickListener {
            // Calling or messaging before the first manifest arrives would read an uninitialized
            // property, so the click is ignored until then.
            if (!::inquiryManifestBean.isInitialized) return@setOnClickListener
            PhoneUtils.callPhone(this, inquiryManifestBean.quotationList.merchantInfo.telephone, "", inquiryManifestBean.quotationList.merchantInfo.accountInfoId)
        }
        iv_inquiry_manifest_msg.setOnClickListener {
            if (!::inquiryManifestBean.isInitialized) return@setOnClickListener
            TIMUtils.startConversation(this, inquiryManifestBean.quotationList.merchantInfo.accountInfoId, inquiryManifestBean.quotationList.merchantInfo.companyName)
        }
    }

    override fun initData() {
        getData()
    }

    fun getData() {
        // Each call creates a new WaitDialog and stores it in loadDialog, replacing any earlier
        // one.
        loadDialog = WaitDialog(mActivity!!)
        loadDialog!!.show()
        inquiryManifestPresenter.getInquiryManifest(quotationId)
    }

    fun getPriceData() {
        inquiryManifestPricePresenter.getInquiryManifestPrice(quotationId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetInquiryManifest(inquiryManifestBean: InquiryManifestBean) {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
            }
        }
        this.inquiryManifestBean = inquiryManifestBean
        // Only the exact value "W_1" selects the type 1 image; any other enquiryWay gets the type
        // 2 image.
        if (inquiryManifestBean.quotationList.enquiryInfo.enquiryWay == "W_1") {
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_1_default)
        } else {
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_2_default)
        }
        tv_inquiry_manifest_vin_no.text = inquiryManifestBean.quotationList.enquiryInfo.vinCode
        tv_inquiry_manifest_title.text = inquiryManifestBean.quotationList.enquiryInfo.carInfo.brand
        tv_inquiry_manifest_parts.text = inquiryManifestBean.quotationList.enquiryInfo.carInfo.carType
        // INVISIBLE hides an empty requester name but keeps its space in the layout.
        if (TextUtils.isEmpty(inquiryManifestBean.quotationList.enquiryInfo.employeeName)) {
            tv_detail_ask_person_name.visibility = View.INVISIBLE
        } else {
            tv_detail_ask_person_name.visibility = View.VISIBLE
            tv_detail_ask_person_name.text = "询价人：" + inquiryManifestBean.quotationList.enquiryInfo.employeeName
        }
        // The list is cleared and refilled in place, then the adapter is told the whole data set
        // changed.
        data.clear()
        data.addAll(inquiryManifestBean.quotationList.quotationInfo.partlist)
        rv_inquiry_manifest_price.adapter?.notifyDataSetChanged()
        // Totals are requested only after the manifest has loaded, so they are fetched against the
        // freshly loaded list.
        getPriceData()
    }

    /**
     * The returned message is not used; the full reload shows the changed selection and totals.
     */
    override fun onChangeInquiryManifestPrice(msg: String) {
        getData()
    }

    override fun onGetInquiryManifestPrice(amountBean: AmountBean) {
        this.amountBean = amountBean
        tv_include_inquiry_manifest_pay_money_all.text = NumberUtils.get2BitPointFromFloat(amountBean.amount)
        // With selectedNumber 3 the button reads 下单购买(3).
        tv_include_inquiry_manifest_to_pay.text = "下单购买(" + amountBean.selectedNumber + ")"
    }

    /**
     * Shared failure path for all three presenters; it dismisses the wait dialog only when one
     * exists and is showing, then toasts the message.
     */
    override fun onFail(msg: String) {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
            }
        }
        showToast(msg)
    }

    /**
     * Any EventInquiryOrderAddMsg posted while this screen is registered closes it.
     */
    @Subscribe
    fun onInquiryOrderAddEvent(eventInquiryOrderAddMsg: EventInquiryOrderAddMsg) {
        finish()
    }
}
