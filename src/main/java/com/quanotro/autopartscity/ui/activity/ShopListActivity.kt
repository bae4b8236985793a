/*
 * Shows a searchable, paged shop list whose category comes from the launching intent's extras.
 * onCreate reads the extras, initView builds the list and the search box, and setListener wires
 * search, refresh and load-more to getData with a chosen page number. getData sends the category,
 * city, search text, page and type to ShopListPresenter, which answers through onGetShopList or
 * onFail. The page field and the data list are shared by all of these paths: page 1 replaces the
 * list, higher pages append to it.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShopListAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.ShopListPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.ShopListView
import com.quanotro.autopartscity.utils.SoftInputUtils
import kotlinx.android.synthetic.main.activity_shop_list.*

class ShopListActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), ShopListView {
    private var type: Int = 0 //1是从拆车件进来，2是二手车
    private lateinit var shopListPresenter: ShopListPresenter
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.activity_shop_list

    private var classifyId: String = ""
    private var page = 1
    private var title = "商家列表"

    // The extras and the presenter are set before super.onCreate, so they are ready if the base
    // class calls initView or initData during its own onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
        }
        if (intent.hasExtra("classifyId")) {
            classifyId = intent.getStringExtra("classifyId")
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
        }
        shopListPresenter = ShopListPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        tv_title.text = title
        if (intent.hasExtra("content")) {
            val content = intent.getStringExtra("content")
            et_include_search_com.setText(content)
            // Any exception from placing the cursor at the end of the text is printed and ignored,
            // and the search text stays set.
            try {
                et_include_search_com.setSelection(content.length)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The search bar appears for type 2, or when the title matches this literal, and is hidden
        // otherwise.
        if (type == 2 || title == "拆车件") {
            v_search_layout.visibility = View.VISIBLE
        } else {
            v_search_layout.visibility = View.GONE
        }
        irv_shop_list.setLayoutManager(LinearLayoutManager(this))
        loadMoreFooterView = irv_shop_list.loadMoreFooterView as LoadMoreFooterView
        irv_shop_list.iAdapter = ShopListAdapter(this, data)
    }

    override fun setListener() {
        // Only the IME_NULL and search actions trigger a query; other keyboard actions are passed
        // on unhandled.
        et_include_search_com.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            // Presses less than 1000 ms after the last accepted one are ignored, so one key press
            // cannot send two page-1 requests.
            if (System.currentTimeMillis() - cacheTime < 1000) {
                return@setOnEditorActionListener false
            }
            cacheTime = System.currentTimeMillis()
            page = 1
            getData()
            SoftInputUtils.hideSoftInput(mActivity)
            true
        }
        tv_include_search_com.setOnClickListener {
            page = 1
            getData()
            SoftInputUtils.hideSoftInput(mActivity)
        }
        iv_back.setOnClickListener {
            finish()
        }
        irv_shop_list.setOnRefreshListener {
            // The footer is hidden because a refresh restarts at page 1 and replaces the whole
            // list.
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()

        }
        irv_shop_list.setOnLoadMoreListener {

            // Paging stops on an empty list or when the footer reports it cannot load. The page is
            // raised before the request, and onFail lowers it again on error.
            if (loadMoreFooterView.canLoadMore() && irv_shop_list.iAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }

    override fun initData() {
        getData()
    }

    // The category is picked in order of precedence: a "code" extra wins over the type-based
    // value, which wins over the "classifyId" extra. For example, type 2 with code "X" sends "X",
    // and type 0 with no code sends the classifyId extra.
    fun getData() {
        if (type == 1) {
            classifyId = "DISMANTLE_PART"
        } else if (type == 2) {
            classifyId = "SECOND_CAR"
        }
        if (intent.hasExtra("code")) {
            classifyId = intent.getStringExtra("code")
        }
        shopListPresenter.getShopList(classifyId, AutoPartsApplication.cityId, et_include_search_com.text.toString().trim(), page, type)
    }

    override fun onClick(v: View?) {

    }

    // This is the time of the last accepted keyboard search, in milliseconds, and is read by the
    // debounce check.
    var cacheTime: Long = 0

    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private val data: ArrayList<HomeAdListBean> = ArrayList()
    // A result for page 1 clears the old rows first. For a later page, an empty result marks the
    // end of the list and a non-empty one hides the footer. The empty view shows only when the
    // combined list is empty.
    override fun onGetShopList(homeAdListBeen: List<HomeAdListBean>) {
        irv_shop_list.isRefreshing = false
        if (page == 1) {
            data.clear()
        } else {
            if (homeAdListBeen.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(homeAdListBeen)
        irv_shop_list.adapter?.notifyDataSetChanged()
        multiStateView_shop_list.viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }

    // A failed later page rolls the counter back, so 3 becomes 2 and the next load-more asks for
    // page 3 again. The error view is shown on any failure, whatever the page.
    override fun onFail(msg: String) {
        irv_shop_list.isRefreshing = false
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        multiStateView_shop_list.viewState = MultiStateView.VIEW_STATE_ERROR
    }

}
