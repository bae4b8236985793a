/*
 * Shows a paged product list inside a scrollable container, filtered by values passed in the
 * fragment arguments and by AutoPartsApplication.cityId. onCreate reads the arguments and creates
 * the presenter, and onViewCreated sets up the recycler view and starts the first fetch. The
 * presenter answers through onGetProductList or onFail, which use the shared page counter to
 * replace or extend data. getScrollableView gives ScrollableHelper the recycler view, so the outer
 * layout can tell when the inner list is scrolling.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.kennyc.view.MultiStateView
import com.scrollablelayout.ScrollableHelper
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShopAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.bean.ProductListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.ProductListPresenter
import com.quanotro.autopartscity.mvp.view.ProductListView
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.fragment_shop_content.view.*

class ShopContentFragment : Fragment(), ScrollableHelper.ScrollableContainer, ProductListView {
    // These five filters are read once in onCreate, and every request sends them unchanged along
    // with page.
    private var productTypeId = ""
    private var keywords = ""
    private var year = ""
    private var sortTypeCode = ""
    private var isSelf = ""
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private lateinit var productListPresenter: ProductListPresenter
    private val data = ArrayList<ProductBean>()
    // The page that is requested next, starting at 1. When page is 1, the response replaces the
    // list instead of adding to it.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the arguments are missing or any of the five keys is absent, so whoever
        // creates this fragment must supply all five.
        productTypeId = arguments?.getString("productTypeId")!!
        keywords = arguments?.getString("keywords")!!
        year = arguments?.getString("year")!!
        isSelf = arguments?.getString("isSelf")!!
        sortTypeCode = arguments?.getString("sortTypeCode")!!
        productListPresenter = ProductListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_content, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().irv_fragment_shop_content.setLayoutManager(LinearLayoutManager(activity))
        loadMoreFooterView = requireView().irv_fragment_shop_content.loadMoreFooterView as LoadMoreFooterView
        // The adapter shares the data list, and activity!! requires the fragment to be attached at
        // this point.
        requireView().irv_fragment_shop_content.iAdapter = ShopAdapter(activity!!, data)
        setListener()
        getData()
    }

    private fun setListener() {
        requireView().irv_fragment_shop_content.setOnRefreshListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }
        requireView().irv_fragment_shop_content.setOnLoadMoreListener {
            // The check for rows stops load-more on an empty list, so a first page with no
            // products never leads to a request for page 2.
            if (loadMoreFooterView.canLoadMore() && requireView().irv_fragment_shop_content.iAdapter.itemCount > 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                // Moved forward before the request, and onFail moves it back if the request fails.
                page++
                getData()
            } else
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        }
    }

    fun getData() {
        // cityId is read when each request is made, not saved in onCreate, so a change there
        // affects the next refresh or page.
        productListPresenter.getProductList(productTypeId, keywords, AutoPartsApplication.cityId, year, sortTypeCode, page, isSelf)
    }

    override fun getScrollableView(): View {
        // Calls requireView(), so this throws if the container asks for it while the fragment has
        // no view.
        return requireView().irv_fragment_shop_content
    }


    override fun onGetProductList(productListBean: ProductListBean) {
        // The response can arrive after the view is destroyed, and requireView() would throw at
        // that point.
        if (view == null) return
        // For example, if page 1 returns 0 products, the screen shows the empty state. If page 4
        // returns 0 products, the footer shows THE_END and the earlier rows stay.
        if (page == 1) {
            data.clear()
        } else {
            if (productListBean.productList.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(productListBean.productList)
        requireView().irv_fragment_shop_content.iAdapter.notifyDataSetChanged()
        requireView().multiStateView_fragment_shop_content.viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        // The refresh indicator is cleared only after the list and the view state are updated.
        requireView().irv_fragment_shop_content.setRefreshing(false)
    }

    override fun onFail(msg: String) {
        if (page > 1) {
            // For example, a failed page 2 sets page back to 1, so a retry asks for page 2 again.
            // This runs before the view check, so the counter stays correct even without a view.
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        if (view == null) return
        requireView().irv_fragment_shop_content.setRefreshing(false)
        activity?.let { showToast(it, msg) }
    }
}
