/*
 * Lists accounts page by page through UserCountPresenter, filtered by the keyword in the search
 * box. The keyword is read from the box on each request. A search (keyboard action or the search
 * text view), a pull-to-refresh and the first load all reset the page to 1, and load-more raises
 * it. onGetUserCount replaces or appends rows in the list shared with the adapter and stops the
 * refresh. It then switches the state view between empty and content. onFail shows the error state
 * only for a first page and otherwise steps the page back.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.UserCountAdapter
import com.quanotro.autopartscity.bean.UserCountBean
import com.quanotro.autopartscity.bean.UserCountListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.UserCountPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.UserCountView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

class UserCountActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), UserCountView {


    /**
     * Shared with userCountAdapter, which shows these rows as they are cleared and filled here.
     */
    private val data = ArrayList<UserCountBean>()
    private lateinit var userCountPresenter: UserCountPresenter

    private var page = 1
    private lateinit var userCountAdapter: UserCountAdapter
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    override fun onCreate(savedInstanceState: Bundle?) {
        userCountPresenter = UserCountPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_user_count

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "用户量"
        // Every character typed into the search box passes through EditeTextInputFilter.
        findViewById<EditText>(R.id.et_include_search_com).filters = arrayOf<InputFilter>(EditeTextInputFilter())
        findViewById<IRecyclerView>(R.id.irv_user_count).layoutManager = LinearLayoutManager(this)
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.irv_user_count).loadMoreFooterView as LoadMoreFooterView
        userCountAdapter = UserCountAdapter(this, data)
        findViewById<IRecyclerView>(R.id.irv_user_count).iAdapter = userCountAdapter
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Returning false leaves the editor action unconsumed, so the default handling of the key
        // still runs after the search starts.
        findViewById<EditText>(R.id.et_include_search_com).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A new search always starts from page 1 and hides any end-of-list footer left
                // over from the previous keyword.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
                page = 1
                getData()
                SoftInputUtils.hideSoftInput(this)
            }
            false
        }
        findViewById<TextView>(R.id.tv_include_search_com).setOnClickListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
            SoftInputUtils.hideSoftInput(this)
        }
        //刷新监听
        findViewById<IRecyclerView>(R.id.irv_user_count).setOnRefreshListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }

        //加载更多监听
        findViewById<IRecyclerView>(R.id.irv_user_count).setOnLoadMoreListener {
            // Loading more requires both a footer that allows it and at least one row already
            // shown.
            if (loadMoreFooterView.canLoadMore() && userCountAdapter.itemCount > 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                page++
                getData()
                // Leaves the listener early so the THE_END status below is set only when loading
                // more was refused.
                return@setOnLoadMoreListener
            }
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        }
    }

    override fun initData() {
        getData()
    }

    fun getData() {
        // The keyword is trimmed and read fresh for each call, so a later page uses whatever is in
        // the box now, even if it was edited after the search.
        userCountPresenter.getUserCount(findViewById<EditText>(R.id.et_include_search_com).text.toString().trim(), page)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onClick(v: View) {

    }

    /**
     * On page 1 the old rows are dropped; on a later page, an empty allAccount marks the end of
     * the list. For example, if page 4 returns zero accounts, the list keeps its rows and the
     * footer shows THE_END.
     */
    override fun onGetUserCount(userCountListBean: UserCountListBean) {
        if (page == 1) {
            data.clear()
        } else {
            if (userCountListBean.allAccount.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(userCountListBean.allAccount)
        userCountAdapter.notifyDataSetChanged()
        findViewById<IRecyclerView>(R.id.irv_user_count)?.setRefreshing(false)
        // The empty or content state depends on all loaded rows, not just the page that just
        // arrived.
        findViewById<MultiStateView>(R.id.multiStateView_fragment_user_count)?.viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }


    /**
     * A first-page failure shows a toast and puts the state view into error, while the old rows
     * stay in data behind it. A later-page failure gives no toast: for example, if page 3 fails,
     * page drops back to 2 and the hidden footer lets the next load-more ask for page 3 again.
     */
    override fun onFail(msg: String) {
        findViewById<IRecyclerView>(R.id.irv_user_count)?.setRefreshing(false)
        if (page == 1) {
            showToast(this, msg)
            findViewById<MultiStateView>(R.id.multiStateView_fragment_user_count).viewState = MultiStateView.VIEW_STATE_ERROR
        } else {
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
    }

}
