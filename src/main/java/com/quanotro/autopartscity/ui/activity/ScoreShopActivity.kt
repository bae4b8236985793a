/*
 * Shows the points-mall product list, the user's point balance and a gift-hotline button, loading
 * pages from ScoreShopPresenter. The page field drives paging: pull-to-refresh and a type-12
 * EventBus message reset it to 1, load-more increments it, and onFail rolls an increment back.
 * onGetScoreShop replaces the shared data list on page 1 and appends on later pages, while both
 * callbacks stop the refresh indicator. The EventBus registration made in initView is undone in
 * onDestroy.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ScoreShopAdapter
import com.quanotro.autopartscity.bean.ScoreShopBean
import com.quanotro.autopartscity.bean.ScoreShopItemBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.ScoreShopPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.ScoreShopView
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.dp2px
import com.quanotro.autopartscity.utils.showToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 积分商城 Activity
 */
class ScoreShopActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),ScoreShopView {
    /**
     * Page number sent with each request, starting at 1.
     */
    private var page=1
    private lateinit var scoreShopPresenter:ScoreShopPresenter
    /**
     * Holds the latest response and stays unset until the first success, which the hotline click
     * checks with isInitialized.
     */
    private lateinit var scoreShopBean:ScoreShopBean
    private val data = ArrayList<ScoreShopItemBean>()
    private lateinit var scoreShopAdapter:ScoreShopAdapter
    private lateinit var loadMoreFooterView:LoadMoreFooterView
    override fun onCreate(savedInstanceState: Bundle?) {
        scoreShopPresenter=ScoreShopPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_score_shop
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="积分商城"
        findViewById<TextView>(R.id.tv_right).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_phone_score, 0, 0, 0)
        findViewById<TextView>(R.id.tv_right).compoundDrawablePadding=dp2px(this,10)
        findViewById<TextView>(R.id.tv_right).text="礼品专线"

        findViewById<IRecyclerView>(R.id.irv_score_shop).layoutManager=LinearLayoutManager(this)
        // Kept so that refresh, load-more and the result callbacks can set the footer's status.
        loadMoreFooterView=findViewById<IRecyclerView>(R.id.irv_score_shop).loadMoreFooterView as LoadMoreFooterView
        scoreShopAdapter=ScoreShopAdapter(this,data)
        findViewById<IRecyclerView>(R.id.irv_score_shop).setIAdapter(scoreShopAdapter)

        // Paired with the unregister in onDestroy, so onRefresh receives MessageEvents only while
        // the activity is alive.
        EventBus.getDefault().register(this)
    }
    /**
     * 收到类型为 12 的消息时从第一页重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(m: MessageEvent){
        if (m.type==12){
            page=1
            getData()
        }
    }


    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        // Before the first response arrives, a tap does nothing; afterwards it dials the
        // giftPhoneLine from the last response.
        findViewById<TextView>(R.id.tv_right).setOnClickListener { if (::scoreShopBean.isInitialized) PhoneUtils.callPhone(this,scoreShopBean.centMall.giftPhoneLine) }
        findViewById<IRecyclerView>(R.id.irv_score_shop).setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        findViewById<IRecyclerView>(R.id.irv_score_shop).setOnLoadMoreListener {
            // Load-more proceeds only when the footer allows it and the list already has items;
            // otherwise the footer shows the end state.
            if (loadMoreFooterView.canLoadMore() && scoreShopAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                // The page advances before the request; if that request fails, onFail steps it
                // back, so page 3 failing returns to 2 and the next load-more asks for 3 again.
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {
        getData()
    }

    private fun getData(){
        scoreShopPresenter.getScoreShop("",page)
    }

    override fun onGetScoreShop(scoreShopBean: ScoreShopBean) {
        this.scoreShopBean=scoreShopBean
        findViewById<TextView>(R.id.tv_score_shop_score).text=scoreShopBean.centMall.myCent
        // Page 1 means a first load or a refresh, so old items are dropped. For later pages, an
        // empty product list marks the end and a non-empty one hides the footer.
        if (page==1){
            data.clear()
        }else{
            if (scoreShopBean.centMall.centProductList.isEmpty()){
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }else{
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        // Items go into the same list the adapter holds, so the notify below is enough to show
        // them.
        data.addAll(scoreShopBean.centMall.centProductList)
        scoreShopAdapter.notifyDataSetChanged()
        findViewById<IRecyclerView>(R.id.irv_score_shop).setRefreshing(false)
    }

    override fun onFail(msg: String) {
        // Only a load-more (page above 1) is undone; a failed page-1 load leaves page at 1 and the
        // list unchanged.
        if (page>1){
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        findViewById<IRecyclerView>(R.id.irv_score_shop).setRefreshing(false)
        showToast(this,msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
