/*
 * Shows a paged list of records for the id passed in the launching intent's "aid" extra, loading
 * each page through TelegramRecordDetailPresenter. A single page counter and one data list are
 * shared by every path: pull-to-refresh sets the page to 1, load-more raises it, and both then
 * call getData. Results come back through onGetTelegramRecordDetail, which replaces the list on
 * page 1 and appends on later pages, then switches the state view between empty and content.
 * onFail steps a failed later page back so the same page can be asked for again.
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
import com.quanotro.autopartscity.adapter.TelegramRecordAdapter
import com.quanotro.autopartscity.bean.TelegramRecordBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.TelegramRecordDetailPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.TelegramRecordDetailBean
import com.quanotro.autopartscity.mvp.view.TelegramRecordDetailView
import com.quanotro.autopartscity.utils.showToast

/**
 *  来电记录详情界面
 */
class TelegramRecordDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), TelegramRecordDetailView {
    private lateinit var telegramRecordDetailPresenter: TelegramRecordDetailPresenter
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    /**
     * Page 1 means the next result replaces the list; any higher page means it is appended.
     */
    private var page = 1

    /**
     * 详情数据集合
     */
    private val data = ArrayList<TelegramRecordBean>()

    /**
     * 详情id
     */
    private var aid = ""

    /**
     * aid and the presenter are set before super.onCreate runs, so both exist for any code that
     * super.onCreate triggers; the !! throws if the intent carries no "aid" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //获取aid
        aid = intent.getStringExtra("aid")!!
        //创建presenter
        telegramRecordDetailPresenter = TelegramRecordDetailPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_telegram_record_detail


    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "来电记录"
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).layoutManager = LinearLayoutManager(this)
        // The cast throws if the list's footer is not this project's LoadMoreFooterView.
        loadMoreFooterView = findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).loadMoreFooterView as LoadMoreFooterView
        // The adapter is given the same data list that the callbacks clear and fill, so
        // notifyDataSetChanged is enough to show each change.
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).iAdapter = TelegramRecordAdapter(this, data, true)
    }


    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //刷新监听
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).setOnRefreshListener {
            // Hiding the footer on refresh clears an earlier THE_END, so paging can start again
            // after the reload.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }

        //加载更多监听
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).setOnLoadMoreListener {
            // Paging is asked for only when the footer allows it and the list already has rows;
            // otherwise the footer is marked as the end.
            if (loadMoreFooterView.canLoadMore() && findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).iAdapter.itemCount > 0) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                // The page is raised before the request, and onFail lowers it again if that
                // request fails.
                page++
                getData()
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            }
        }
    }

    /**
     * 获取来电记录详情数据
     */
    fun getData() {
        telegramRecordDetailPresenter.getTelegramRecordDetail(aid, page)
    }

    override fun initData() {
        getData()
    }


    override fun onClick(v: View) {

    }

    /**
     * The refresh spinner is stopped first for every result. On a later page, an empty answer sets
     * THE_END and leaves the list unchanged; for example, if page 3 returns no rows, page stays 3,
     * nothing is appended and the footer shows the end.
     */
    override fun onGetTelegramRecordDetail(telegramRecordDetailBean: TelegramRecordDetailBean) {
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).setRefreshing(false)
        if (page == 1) {
            data.clear()
        } else {
            if (telegramRecordDetailBean.answerInfoList.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(telegramRecordDetailBean.answerInfoList)
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).iAdapter.notifyDataSetChanged()
        // The check covers the whole list, so an empty later page still shows content while
        // earlier rows remain.
        if (data.isEmpty()) {
            findViewById<MultiStateView>(R.id.multiStateView_telegram_record_detail).viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            findViewById<MultiStateView>(R.id.multiStateView_telegram_record_detail).viewState = MultiStateView.VIEW_STATE_CONTENT
        }
    }

    /**
     * A failure stops the spinner and shows the message; a failed later page is stepped back and
     * its footer hidden so it can be asked for again. The list is left as it is.
     */
    override fun onFail(msg: String) {
        findViewById<IRecyclerView>(R.id.irv_telegram_record_detail).setRefreshing(false)
        if (page > 1) {
            page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        showToast(this, msg)
    }


    /**
     * No base-class presenter is used; requests go through telegramRecordDetailPresenter instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

}
