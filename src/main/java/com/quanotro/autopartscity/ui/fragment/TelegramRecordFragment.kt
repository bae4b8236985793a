/*
 * Shows the phone-record list with pull-to-refresh and load-more on an IRecyclerView, fetching one
 * page at a time through the presenter. Refresh resets the page to 1, load-more advances it, and
 * onFail rolls a failed later page back. onGetTelegramRecord replaces the list on page 1 and
 * appends otherwise, while also setting the load-more footer status. Responses that arrive after
 * the view is destroyed are skipped before touching any views.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.TelegramRecordAdapter
import com.quanotro.autopartscity.bean.TelegramRecordBean
import com.quanotro.autopartscity.bean.TelegramRecordListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.TelegramRecordPresenter
import com.quanotro.autopartscity.mvp.view.TelegramRecordView
import com.quanotro.autopartscity.utils.showToast

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_phone_record.*

/**
 * 电话记录页面
 */
class TelegramRecordFragment : Fragment(), TelegramRecordView {
    private lateinit var telegramRecordPresenter: TelegramRecordPresenter
    private var page: Int = 1
    // Passed to TelegramRecordAdapter by reference; changes here become visible after
    // notifyDataSetChanged.
    private var data = ArrayList<TelegramRecordBean>()
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    override fun onCreate(savedInstanceState: Bundle?) {
        telegramRecordPresenter = TelegramRecordPresenter(this)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_record, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        irv_fragment_phone_record.setLayoutManager(LinearLayoutManager(activity))
        loadMoreFooterView =
            irv_fragment_phone_record.getLoadMoreFooterView() as LoadMoreFooterView
        irv_fragment_phone_record.setIAdapter(TelegramRecordAdapter(activity!!, data))
        setListener()
        getData()
    }
    fun setListener() {
        irv_fragment_phone_record.setOnRefreshListener {
            // Refresh hides the footer and restarts at page 1, so the response clears and rebuilds
            // the list.
            loadMoreFooterView!!.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }
        irv_fragment_phone_record.setOnLoadMoreListener {
            // More is requested only if the footer permits it and the list already has items. For
            // example, an empty list hitting the bottom shows THE_END and sends no request.
            if (loadMoreFooterView!!.canLoadMore() && irv_fragment_phone_record.getIAdapter()
                    .getItemCount() > 0
            ) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                page = page + 1
                getData()
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            }
        }
    }
    fun getData(){
        telegramRecordPresenter.getTelegramRecord(page)
    }
    override fun onGetTelegramRecord(telegramRecordListBean: TelegramRecordListBean) {
        // A response may arrive after the view is destroyed; the synthetic view lookups below
        // would fail then.
        if (view == null) return
        irv_fragment_phone_record.setRefreshing(false)
        // Page 1 leaves the footer untouched; only later pages decide between THE_END and GONE.
        if (page == 1) {
            data.clear()
        } else {
            if (telegramRecordListBean.answerList.isEmpty()) {
                loadMoreFooterView!!.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView!!.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(telegramRecordListBean.answerList)
        irv_fragment_phone_record.iAdapter.notifyDataSetChanged()
        multiStateView_fragment_phone_record.viewState = if(data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }
    override fun onFail(msg: String) {
        activity?.showToast(msg)
        // The toast is shown even without a view, since it uses the activity. The page is rolled
        // back so a retry asks for the same page again.
        if (page > 1) {
            page = page - 1
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        if (view == null) return
        irv_fragment_phone_record.setRefreshing(false)
    }
}
