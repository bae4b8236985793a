/*
 * Shows a paged list of dial records from PhoneRecordPresenter, with pull-to-refresh and load-more
 * on one recycler view. Results come back through onGetPhoneRecord or onFail, and both use the
 * shared page counter to decide whether to replace or extend data. Load-more moves page forward
 * before it asks for data, and onFail moves it back by one.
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
import com.quanotro.autopartscity.adapter.PhoneRecordAdapter
import com.quanotro.autopartscity.bean.AccountInfoBean
import com.quanotro.autopartscity.bean.PhoneRecordListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.PhoneRecordPresenter
import com.quanotro.autopartscity.mvp.view.PhoneRecordView
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.fragment_phone_record.view.*

class PhoneRecordFragment : Fragment(), PhoneRecordView {
    private lateinit var phoneRecordPresenter: PhoneRecordPresenter
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    // Page to request next, starting at 1. When page is 1, the response replaces the list instead
    // of adding to it.
    private var page = 1
    // PhoneRecordAdapter gets this same list object, so rows change only by editing it and then
    // calling notifyDataSetChanged.
    private val data = ArrayList<AccountInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created before super.onCreate, so it exists before onViewCreated calls
        // getData.
        phoneRecordPresenter = PhoneRecordPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_record, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().irv_fragment_phone_record.setLayoutManager(LinearLayoutManager(activity))
        loadMoreFooterView = requireView().irv_fragment_phone_record.loadMoreFooterView as LoadMoreFooterView
        requireView().irv_fragment_phone_record.iAdapter = PhoneRecordAdapter(activity!!, data)
        setListener()
        getData()
    }

    fun setListener() {
        requireView().irv_fragment_phone_record.setOnRefreshListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }
        requireView().irv_fragment_phone_record.setOnLoadMoreListener {
            // Load-more is refused while the list has no rows, so an empty first page never leads
            // to a request for page 2.
            if (loadMoreFooterView.canLoadMore() && requireView().irv_fragment_phone_record.iAdapter.itemCount > 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                // Moved forward before the request, and onFail undoes this if the request fails.
                page++
                getData()
            } else
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        }
    }

    fun getData() {
        phoneRecordPresenter.getPhoneRecord(page)
    }

    override fun onGetPhoneRecord(phoneRecordListBean: PhoneRecordListBean) {
        // The callback can arrive after the view is destroyed, and requireView() would throw at
        // that point.
        if (view == null) return
        requireView().irv_fragment_phone_record.setRefreshing(false)
        if (page == 1)
            data.clear()
        else {
            if (phoneRecordListBean.dialList.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(phoneRecordListBean.dialList)
        requireView().irv_fragment_phone_record.iAdapter.notifyDataSetChanged()
        requireView().multiStateView_fragment_phone_record.viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }

    override fun onFail(msg: String) {
        if (page > 1) {
            // For example, a failed page 3 sets page back to 2, so the next load-more asks for
            // page 3 again. This runs before the view check, so the counter stays correct even
            // without a view.
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        if (view == null) return
        requireView().irv_fragment_phone_record.setRefreshing(false)
        activity?.showToast(msg)
    }
}
