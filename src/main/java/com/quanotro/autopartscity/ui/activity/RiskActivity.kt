/*
 * Shows a two-column grid of single-item wear-part categories, plus a search box that hands the
 * typed text to ShopListActivity. On start, initData calls getData, which shows a WaitDialog and
 * asks RiskPresenter for the list. The presenter answers through onGetRisk or onFail, and both
 * close the dialog. The data list is shared by reference with RiskAdapter, so results are copied
 * into it in place rather than by replacing the adapter. The IME action and the search text view
 * both route through searchNext.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.RiskAdapter
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.RiskPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.RiskView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

/**
 * 单项易损 Activity
 */
class RiskActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() ,RiskView{
    private lateinit var riskPresenter:RiskPresenter
    private val data = ArrayList<BrandBean>()
    /**
     * Time in milliseconds of the last search that went through; starting at 0 lets the first
     * search pass.
     */
    var cacheTime=0L
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the presenter already exists when the base-class
        // setup runs.
        riskPresenter= RiskPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_risk
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="单项易损"
        findViewById<EditText>(R.id.et_include_search_com).filters = arrayOf<InputFilter>(EditeTextInputFilter())
        findViewById<IRecyclerView>(R.id.rv_risk).layoutManager=GridLayoutManager(this,2)
        findViewById<IRecyclerView>(R.id.rv_risk).adapter=RiskAdapter(this,data)
    }



    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {finish() }
        findViewById<EditText>(R.id.et_include_search_com).setOnEditorActionListener { v, actionId, event ->
            if (actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_SEARCH){
                searchNext()
                SoftInputUtils.hideSoftInput(this)
            }
            false
        }
        findViewById<TextView>(R.id.tv_include_search_com).setOnClickListener {
            searchNext()
            SoftInputUtils.hideSoftInput(this)
        }
    }

    fun searchNext(){
        // ignore repeated searches within one second
        if (System.currentTimeMillis()-cacheTime<1000)return
        // Example: a search at 5000 ms stores 5000; a tap at 5600 is dropped (600 < 1000), while
        // one at 6100 opens a new screen.
        cacheTime=System.currentTimeMillis()
        val intent=Intent(mActivity,ShopListActivity::class.java)
        intent.putExtra("type",1)
        intent.putExtra("code","SINGLE")
        // The trimmed query is sent both as the next screen's title and as its search content,
        // together with type 1 and code SINGLE.
        intent.putExtra("title",findViewById<EditText>(R.id.et_include_search_com).text.toString().trim())
        intent.putExtra("content",findViewById<EditText>(R.id.et_include_search_com).text.toString().trim())
        startActivity(intent)

    }

    override fun onClick(v: View?) {
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {
        getData()
    }

    fun getData(){
        // Each call builds a fresh WaitDialog and stores it in loadDialog, which onGetRisk and
        // onFail later dismiss.
        loadDialog=WaitDialog(this)
        if (loadDialog!=null&&!loadDialog!!.isShowing){
            loadDialog!!.show()
        }
        // Requests the list using the current trimmed text of the search field.
        riskPresenter.getRisk(findViewById<EditText>(R.id.et_include_search_com).text.toString().trim())
    }

    override fun onGetRisk(brandListBean: BrandListBean) {
        if (loadDialog!=null&&loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }
        // Clearing and refilling keeps the same list object that RiskAdapter received in initView,
        // so notifyDataSetChanged is enough to show the new items.
        data.clear()
        data.addAll(brandListBean.classifyList)
        findViewById<IRecyclerView>(R.id.rv_risk).adapter?.notifyDataSetChanged()
        // An empty classifyList switches the MultiStateView to its empty state; otherwise it shows
        // the content.
        findViewById<MultiStateView>(R.id.multiStateView_risk).viewState=if (data.isEmpty())
            MultiStateView.VIEW_STATE_EMPTY
        else
            MultiStateView.VIEW_STATE_CONTENT

    }

    override fun onFail(msg: String) {
        if (loadDialog!=null&&loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }
        showToast(this,msg)
    }

}
