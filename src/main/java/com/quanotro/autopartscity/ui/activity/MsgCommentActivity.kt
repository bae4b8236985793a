/*
 * Shows a paged list of comment messages, requested through MsgCommentPresenter, which answers
 * through onGetMsgComment or onFail. The page field is the shared state: pull-to-refresh resets it
 * to 1, load-more increments it, and a failed later page rolls it back. Each response is added to
 * data, the same list the adapter was built with, so the callback only has to call
 * notifyDataSetChanged. The load-more footer's status records whether another page may be
 * requested.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MsgCommentAdapter
import com.quanotro.autopartscity.bean.MsgCommentBean
import com.quanotro.autopartscity.bean.MsgCommentListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MsgCommentPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MsgCommentView
import com.quanotro.autopartscity.utils.showToast

class MsgCommentActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), MsgCommentView {

    /**
     * Page number sent with the next request; it starts at 1 and is never decremented below 1.
     */
    private var page = 1

    private lateinit var msgCommentPresenter: MsgCommentPresenter
    private lateinit var msgCommentAdapter: MsgCommentAdapter
    /**
     * Shared with the adapter by reference and only cleared or appended in place, so the adapter
     * always sees the current rows.
     */
    private var data = arrayListOf<MsgCommentBean>()
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any setup hook that runs during the base class's
        // onCreate finds the presenter already set.
        msgCommentPresenter = MsgCommentPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_msg_comment

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "互动评论"
        findViewById<IRecyclerView>(R.id.irv_msg_comment).layoutManager = LinearLayoutManager(this)
        msgCommentAdapter = MsgCommentAdapter(this, data)
        // Kept in a field so the listeners and the result callbacks can change the footer state
        // directly.
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.irv_msg_comment).loadMoreFooterView as LoadMoreFooterView
        findViewById<IRecyclerView>(R.id.irv_msg_comment).iAdapter = msgCommentAdapter
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<IRecyclerView>(R.id.irv_msg_comment).setOnRefreshListener {
            // Hide the footer so that a THE_END state from an earlier last page does not block
            // load-more after the list is reloaded.
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        findViewById<IRecyclerView>(R.id.irv_msg_comment).setOnLoadMoreListener {
            // Load more only when the footer allows it and the list already has rows; an empty
            // list goes straight to THE_END instead of asking for page 2.
            if (loadMoreFooterView.canLoadMore() && msgCommentAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                // Incremented before the request, so onGetMsgComment sees page > 1 and appends
                // instead of clearing; onFail undoes this if the request fails.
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

    fun getData() {
        msgCommentPresenter.getMsgComment(page)
    }

    override fun onClick(v: View) {}

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun onGetMsgComment(msgCommentListBean: MsgCommentListBean) {
        // Page 1 replaces the list; a later page keeps the existing rows, and if it brings no
        // comments the footer is set to THE_END so load-more stops asking.
        if (page == 1)
            data.clear()
        else {
            if (msgCommentListBean.myComments.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(msgCommentListBean.myComments)
        msgCommentAdapter.notifyDataSetChanged()
        // Stops the refresh indicator whether this response came from a refresh or from load-more.
        findViewById<IRecyclerView>(R.id.irv_msg_comment).setRefreshing(false)
    }

    override fun onFail(msg: String) {
        // Roll back the page that load-more advanced: if page 3 fails, page returns to 2, so the
        // next load-more asks for 3 again; a failed page 1 stays at 1.
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        findViewById<IRecyclerView>(R.id.irv_msg_comment).setRefreshing(false)
        showToast(this, msg)
    }
}
