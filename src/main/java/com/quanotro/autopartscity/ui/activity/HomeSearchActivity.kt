/*
 * Runs a search screen: the typed text, the city id, the page number and the phoneSelect value go
 * to HomeSearchPresenter, which calls back into searchHome on success or onFail on error. The data
 * list is shared with ShopListAdapter, so the results are shown by changing that list and
 * notifying the adapter. The page counter drives paging. A new search, a refresh or the right-hand
 * button sets it to 1, a load-more adds one, and a failed later page takes it back. Each request
 * shows a WaitDialog, and both callbacks dismiss it.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShopListAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.HomeSearchBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.HomeSearchPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.HomeSearchView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_home_search.*

class HomeSearchActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    HomeSearchView {
    private lateinit var homeSearchPresenter: HomeSearchPresenter
    // The result page to request next, counting from 1.
    private var page: Int = 1
    // Read from the launching intent, 0 if absent, and sent unchanged with every search.
    private var phoneSelect: Int = 0
    private lateinit var shopListAdapter: ShopListAdapter
    // The same list object the adapter displays, so it is cleared or appended in place and never
    // replaced.
    private var data: ArrayList<HomeAdListBean> = ArrayList()
    // Time of the last search accepted from the keyboard action, used to ignore repeats.
    private var cacheTime: Long = 0
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the field is already set when the base class's setup
        // runs.
        homeSearchPresenter = HomeSearchPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    override fun initView() {
        et_comment_search!!.hint = "\u641c\u7d22"
        phoneSelect = intent.getIntExtra("phoneSelect", 0)

        val arrayOf = arrayOf(EditeTextInputFilter())
        et_comment_search.filters = arrayOf

        irv_home_search!!.layoutManager = LinearLayoutManager(this)
        // The cast fails if the recycler's footer is a different view type.
        loadMoreFooterView = irv_home_search.loadMoreFooterView as LoadMoreFooterView
        shopListAdapter = ShopListAdapter(this, data)
        irv_home_search!!.iAdapter = shopListAdapter

        // Focus and the soft keyboard are requested after a 500 ms delay instead of at once.
        Handler().postDelayed({
            et_comment_search.isFocusable = true
            et_comment_search.isFocusableInTouchMode = true
            et_comment_search.requestFocus()
            SoftInputUtils.showSoftInput(this, et_comment_search)
        }, 500L)
    }


    override fun setListener() {
        iv_back!!.setOnClickListener {
            finish()
            SoftInputUtils.hideSoftInput(this, et_comment_search)
        }
        tv_right!!.setOnClickListener {
            // Hides the footer so an earlier end-of-list state does not carry over to the new
            // search.
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
            SoftInputUtils.hideSoftInput(this, et_comment_search)
        }
        et_comment_search!!.setOnEditorActionListener { v, actionId, event ->
            // Search actions repeated within one second are ignored
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && System.currentTimeMillis() - cacheTime > 1000L) {
                // Only accepted actions update the timestamp: an action at 0 ms runs, one at 800
                // ms returns false, and one at 1200 ms runs again.
                cacheTime = System.currentTimeMillis()
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
                page = 1
                SoftInputUtils.hideSoftInput(this, et_comment_search)
                getData()
                true
            } else {
                false
            }
        }
        irv_home_search!!.setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        irv_home_search!!.setOnLoadMoreListener {
            // More is loaded only when the footer allows it and some results exist; otherwise the
            // list is marked as ended.
            if (loadMoreFooterView.canLoadMore() && shopListAdapter!!.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                // The page is raised before the request; onFail lowers it again if the request
                // fails.
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }

    override fun initData() {
        // The first search runs only when the screen was started with search text, and it uses
        // page 1.
        if (intent.hasExtra("searchContent")) {
            var searchContent = intent.getStringExtra("searchContent")
            et_comment_search!!.setText(searchContent)
            et_comment_search!!.setSelection(searchContent.length)
            loadDialog = WaitDialog(this)
            loadDialog!!.show()
            homeSearchPresenter.searchHome(
                AutoPartsApplication.cityId,
                searchContent,
                page,
                phoneSelect
            )
        }
    }

    override fun onClick(v: View) {
    }

    private fun getData() {
        loadDialog = WaitDialog(this)
        loadDialog!!.show()
        homeSearchPresenter.searchHome(
            AutoPartsApplication.cityId,
            et_comment_search!!.text.toString().trim(),
            page,
            phoneSelect
        )
    }

    override fun searchHome(homeSearchBean: HomeSearchBean) {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        // Page 1 replaces the list, and later pages are appended. A later page with no results
        // sets the footer to the end and adds nothing; for example, an empty page 3 leaves pages 1
        // and 2 shown.
        if (page == 1) {
            data.clear()
        } else if (homeSearchBean.advertisementList.isEmpty()) {
            loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
        } else {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        data.addAll(homeSearchBean.advertisementList)
        shopListAdapter!!.notifyDataSetChanged()
        irv_home_search!!.setRefreshing(false)
        // Chosen from the merged list, so the empty view appears only when there are no results at
        // all.
        multiStateView_fragment_home_search.viewState =
            if (data.size > 0) MultiStateView.VIEW_STATE_CONTENT else MultiStateView.VIEW_STATE_EMPTY
    }

    override fun onFail(msg: String) {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        showToast(this, msg)
        // Only a failed later page is rolled back: a failed page 2 sets page to 1, so the next
        // load-more asks for page 2 again. A failed page 1 keeps the current list.
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        irv_home_search!!.setRefreshing(false)
    }

    // The base class gets no presenter; this screen keeps its own in homeSearchPresenter.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }
}
