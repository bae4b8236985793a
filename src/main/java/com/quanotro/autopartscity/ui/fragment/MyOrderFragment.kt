/*
 * Shows a paged, pull-to-refresh order list for the "type" argument and the public shopId, loaded
 * through MyOrderPresenter, which answers with onGetMyOrder or onFail. Page 1 replaces the data
 * list, and later pages append to it and update the load-more footer. The page counter is reset to
 * 1 by refresh, resume, becoming visible, the adapter's order-button callback and getRefreshData,
 * and it is incremented by load-more. Response handlers look up views with safe calls before
 * touching them, so a late response after the view is destroyed only updates the data list.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MyOrderAdapter
import com.quanotro.autopartscity.bean.OrderBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.MyOrderPresenter
import com.quanotro.autopartscity.mvp.view.MyOrderView
import com.quanotro.autopartscity.utils.showToast

class MyOrderFragment : Fragment(), MyOrderView {
    private var myOrderPresenter: MyOrderPresenter? = null
    private lateinit var myOrderAdapter: MyOrderAdapter
    private var type = 0
    /**
     * Public so the host can set it; it is passed unchanged to every getMyOrder call.
     */
    var shopId = ""
    private var page = 1
    private val data: ArrayList<OrderBean> = ArrayList()
    private lateinit var loadMoreFooterView: LoadMoreFooterView


    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments; a missing "type" key reads as 0.
        type = arguments?.getInt("type")!!
        myOrderPresenter = MyOrderPresenter(this)
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(
                R.layout.fragment_my_order, null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).layoutManager = LinearLayoutManager(activity)
        loadMoreFooterView = requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).loadMoreFooterView as LoadMoreFooterView
        myOrderAdapter = MyOrderAdapter(activity!!, data)
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).iAdapter = myOrderAdapter
        setListener()
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, in addition to the fetch made in
        // onViewCreated.
        loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        page = 1
        getData()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This can run before onViewCreated, when the footer is not yet initialized. Before
            // onCreate the presenter is still null, so getData does nothing.
            if (::loadMoreFooterView.isInitialized) loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
    }


    private fun setListener() {
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }

        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).setOnLoadMoreListener {
            // Fetches the next page only when the footer allows it and orders are already listed;
            // otherwise the footer shows THE_END.
            if (loadMoreFooterView.canLoadMore() && myOrderAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
        // Reload the first page after an order action in the list
        myOrderAdapter.setOnOrderBottomBtnClickListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
    }

    fun getData() {
        myOrderPresenter?.getMyOrder(type, page, shopId)
    }

    /**
     * Resets the page like the listeners do, but leaves the footer status as it is.
     */
    fun getRefreshData() {
        page = 1
        myOrderPresenter?.getMyOrder(type, page, shopId)
    }

    /**
     * For example, page 1 clears the old orders; a later page with an empty orderList shows
     * THE_END; a later page with orders hides the footer. The orders are appended in every case.
     */
    override fun onGetMyOrder(orderListBean: OrderListBean) {
        if (page == 1) {
            data.clear()
        } else if (orderListBean.orderList.isEmpty()) {
            loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
        } else {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        data.addAll(orderListBean.orderList)
        myOrderAdapter.notifyDataSetChanged()
        // A safe-call lookup is used so that the view updates are skipped when the response
        // arrives after the view is destroyed.
        if (view?.findViewById<MultiStateView?>(R.id.multiStateView_fragment_my_order) != null) {
            requireView().findViewById<MultiStateView>(R.id.multiStateView_fragment_my_order).viewState =
                    if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT

        }
        if (view?.findViewById<IRecyclerView?>(R.id.irv_fragment_refresh_recyclerview_only) != null) {
            requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).isRefreshing = false

        }
    }

    override fun onFail(msg: String) {
        // A failed load-more returns to the last loaded page, so the next load-more retries the
        // same page number.
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        if (view?.findViewById<IRecyclerView?>(R.id.irv_fragment_refresh_recyclerview_only) != null) {
            requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).isRefreshing = false
        }
        activity?.let { showToast(it, msg) }
    }
}
