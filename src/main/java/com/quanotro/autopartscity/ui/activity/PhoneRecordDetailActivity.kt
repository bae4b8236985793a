/*
 * Shows a paged, pull-to-refresh list of records for the id passed as "aid". Refresh and load-more
 * both set page and then call getData, which asks PhoneRecordDetailPresenter for that page.
 * Results arrive in onGetPhoneRecordDetail, which adds them to the data list shared with
 * PhoneRecordAdapter. A MultiStateView switches between the empty and content states.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.PhoneRecordAdapter
import com.quanotro.autopartscity.bean.AccountInfoBean
import com.quanotro.autopartscity.bean.PhoneRecordDetailBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.custom.view.PhoneRecordDetailView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.PhoneRecordDetailPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils.showToast

/**
 * 电话记录明细界面
 */
class PhoneRecordDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    PhoneRecordDetailView {
    private var aid = ""
    /**
     * This is the page requested next. Refresh resets it to 1, load-more increments it, and onFail
     * steps it back.
     */
    private var page = 1
    /**
     * The same list object is given to PhoneRecordAdapter, so it is changed in place and the
     * adapter is notified, never replaced.
     */
    private var data = ArrayList<AccountInfoBean>()
    private lateinit var phoneRecordDetailPresenter: PhoneRecordDetailPresenter
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    override fun getLayoutId() = R.layout.activity_phone_record_detail

    override fun createPresenter() = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "通话记录"
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).layoutManager = LinearLayoutManager(this)
        loadMoreFooterView =
            findViewById<IRecyclerView>(R.id.irv_phone_record_detail).loadMoreFooterView as LoadMoreFooterView
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).iAdapter = PhoneRecordAdapter(this, data, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so aid is set when the base class's onCreate runs.
        aid = intent.getStringExtra("aid")
        phoneRecordDetailPresenter = PhoneRecordDetailPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).setOnLoadMoreListener {
            // Loads another page only when the footer allows it and the list already has rows. An
            // empty list shows THE_END instead of requesting page 2.
            if (loadMoreFooterView.canLoadMore() && findViewById<IRecyclerView>(R.id.irv_phone_record_detail).iAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }

    fun getData() {
        phoneRecordDetailPresenter.getPhoneRecordDetail(aid, page)
    }


    override fun initData() {
        getData()
    }

    override fun onClick(v: View) {

    }


    override fun onGetPhoneRecordDetail(phoneRecordDetailBean: PhoneRecordDetailBean) {
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).setRefreshing(false)
        // Page 1 replaces the list. Later pages append, and an empty later page shows THE_END. For
        // example, if page 3 returns nothing, THE_END shows and the list is unchanged.
        if (page == 1) {
            data.clear()
        } else {
            if (phoneRecordDetailBean.dialInfoList.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(phoneRecordDetailBean.dialInfoList)
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).iAdapter.notifyDataSetChanged()
        findViewById<MultiStateView>(R.id.multiStateView_phone_record_detail).viewState =
            if (data.isEmpty())
                MultiStateView.VIEW_STATE_EMPTY
            else
            // The tag for showing the normal state
                MultiStateView.VIEW_STATE_CONTENT
    }

    override fun onFail(msg: String) {
        findViewById<IRecyclerView>(R.id.irv_phone_record_detail).setRefreshing(false)
        // A failed load-more puts page back to its previous value, so the next attempt asks for
        // the same page again. A failed refresh leaves page at 1.
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        showToast(this, msg)
    }
}
