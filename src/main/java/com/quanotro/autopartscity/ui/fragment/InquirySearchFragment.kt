/*
 * Shows inquiry search results in the same layout and adapter as the inquiry list, querying
 * InquirySearchPresenter by type, search text, page and shop. A search starts with updateData,
 * which stores the text and resets to page 1. Refresh and load-more reuse the stored text with the
 * shared page counter. Replies reach onSearchInquiry or onFail, which replace the list on page 1
 * and append on later pages. This screen does not reload on resume or on visibility changes.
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
import com.quanotro.autopartscity.mvp.presenter.InquirySearchPresenter
import com.quanotro.autopartscity.mvp.view.InquirySearchView
import kotlinx.android.synthetic.main.fragment_inquiry_content.*

//询价搜索
class InquirySearchFragment:Fragment(),InquirySearchView {
    override fun onFail(msg: String) {
        if (page>1){
            page--
            loadMoreFooterView.status=LoadMoreFooterView.Status.GONE
        }
        // A failure can arrive after the view is destroyed, and the synthetic view lookup needs a
        // live view.
        if (view==null) return
        irv_fragment_inquiry_content.isRefreshing=false
    }

    private var data=ArrayList<InquiryBean>()
    var type:Int=0
    private var page=1
    // Stays empty until updateData is called, so a refresh before any search sends an empty query.
    private var searchContent=""
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private var inquirySearchPresenter:InquirySearchPresenter?=null
    var shopId:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type=arguments!!.getInt("type",0)
        inquirySearchPresenter= InquirySearchPresenter(this)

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
            // Same gate as the inquiry list: load-more needs the footer's permission and at least
            // one row, otherwise it only shows THE_END.
            if (loadMoreFooterView.canLoadMore()&&irv_fragment_inquiry_content.iAdapter.itemCount>0){
                loadMoreFooterView.status=LoadMoreFooterView.Status.LOADING
                page++
                getData()
            }else{
                loadMoreFooterView.status=LoadMoreFooterView.Status.THE_END
            }
        }
    }


    fun getData(){
        // The presenter gets type+1, so an argument type of 0 is sent as 1.
        inquirySearchPresenter?.searchInquiry(type+1,searchContent,page,shopId)
    }



    // Each new search text starts again from page 1, so onSearchInquiry clears the old results
    // instead of appending to them.
    fun updateData(searchContent:String){
        this.searchContent=searchContent
        page=1
        getData()
    }

    override fun onSearchInquiry(inquiryListBean: InquiryListBean) {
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
        // data is updated before this check, so results that arrive without a view are kept and
        // appear when onViewCreated next binds an adapter to the list.
        if (view==null) return
        irv_fragment_inquiry_content.iAdapter.notifyDataSetChanged()
        multiStateView_fragment_inquiry_content.viewState=if (data.isEmpty()){
            MultiStateView.VIEW_STATE_EMPTY
        }else{
            MultiStateView.VIEW_STATE_CONTENT
        }
        irv_fragment_inquiry_content.isRefreshing=false
    }

}
