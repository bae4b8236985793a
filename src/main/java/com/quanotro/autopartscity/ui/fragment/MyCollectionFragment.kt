/*
 * Displays a paged, pull-to-refresh list of collected items. Each page is fetched through
 * MyCollectionPresenter with the "type" argument, the current page and the host activity's search
 * text. The presenter answers through onGetADVERTISEMENT for shop rows, onGetPRODUCT for product
 * rows, or onFail. Page 1 replaces the list, and later pages append to it and set the load-more
 * footer. The page counter is shared state: refresh, becoming visible, refreshData and
 * onActivityResult reset it to 1, load-more increments it, and onFail rolls back a failed
 * increment.
 */
package com.quanotro.autopartscity.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShopAdapter
import com.quanotro.autopartscity.adapter.ShopListAdapter2
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.MyCollectionPresenter
import com.quanotro.autopartscity.mvp.view.MyCollectionView
import com.quanotro.autopartscity.ui.activity.MyCollectionActivity
import com.quanotro.autopartscity.utils.showToast

/**
 * Shows one collection list chosen by the "type" argument: types 0 and 2 use shopRows with
 * ShopListAdapter2, and type 1 uses productRows with ShopAdapter.
 */
class MyCollectionFragment : Fragment(), MyCollectionView {
    /**
     * Set in onViewCreated only when type is 0 or 2, so only code on that path may use it;
     * shopAdapter below is set only for type 1.
     */
    private lateinit var shopListAdapter: ShopListAdapter2
    private lateinit var shopAdapter: ShopAdapter
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    private var type = 0
    private var myCollectionPresenter: MyCollectionPresenter? = null
    /**
     * The 1-based page sent with each request; 1 means the response replaces the list instead of
     * appending to it.
     */
    private var page = 1
    /**
     * Host activity cast in onCreate; getData reads the search text from it on every request.
     */
    private lateinit var collectionActivity: MyCollectionActivity
    private val shopRows: ArrayList<HomeAdListBean> = ArrayList()
    private val productRows: ArrayList<ProductBean> = ArrayList()

    override fun onGetADVERTISEMENT(myCollectionBean: List<HomeAdListBean>) {
        // Responses can arrive after the view is destroyed, and the requireView calls below would
        // then throw.
        if (view == null) return
        // For example, page 1 clears the old rows; page 3 with no rows shows THE_END; page 3 with
        // rows hides the footer. The rows are appended in every case.
        if (page == 1) {
            shopRows.clear()
        } else if (myCollectionBean.isEmpty()) {
            loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
        } else {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        shopRows.addAll(myCollectionBean)
        shopListAdapter.notifyDataSetChanged()
        // The empty state depends on the whole accumulated list, not on this page alone.
        requireView().findViewById<MultiStateView>(R.id.multiStateView_fragment_my_order)
            .viewState =
            if (shopRows.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).isRefreshing = false
    }

    /**
     * Mirrors onGetADVERTISEMENT for type 1, using productRows and shopAdapter.
     */
    override fun onGetPRODUCT(myCollectionBean: List<ProductBean>) {
        if (view == null) return
        if (page == 1) {
            productRows.clear()
        } else if (myCollectionBean.isEmpty()) {
            loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
        } else {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        productRows.addAll(myCollectionBean)
        shopAdapter.notifyDataSetChanged()
        requireView().findViewById<MultiStateView>(R.id.multiStateView_fragment_my_order)
            .viewState =
            if (productRows.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments; a missing "type" key reads as 0.
        type = arguments?.getInt("type")!!
        myCollectionPresenter = MyCollectionPresenter(this)
        // Throws ClassCastException if the fragment is hosted by any other activity.
        collectionActivity = activity as MyCollectionActivity
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(
                R.layout.fragment_my_order,
                null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).layoutManager = LinearLayoutManager(activity)
        // Cast to the app's footer class so that status and canLoadMore are available to the
        // listeners.
        loadMoreFooterView = requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).loadMoreFooterView as LoadMoreFooterView
        // Type decides which row list and adapter back the recycler view; both onGet callbacks
        // rely on this choice.
        when (type) {
            0, 2 -> {
                shopListAdapter = ShopListAdapter2(activity!!, shopRows, type)
                requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).iAdapter = shopListAdapter
            }
            1 -> {
                shopAdapter = ShopAdapter(activity!!, productRows)
                requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).iAdapter = shopAdapter
            }
        }
        setListener()
        getData()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Reloads page 1 after any activity result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        page = 1
        getData()
    }

    fun refreshData() {
        page = 1
        getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Reloads from the first page.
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
            // Types 0 and 2 check shopListAdapter; every other type checks shopAdapter.
            val isAdapterNoEmpty = when (type) {
                0, 2 -> {
                    shopListAdapter.itemCount > 0
                }
                else -> {
                    shopAdapter.itemCount > 0
                }
            }
            // Fetches the next page only when the footer allows it and rows already exist. For
            // example, page 2 becomes 3 with the footer set to LOADING; otherwise the footer shows
            // THE_END.
            if (loadMoreFooterView.canLoadMore() && isAdapterNoEmpty) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }

    fun getData() {
        // Nothing is sent while the presenter is null. The search text is read at call time, so
        // callers reset page first to search from the top.
        myCollectionPresenter?.getCollectionData(type, page, collectionActivity.getSearchText())
    }

    /**
     * Undoes a failed load-more so the next attempt asks for the same page. For example, a failure
     * on page 3 sets page back to 2, and the next load-more asks for 3 again. This runs even when
     * the view is already gone.
     */
    override fun onFail(msg: String) {
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        if (view == null) return
        requireView().findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only).isRefreshing = false
        activity?.let { showToast(it, msg) }
    }
}
