/*
 * Shows the quotations received for one inquiry, identified by the "inquiryId" intent extra, as a
 * list under a header that describes the inquiry. initData shows a wait dialog and asks the
 * presenter for the quote list. The result arrives in onGetInquiryQuoteList, which fills both the
 * list and the header, or in onFail, and both of them dismiss the dialog. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, and it closes itself when an
 * EventInquiryOrderAddMsg is posted.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryListAdapter
import com.quanotro.autopartscity.bean.EventInquiryOrderAddMsg
import com.quanotro.autopartscity.bean.InquiryQuoteBean
import com.quanotro.autopartscity.bean.InquiryQuoteListBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryQuoteListPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryQuoteListView
import kotlinx.android.synthetic.main.head_inquiry_list.view.*
import kotlinx.android.synthetic.main.layout_refresh_list_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InquiryListActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryQuoteListView{

    private lateinit var headView: View

    /**
     * The adapter holds this same list, so results are copied into it in place rather than
     * replacing it.
     */
    private val data = ArrayList<InquiryQuoteBean>()
    private var inquiryId:String = ""
    private lateinit var inquiryQuoteListPresenter : InquiryQuoteListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is required: assigning the platform-typed result to a non-null String throws
        // if it is missing.
        inquiryId = intent.getStringExtra("inquiryId")
        // Created before super.onCreate, so the presenter already exists if the base class reaches
        // initData during its own onCreate.
        inquiryQuoteListPresenter = InquiryQuoteListPresenter(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_list_common
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "报价列表"
        irv_refresh_list_common.layoutManager = LinearLayoutManager(this)
        irv_refresh_list_common.iAdapter = InquiryListAdapter(this,data)
        // The list is loaded once, so pull-to-refresh and load-more are both turned off.
        irv_refresh_list_common.setRefreshEnabled(false)
        irv_refresh_list_common.setLoadMoreEnabled(false)

        // The header is inflated without a parent, and its fields stay empty until the quote list
        // arrives.
        headView = layoutInflater.inflate(R.layout.head_inquiry_list,null)
        irv_refresh_list_common.addHeaderView(headView)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }

        // Opens the detail screen for the same inquiry this list was opened with.
        headView.tv_head_inquiry_list_to_detail.setOnClickListener {
            var intent = Intent(this,InquiryDetailActivity::class.java)
            intent.putExtra("inquiryId",inquiryId)
            startActivity(intent)
        }

    }

    override fun initData() {
        loadDialog = WaitDialog(mActivity!!)
        loadDialog!!.show()
        inquiryQuoteListPresenter.getInquiryQuoteList(inquiryId)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns null because this screen uses its own InquiryQuoteListPresenter field instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onGetInquiryQuoteList(inquiryQuoteListBean: InquiryQuoteListBean) {
        if (loadDialog !=null&& loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }
        // Clearing first makes each result replace the list rather than append to it.
        data.clear()
        data.addAll(inquiryQuoteListBean.enquiryQuotation.quotationList)
        irv_refresh_list_common.iAdapter.notifyDataSetChanged()
        // Only the exact value "W_1" selects the type-1 image; any other value, null included,
        // gets the type-2 image.
        var isInquiryType1 = (inquiryQuoteListBean.enquiryQuotation.enquiryWay == "W_1")
        if(isInquiryType1){
            headView.iv_head_inquiry_list_img.setImageResource(R.mipmap.img_inquiry_type_1_default)
        }else{
            headView.iv_head_inquiry_list_img.setImageResource(R.mipmap.img_inquiry_type_2_default)
        }
        if (TextUtils.isEmpty(inquiryQuoteListBean.enquiryQuotation.employeeName)){
            // INVISIBLE keeps the label's space in the layout, so the header does not shift.
            headView.tv_head_inquiry_ask_person_name.visibility = View.INVISIBLE
        }else{
            headView.tv_head_inquiry_ask_person_name.visibility = View.VISIBLE
            headView.tv_head_inquiry_ask_person_name.text="询价人："+inquiryQuoteListBean.enquiryQuotation.employeeName
        }
        headView.tv_head_inquiry_list_title.text = inquiryQuoteListBean.enquiryQuotation.carInfo.brand + inquiryQuoteListBean.enquiryQuotation.carInfo.carType

        // Parts are joined with "、" and the trailing one is dropped; e.g. parts A and B give
        // "A、B、" and then "A、B". With no parts the text is empty.
        var buffer =  StringBuilder()
        for(partsInfoBean in inquiryQuoteListBean.enquiryQuotation.parts){
            buffer.append(partsInfoBean.partsName+ "、")
        }
        if (!TextUtils.isEmpty(buffer.toString())){
            buffer.deleteCharAt(buffer.lastIndexOf("、"))
        }
        headView.tv_head_inquiry_list_parts.text = buffer.toString()
    }

    /**
     * On failure only the dialog is closed, and the list and header keep whatever they showed
     * before.
     */
    override fun onFail(msg: String) {
        if (loadDialog !=null&& loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }
    }



    /**
     * Any posted order-add event closes this screen.
     */
    @Subscribe
    fun onInquiryOrderAddEvent(eventInquiryOrderAddMsg:EventInquiryOrderAddMsg){
        finish()
    }

}
