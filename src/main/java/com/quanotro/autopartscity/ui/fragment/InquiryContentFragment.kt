/*
 * Shows a paged list of inquiries for one type and shop, fetched through InquiryListPresenter,
 * which answers with onGetInquiryList or onFail. Pull-to-refresh, load-more, onResume, becoming
 * visible and refreshAllData all set or change the shared page counter and then call getData. The
 * callbacks read the same counter to choose what to do: on page 1 they replace the list, and on
 * later pages they append to it. The footer shows THE_END when a later page comes back empty.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryContentAdapter
import com.quanotro.autopartscity.bean.InquiryBean
import com.quanotro.autopartscity.bean.InquiryListBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.mvp.presenter.InquiryListPresenter
import com.quanotro.autopartscity.mvp.view.InquiryListView
import kotlinx.android.synthetic.main.fragment_inquiry_content.*

//询价列表
class InquiryContentFragment:Fragment(),InquiryListView {
    // A failure stops the refresh indicator; a failed load-more also steps the page back and hides
    // the footer. The null check covers a reply that arrives after the view is gone.
    override fun onFail(msg: String) {
        if (page>1){
            page--
            loadMoreFooterView.status=LoadMoreFooterView.Status.GONE
        }
        if (irv_fragment_inquiry_content!=null) irv_fragment_inquiry_content.isRefreshing=false
    }

    // The adapter holds this same list instance, so the list is changed in place and never
    // reassigned; otherwise notifyDataSetChanged would render a stale list.
    private var data=ArrayList<InquiryBean>()
    var type:Int=0
    private var page=1
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private var inquiryListPresenter:InquiryListPresenter?=null
    var shopId:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments Bundle, because arguments!! throws
        // without one, and a missing "type" key means type 0.
        type=arguments!!.getInt("type",0)
        inquiryListPresenter= InquiryListPresenter(this)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_inquiry_content,null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        irv_fragment_inquiry_content.layoutManager= LinearLayoutManager(activity)
        // The lateinit footer is assigned only here, which is why setUserVisibleHint checks
        // isInitialized: it can run before the view exists.
        loadMoreFooterView=irv_fragment_inquiry_content.loadMoreFooterView as LoadMoreFooterView
        irv_fragment_inquiry_content.iAdapter= InquiryContentAdapter(activity!!,data)
        setListener()
    }


    private fun setListener() {
        irv_fragment_inquiry_content.setOnRefreshListener {
            loadMoreFooterView.status=LoadMoreFooterView.Status.GONE
            page=1
            getData()
        }

        irv_fragment_inquiry_content.setOnLoadMoreListener {
            // Load-more sends a request only when the footer allows it and the list already has
            // rows; otherwise the footer goes straight to THE_END.
            if (loadMoreFooterView.canLoadMore()&&irv_fragment_inquiry_content.iAdapter.itemCount>0){
                loadMoreFooterView.status=LoadMoreFooterView.Status.LOADING
                // The page advances before the request, and onFail steps it back: if page 3 fails,
                // page returns to 2, so the next scroll asks for 3 again.
                page++
                getData()
            }else{
                loadMoreFooterView.status=LoadMoreFooterView.Status.THE_END
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page on every resume.
        loadMoreFooterView.status=LoadMoreFooterView.Status.GONE
        page=1
        getData()
    }

override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser){
        if (::loadMoreFooterView.isInitialized) loadMoreFooterView.status=LoadMoreFooterView.Status.GONE
        page=1
        getData()
    }

}
    fun getData(){
        // Nothing is requested until onCreate has built the presenter.
        inquiryListPresenter?.getInquiryList(type,page,shopId)
    }

    // The new shopId is stored, so later refreshes and load-mores keep filtering by it.
    fun refreshAllData(shopId:String){
        page=1
        this.shopId=shopId
        getData()
    }

    override fun onGetInquiryList(inquiryListBean: InquiryListBean) {
        if (page==1){
            data.clear()
        }else{
            if (inquiryListBean.enquiryList.isEmpty()){
                loadMoreFooterView.status=LoadMoreFooterView.Status.THE_END
            }else{
                loadMoreFooterView.status= LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(inquiryListBean.enquiryList)
        // Null-safe calls let a reply that arrives after the view is gone still update data
        // without touching views.
        irv_fragment_inquiry_content?.iAdapter?.notifyDataSetChanged()
        // The empty state depends on the whole accumulated list, so an empty later page keeps the
        // rows already shown.
        multiStateView_fragment_inquiry_content?.viewState=if (data.isEmpty()){
            MultiStateView.VIEW_STATE_EMPTY
        }else{
            MultiStateView.VIEW_STATE_CONTENT
        }
        irv_fragment_inquiry_content?.isRefreshing=false
    }


}
