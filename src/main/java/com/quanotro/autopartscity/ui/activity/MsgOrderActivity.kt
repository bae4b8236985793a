/*
 * Shows order messages as a paged list with pull-to-refresh and load-more. The activity owns the
 * page counter and the backing list. Refresh resets the page to 1 and load-more raises it, and
 * each then asks the presenter for that page. Replies arrive in onGetMsgOrder, which replaces or
 * extends the list and sets the footer and the empty or content state. onFail steps the page back
 * so the same page can be fetched again.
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
import com.quanotro.autopartscity.adapter.MsgOrderAdapter
import com.quanotro.autopartscity.bean.MsgOrderBean
import com.quanotro.autopartscity.bean.MsgOrderListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MsgOrderPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MsgOrderView
import com.quanotro.autopartscity.utils.showToast

class MsgOrderActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), MsgOrderView {

    private lateinit var msgOrderPresenter: MsgOrderPresenter
    private val data = ArrayList<MsgOrderBean>()
    /**
     * Page last requested, starting at 1; its value when a reply arrives decides whether the list
     * is cleared or appended to.
     */
    private var page = 1
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so the lateinit is set before any base setup that may lead
        // to getData; reading it earlier would throw.
        msgOrderPresenter = MsgOrderPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_msg_order

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "订单消息"

        findViewById<IRecyclerView>(R.id.rv_msg_order).layoutManager = LinearLayoutManager(this)
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.rv_msg_order).loadMoreFooterView as LoadMoreFooterView
        findViewById<IRecyclerView>(R.id.rv_msg_order).setIAdapter(MsgOrderAdapter(this, data))
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<IRecyclerView>(R.id.rv_msg_order).setOnRefreshListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }

        findViewById<IRecyclerView>(R.id.rv_msg_order).setOnLoadMoreListener {//上滑监听
            // No request is sent when the footer reports it cannot load more or the list has no
            // items; the footer is marked as the end instead.
            if (!loadMoreFooterView.canLoadMore() || findViewById<IRecyclerView>(R.id.rv_msg_order).iAdapter.itemCount <= 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                page++
                getData()
            }
        }
    }

    override fun initData() {
        getData()
    }

    fun getData() {
        msgOrderPresenter.getMsgOrder(page)
    }

    override fun onClick(v: View) {

    }

    override fun onGetMsgOrder(msgOrderListBean: MsgOrderListBean) {
        // Page 1 replaces the list and leaves the footer as the refresh listener set it. For a
        // later page, an empty reply marks the end, otherwise the footer hides. Example: with 20
        // items shown, page 2 bringing 10 gives 30, and an empty page 3 shows the end.
        if (page == 1) {
            data.clear()
        } else if (msgOrderListBean.orderMsgList.isEmpty()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        data.addAll(msgOrderListBean.orderMsgList)
        findViewById<IRecyclerView>(R.id.rv_msg_order).iAdapter.notifyDataSetChanged()

        // Empty state only when nothing is held after the append, such as a first page with no
        // messages.
        findViewById<MultiStateView>(R.id.multiStateView_fragment_msg_order).viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT

        findViewById<IRecyclerView>(R.id.rv_msg_order).setRefreshing(false)
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
        // The list stays as it was; the refresh spinner is stopped, and a failed later page is
        // given back so it can be asked for again.
        if (page > 1) {
            // Example: a failed page 3 puts the counter back to 2, so the next load-more asks for
            // 3 again.
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        findViewById<IRecyclerView>(R.id.rv_msg_order).setRefreshing(false)
    }
}
