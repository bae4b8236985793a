/*
 * Shows one of two paged message lists in the same screen, chosen by the bus intent extra: 0
 * selects one title and presenter call, and any other value selects the other. Refresh resets the
 * page to 1 and load-more raises it, and getData routes the request by bus. Both result callbacks
 * use the same rule: page 1 replaces the list, and later pages append and set the footer. onFail
 * keeps the list and steps a later page back.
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
import com.quanotro.autopartscity.adapter.MsgSystemAdapter
import com.quanotro.autopartscity.bean.MsgSystemBean
import com.quanotro.autopartscity.bean.MsgSystemListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MsgSystemPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MsgSystemView
import com.quanotro.autopartscity.utils.showToast

class MsgSystemActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), MsgSystemView {

    private lateinit var msgSystemPresenter: MsgSystemPresenter
    private val data = ArrayList<MsgSystemBean>()
    private var page = 1
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    /**
     * Source selector read from the intent in initView; 0 is the default when the extra is absent.
     */
    private var bus = 0

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Presenter set before super.onCreate so it exists before any base setup that may reach
        // getData.
        msgSystemPresenter = MsgSystemPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_msg_system

    override fun initView() {
        bus = intent.getIntExtra("bus", 0)
        // Title follows the same bus test that getData uses, so the header and the data source
        // always match.
        findViewById<TextView>(R.id.tv_title).text = if (bus == 0) "系统消息" else "商机提醒"

        findViewById<IRecyclerView>(R.id.rv_msg_system).layoutManager = LinearLayoutManager(this)
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.rv_msg_system).loadMoreFooterView as LoadMoreFooterView
        findViewById<IRecyclerView>(R.id.rv_msg_system).setIAdapter(MsgSystemAdapter(this, data))
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<IRecyclerView>(R.id.rv_msg_system).setOnRefreshListener {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }

        findViewById<IRecyclerView>(R.id.rv_msg_system).setOnLoadMoreListener {//上滑监听
            // Load-more is refused when the footer cannot load more or the adapter is empty, and
            // the footer then shows the end.
            if (!loadMoreFooterView.canLoadMore() || findViewById<IRecyclerView>(R.id.rv_msg_system).iAdapter.itemCount <= 0) {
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
        // Same page counter for both sources; bus does not change after initView, so one screen
        // never mixes them.
        if (bus == 0) msgSystemPresenter.getMsgSystem(page) else msgSystemPresenter.my_business_msg_list(page)
    }

    override fun onClick(v: View) {

    }

    /**
     * Reply wrapped in a bean; its sysMsgList is handled by the same page rules as the plain-list
     * overload below. Example: page 2 with 15 items after 20 gives 35, and an empty page 2 shows
     * the end instead.
     */
    override fun onGetMsgSystem(msgSystemListBean: MsgSystemListBean) {
        if (page == 1) {
            data.clear()
        } else if (msgSystemListBean.sysMsgList.isEmpty()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        data.addAll(msgSystemListBean.sysMsgList)
        findViewById<IRecyclerView>(R.id.rv_msg_system).iAdapter.notifyDataSetChanged()

        findViewById<MultiStateView>(R.id.multiStateView_fragment_msg_system).viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT

        findViewById<IRecyclerView>(R.id.rv_msg_system).setRefreshing(false)
    }

    /**
     * Plain-list variant of the callback above; it keeps the same clear, append, footer and
     * empty-state steps, so changes to one should be made to both.
     */
    override fun onGetMsgSystem(msgSystemListBean: List<MsgSystemBean>) {
        if (page == 1) {
            data.clear()
        } else if (msgSystemListBean.isEmpty()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        data.addAll(msgSystemListBean)
        findViewById<IRecyclerView>(R.id.rv_msg_system).iAdapter.notifyDataSetChanged()

        // Empty view only when the whole held list is empty, not when just this page is empty.
        findViewById<MultiStateView>(R.id.multiStateView_fragment_msg_system).viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT

        findViewById<IRecyclerView>(R.id.rv_msg_system).setRefreshing(false)
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
        // The list is kept on failure; the spinner stops and a failed later page can be asked for again.
        if (page > 1) {
            // Example: a failed page 4 sets the counter to 3, so the next load-more requests 4
            // again.
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        findViewById<IRecyclerView>(R.id.rv_msg_system).setRefreshing(false)
    }
}
