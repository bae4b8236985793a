/*
 * Lists the items of one category in a two-column grid. The launching intent supplies the title
 * and the category id. initData asks ClassifyComDetailPresenter for that id, and the presenter
 * answers through onGetClassifyComDetail or onFail. The result replaces the contents of the data
 * list given to ClassifyComDetailAdapter, and a MultiStateView switches between the empty view and
 * the content view.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ClassifyComDetailAdapter
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.ClassifyComDetailPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.ClassifyComDetailView
import com.quanotro.autopartscity.utils.showToast

//分类内部详情
class ClassifyComDetailActivity :
    BaseActivity<BaseView, BasePersenter<BaseView>>(), ClassifyComDetailView {
    override fun getLayoutId(): Int {
        return R.layout.activity_classify_com_detail
    }

    private var title = ""
    private var classifyComId = ""
    private lateinit var classifyComDetailPresenter: ClassifyComDetailPresenter
    private var data = ArrayList<BrandBean>()

    /**
     * The extras are read and the presenter is built before super.onCreate, so they are already
     * set if the base class calls initView or initData during its own onCreate.
     * classifyComDetailPresenter is lateinit and would throw if it were used before this
     * assignment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        classifyComId = intent.getStringExtra("classifyComId")
        classifyComDetailPresenter =
            ClassifyComDetailPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<RecyclerView>(R.id.rv_classify_com_detail).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_classify_com_detail).adapter = ClassifyComDetailAdapter(this, data)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {
        classifyComDetailPresenter.getClassifyComDetail(classifyComId)
    }

    /**
     * Clears data and then refills it with classifyList, so a repeated answer replaces the list
     * instead of appending to it. The state follows the new size: zero items gives
     * VIEW_STATE_EMPTY, and three items gives VIEW_STATE_CONTENT.
     */
    override fun onGetClassifyComDetail(brandListBean: BrandListBean) {
        data.clear()
        data.addAll(brandListBean.classifyList)
        findViewById<RecyclerView>(R.id.rv_classify_com_detail).adapter?.notifyDataSetChanged()
        findViewById<MultiStateView>(R.id.multiStateView_classify_com_detail).viewState = if (data.isEmpty()) {
            MultiStateView.VIEW_STATE_EMPTY
        } else {
            MultiStateView.VIEW_STATE_CONTENT
        }
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

}
