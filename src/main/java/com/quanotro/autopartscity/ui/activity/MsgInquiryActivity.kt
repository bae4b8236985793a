/*
 * Shows a paged list of inquiry messages, requested through InquiryMsgPresenter and delivered to
 * onGetInquiryMsg or onFail. The first page is requested in onResume, not initData, so the list is
 * rebuilt from page 1 each time the screen returns to the foreground. The page field is shared:
 * refresh and onResume reset it to 1, load-more increments it, and a failed later page rolls it
 * back. The accumulated data list backs the adapter and also decides whether the MultiStateView
 * shows its empty state or its content state.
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
import com.quanotro.autopartscity.adapter.InquiryMsgAdapter
import com.quanotro.autopartscity.bean.MsgInquiryBean
import com.quanotro.autopartscity.bean.MsgInquiryListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryMsgPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryMsgView
import com.quanotro.autopartscity.utils.showToast

class MsgInquiryActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryMsgView {

    private lateinit var inquiryMsgPresenter: InquiryMsgPresenter
    /**
     * Handed to the adapter by reference and changed only in place, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private var data = arrayListOf<MsgInquiryBean>()
    private var page = 1
    private lateinit var loadMoreFooterView: LoadMoreFooterView

    override fun onCreate(savedInstanceState: Bundle?) {
        inquiryMsgPresenter = InquiryMsgPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_msg_inquiry

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "询价信息"
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).layoutManager = LinearLayoutManager(this)
        // Kept in a field because onResume, the listeners and the callbacks all set its status.
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.rv_msg_inquiry).loadMoreFooterView as LoadMoreFooterView
        // The adapter is not stored in a field; later code reaches it again through iAdapter.
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).iAdapter = InquiryMsgAdapter(this, data)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).setOnRefreshListener {
            // Hide the footer so that a THE_END state left by a previous last page does not block
            // load-more after the refresh.
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).setOnLoadMoreListener {
            // Load more only when the footer allows it and the adapter already has rows; otherwise
            // mark the end instead of asking for page 2 of an empty list.
            if (loadMoreFooterView.canLoadMore() && findViewById<IRecyclerView>(R.id.rv_msg_inquiry).iAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                // Incremented before the request so the callback appends instead of clearing;
                // onFail undoes this if the request fails.
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }


    /**
     * Left empty; the first request is made in onResume.
     */
    override fun initData() {
    }

    /**
     * The list is requested every time the screen comes to the foreground, starting again from
     * page 1.
     */
    override fun onResume() {
        super.onResume()
        // Reset the footer as well, so a THE_END state from an earlier visit does not block
        // load-more on the reloaded list.
        loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        page = 1
        getData()
    }

    fun getData() {
        inquiryMsgPresenter.getInquiryMsg(page)
    }

    override fun onClick(v: View) {}

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun onGetInquiryMsg(msgInquiryListBean: MsgInquiryListBean) {
        // Page 1 replaces the list; a later page keeps the existing rows, and an empty later page
        // sets the footer to THE_END.
        if (page == 1)
            data.clear()
        else {
            if (msgInquiryListBean.enquiryMsgList.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(msgInquiryListBean.enquiryMsgList)
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).iAdapter.notifyDataSetChanged()
        // The empty state depends on the whole accumulated list, not on the page just received, so
        // an empty page 2 still leaves the content view showing.
        findViewById<MultiStateView>(R.id.multiStateView_fragment_msg_inquiry).viewState =
            if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).setRefreshing(false)
    }

    override fun onFail(msg: String) {
        // Undo the increment made by load-more: if page 2 fails, page goes back to 1, so the next
        // load-more asks for 2 again.
        if (page > 1) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        showToast(this, msg)
        // Stop the refresh indicator on failure too; otherwise the pull-to-refresh spinner would
        // keep running.
        findViewById<IRecyclerView>(R.id.rv_msg_inquiry).setRefreshing(false)
    }
}
