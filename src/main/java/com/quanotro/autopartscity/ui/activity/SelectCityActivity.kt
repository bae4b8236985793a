/*
 * Shows a city picker. It asks the city presenter for cities matching the search box, sorts the
 * result by first letter, inserts a header row before each new letter, and shows it all in a list
 * with pinned headers. A side letter bar jumps the list to the first row of the tapped letter
 * through smoothMoveToPosition, which may need two passes; the scroll listener finishes the second
 * pass using the shared mShouldScroll and mToPosition fields. Searching from the keyboard or the
 * search button reruns the query and rebuilds the list.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.SelectCityAdapter
import com.quanotro.autopartscity.bean.PCABean
import com.quanotro.autopartscity.custom.view.CitySelectBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CitySelectPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CitySelectView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

import kotlinx.android.synthetic.main.activity_select_city.*

import java.util.Collections

class SelectCityActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), CitySelectView {
    private lateinit var cityPresenter: CitySelectPresenter
    /**
     * Set when a jump target lies below the visible rows. The scroll listener reads it once,
     * clears it, and scrolls again to mToPosition.
     */
    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = 0
    val INDEXLTTERS = arrayListOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it is already set if the base class's setup reaches
        // getData. Reading a lateinit field before it is set would throw.
        cityPresenter = CitySelectPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

    override fun initView() {
        tv_title.text = "选择城市"
        et_include_search_com.filters = arrayOf<InputFilter>(EditeTextInputFilter())
        rv_select_city.layoutManager = LinearLayoutManager(this)
        rv_select_city.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        // The adapter gets the same data list that fillData later clears and refills in place.
        rv_select_city.adapter = SelectCityAdapter(this, data)
        index_layout_select_city.setIndexBarHeightRatio(0.9f)
        index_layout_select_city.getIndexBar().setIndexsList(INDEXLTTERS)
        // Scans rows from the top and stops at the first whose uppercased first letter equals the
        // tapped letter, so the list moves to the start of that group. A letter with no rows
        // leaves the list where it is.
        index_layout_select_city.getIndexBar().setIndexChangeListener(object : (String) -> Unit {
            override fun invoke(tag: String) {
                val size = data.size
                for (i in 0 until size) {
                    val firstLetter = data[i].firstLetter.toUpperCase()
                    if (firstLetter == tag) {
                        smoothMoveToPosition(rv_select_city, i)
                        break
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {

    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        et_include_search_com.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returning false lets the editor's default handling of the action go on after the
            // search.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //0 为 IME_ACTION_UNSPECIFIED（如回车键），另响应搜索键
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData()
                    SoftInputUtils.hideSoftInput(this@SelectCityActivity)
                }
                return false
            }

        })
        tv_include_search_com.setOnClickListener {
            getData()
            SoftInputUtils.hideSoftInput(this@SelectCityActivity)
        }

        rv_select_city.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This is the second pass of a jump to a row that was below the screen. The first
                // scroll brought the row into view, so this call now takes the visible branch and
                // puts it at the top. The flag is cleared first so the pass runs only once.
                if (mShouldScroll) {
                    mShouldScroll = false
                    smoothMoveToPosition(rv_select_city, mToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

        })
    }

    override fun initData() {
        getData()
    }

    fun getData() {
        // The trimmed search text is the keyword. The first call, from initData, sends whatever
        // the box holds at start.
        cityPresenter.selectCity("CITY", et_include_search_com.text.toString().trim())
    }

    override fun onSelectCity(citySelectBean: CitySelectBean) {
        fillData(citySelectBean.openareaList)
    }

    private fun fillData(pcaBeen: List<PCABean>) {
        data.clear()

        // Orders only by the uppercased first letter. Collections.sort is stable, so cities
        // sharing a letter keep the order they arrived in.
        Collections.sort(pcaBeen, object : Comparator<PCABean> {
            override fun compare(o1: PCABean?, o2: PCABean?): Int {
                var result: Int = 0
                if (o1 != null && o2 != null) {
                    val compareFirstLetter1 = o1.firstLetter.toUpperCase()
                    val compareFirstLetter2 = o2.firstLetter.toUpperCase()
                    if (compareFirstLetter1 != null && compareFirstLetter2 != null) {
                        result = compareFirstLetter1.compareTo(compareFirstLetter2)
                    }
                    return result
                }
                return result
            }
        })

        var cityLetter = ""
        val size = pcaBeen.size
        // Adds a header row whenever the letter changes. Example: sorted letters A, A, B give
        // header A, city, city, header B, city.
        for (i in 0 until size) {
            if (pcaBeen[i].firstLetter.toUpperCase() != cityLetter) {
                cityLetter = pcaBeen[i].firstLetter.toUpperCase()
                val pcaBean = PCABean(true, cityLetter.toUpperCase(), "", "")
                data.add(pcaBean)
            }
            data.add(pcaBeen[i])
        }
        rv_select_city.adapter?.notifyDataSetChanged()
    }

    private var data = ArrayList<PCABean>()

    override fun onFail(msg: String) {
        showToast(msg)
    }

    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // Layout positions of the first and last rows currently on screen.
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        when {
            // Above the screen: smoothScrollToPosition brings the row into view at the top edge.
            position < firstItem -> {
                recyclerView.smoothScrollToPosition(position)
            }
            position <= lastItem -> {
                // On screen: scroll by the row's top offset so it lands at the top. Example: with
                // visible rows 10 to 20 and target 15, the child index is 5 and the list scrolls
                // by that child's top.
                val movePosition = position - firstItem
                if (movePosition in 0 until recyclerView.childCount) {
                    val top = recyclerView.getChildAt(movePosition).top
                    recyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                // Below the screen: this scroll only brings the row to the bottom edge, so the
                // target is saved and the scroll listener repeats the move.
                recyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }
}
