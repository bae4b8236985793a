/*
 * Shows one shop's product list, loaded a page at a time through the presenter using the shop id
 * and new-item flag from the fragment arguments plus the current search keywords. Results come
 * back in onGetStoreGoods, which replaces the list on page 1 and appends on later pages. It also
 * tells the load-more wrapper whether more pages may follow. The page counter is shared by the
 * load-more listener, the search event handler and the failure rollback. EventBus registration in
 * onCreate is paired with unregistration in onDestroy, and the list view is exposed to
 * ScrollableHelper as the scrollable child.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.kennyc.view.MultiStateView
import com.scrollablelayout.ScrollableHelper
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShopAdapter
import com.quanotro.autopartscity.bean.EventStoreSeachMsg
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.bean.StoreGoodsBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.custom.view.autoLoadMore.AutoLoadMoreAdapter
import com.quanotro.autopartscity.mvp.presenter.StroreGoodsPresenter
import com.quanotro.autopartscity.mvp.view.StroeGoodsView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_store_goods_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 店铺列表里面的商品列表界面
 */
class StoreGoodsListFragment : Fragment(), StroeGoodsView,ScrollableHelper.ScrollableContainer{
    private lateinit var stroreGoodsPresenter: StroreGoodsPresenter
    private var shopId : String =""
    private var isNew : String =""
    private var keywords : String =""
    /**
     * Shared by reference with ShopAdapter, so clearing or appending here and then notifying the
     * adapter changes what is shown.
     */
    private var data = ArrayList<ProductBean>()
    private var page:Int=1
    private var shopAdapterWapper: AutoLoadMoreAdapter? = null
    private var loadMoreFooterView: LoadMoreFooterView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both "shopId" and "isNew" must be present in the arguments; the !! throws if either is
        // missing.
        shopId = arguments?.getString("shopId")!!
        isNew = arguments?.getString("isNew")!!
        stroreGoodsPresenter = StroreGoodsPresenter(this)
        EventBus.getDefault().register(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means layout params from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_store_goods_list, null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData so the adapter wrapper exists when the first page
        // arrives.
        initView()
        setListener()
        initData()
    }
    private fun initData(){
        getData()

    }
    private fun getData(){
        stroreGoodsPresenter.getStoreGoods(shopId,isNew,keywords,page)
    }
    private fun initView(){
        rv_fragment_store_goods_list.layoutManager =  LinearLayoutManager(activity)

        val shopAdapter = ShopAdapter(activity!!, data)

        shopAdapterWapper = AutoLoadMoreAdapter(activity, shopAdapter)

        shopAdapterWapper!!.setOnLoadListener(object : AutoLoadMoreAdapter.OnLoadListener{
            override fun onLoadMore() {
                // The page is advanced before the request; onFail steps it back if the request
                // fails.
                page++
                getData()

            }

            override fun onRetry() {
            }

        })

        rv_fragment_store_goods_list.adapter = shopAdapterWapper

        rv_fragment_store_goods_list.isNestedScrollingEnabled = false
        // 不获取焦点
        rv_fragment_store_goods_list.isFocusableInTouchMode = false
        rv_fragment_store_goods_list.requestFocus()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetStoreGoods(storeGoodsBean: StoreGoodsBean) {
        if (page == 1) {
            data.clear()
            // On the first page, fewer than 15 items (say 12) marks loading complete at once,
            // while 15 or more keeps load-more enabled.
            if (storeGoodsBean.shopProducts.size < 15) {
                shopAdapterWapper?.showLoadComplete()
            } else {
                shopAdapterWapper?.finishLoading()
            }
        }else{
            // Later pages end loading only when empty, so a short non-empty page still allows one
            // more request.
            if(storeGoodsBean.shopProducts.isEmpty()){
                shopAdapterWapper?.showLoadComplete()
            }else{
                shopAdapterWapper?.finishLoading()
            }
        }

        data.addAll(storeGoodsBean.shopProducts)
        rv_fragment_store_goods_list?.adapter?.notifyDataSetChanged()
        // The empty state is shown only when the whole accumulated list is empty, not when a
        // single page is.
        multiStateView_fragment_store_goods_list?.viewState = if(data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }

    private fun setListener(){
    }

    override fun onFail(msg: String) {
        // Page 1 is never decremented; a failed later page is rolled back so the next load-more
        // asks for the same page.
        if (page > 1) {
            page--
        }
    }

    override fun getScrollableView(): View {
        return rv_fragment_store_goods_list
    }
    @Subscribe
    fun storeSearch(eventStoreSeachMsg: EventStoreSeachMsg){
        // A new search restarts at page 1 so its result replaces the list; the keywords persist
        // for later load-more requests.
        page = 1
        this.keywords = eventStoreSeachMsg.content
        getData()
    }
}
