/*
 * Shows car brands in a list grouped under pinned letter headers, with a side index bar that jumps
 * to the first entry of a tapped letter. On view creation it sets up the views, wires the
 * listeners and asks the presenter for brands matching the search box text. The presenter answers
 * through onGetCarType, and fillData sorts the result by first letter and rebuilds the shared data
 * list with a header entry before each new letter. The adapter, the index bar lookup and item
 * clicks all read that one list. Long jumps run in two steps through mShouldScroll and
 * mToPosition, which the scroll listener finishes, and the host receives picks through the two
 * listener setters.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.CarBrandAdapter
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.bean.CarTypeListBean
import com.quanotro.autopartscity.custom.view.indexBar.IndexLayout
import com.quanotro.autopartscity.mvp.presenter.CarTypePresenter
import com.quanotro.autopartscity.mvp.view.CarTypeView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import kotlinx.android.synthetic.main.fragment_car_brand.*
import java.util.Collections

class CarBrandFragment : Fragment(), CarTypeView {
    //indexBar已支持自定义
    val INDEXLTTERS = arrayListOf<String>(
        "A", "B", "C", "D", "E", "F", "G", "H",
        "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
        "S", "T", "U", "V", "W", "X", "Y", "Z"
    )
    /**
     * Created in onCreate with this fragment as its view, so it exists before onViewCreated calls
     * getData.
     */
    private lateinit var carTypePresenter: CarTypePresenter
    /**
     * Flat list of header and brand entries handed to the adapter by reference; it is only cleared
     * and refilled in place, never reassigned, so the adapter keeps seeing it.
     */
    private var data: ArrayList<CarTypeBean> = ArrayList()
    private var onCarBrandClickListener: ((CarTypeBean) -> Unit)? = null
    private var onCarBrandAllClickListener: (() -> Unit)? = null
    /**
     * Pending second step of a long jump: set with mToPosition when the target lies below the
     * visible range, and consumed on the next scroll state change.
     */
    private var mShouldScroll = false
    private var mToPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        carTypePresenter = CarTypePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car_brand, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because setListener casts the adapter it installs to
        // CarBrandAdapter.
        initView()
        setListener()
        getData()
    }

    private fun initView() {
        // The fragment must be given arguments, because the !! throws when they are missing; true
        // hides the search bar and shows the "all" button, false does the opposite.
        val isShop = arguments?.getBoolean("isShop", false)
        if (isShop!!) {
            ll_include_search_com.visibility = View.GONE
            tv_fragment_shop_car_brand_all.visibility = View.VISIBLE
        } else {
            ll_include_search_com.visibility = View.VISIBLE
            tv_fragment_shop_car_brand_all.visibility = View.GONE
        }
//        限制搜索框的输入
        et_include_search_com.filters = arrayOf<InputFilter>(
            EditeTextInputFilter()
        )
        rv_fragment_car_brand.layoutManager = LinearLayoutManager(requireActivity())
        // 1 为吸顶的字母标题项类型
        rv_fragment_car_brand.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        rv_fragment_car_brand.adapter = CarBrandAdapter(requireActivity(), data)
        index_layout_fragment_car_brand.setIndexBarHeightRatio(0.9f)
        index_layout_fragment_car_brand.indexBar.setIndexsList(INDEXLTTERS)
        // Linear scan for the first entry whose uppercased first letter equals the tapped letter,
        // which is the header because fillData puts it before its brands; with [A header, Audi, B
        // header, BMW], tapping B scrolls to 2, and a letter with no brands moves nothing.
        index_layout_fragment_car_brand.indexBar.setIndexChangeListener { index ->
            val size = data.size
            for (i in 0..size - 1) {
                val first = data.get(i).firstLetter.toUpperCase()
                if (first.equals(index)) {
                    smoothMoveToPosition(rv_fragment_car_brand, i)
                    break
                }
            }
        }
    }

    private fun setListener() {
        // Re-queries with the current search text, then closes the keyboard.
        tv_include_search_com.setOnClickListener {
            getData()
            SoftInputUtils.hideSoftInput(activity)
        }
        tv_fragment_shop_car_brand_all.setOnClickListener {
            onCarBrandAllClickListener?.invoke()
        }
// 编辑框监听搜索事件
        et_include_search_com!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                getData()
                SoftInputUtils.hideSoftInput(activity)
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        rv_fragment_car_brand.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滑动状态变化时，检查是否有记录的需要滚动的位置
                if (mShouldScroll) {
                    // The flag is cleared before the call; by now the target is on screen, so the
                    // call takes the middle branch and aligns it to the top.
                    mShouldScroll = false
                    smoothMoveToPosition(rv_fragment_car_brand, mToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        (rv_fragment_car_brand.adapter as CarBrandAdapter).setOnCarBrandItemClickListener {
            // The adapter's index is read straight from data, the same list the adapter shows.
            onCarBrandClickListener?.invoke(data.get(it))
        }
    }

    fun getData() {
        // The first argument is always empty; only the trimmed search text varies.
        carTypePresenter.getCarType("", et_include_search_com.text.toString().trim())
    }

    override fun onGetCarType(carTypeListBean: CarTypeListBean) {
        fillData(carTypeListBean.productTypeList)
    }

    private fun fillData(carTypeBeen: List<CarTypeBean>) {
//        当在搜索点检索的时候，清空原本的数据
        data.clear()
        //根据A-Z排序
        Collections.sort(carTypeBeen, object : Comparator<CarTypeBean> {
            override fun compare(
                o1: CarTypeBean?,
                o2: CarTypeBean?
            ): Int {
                if (o1 != null && o2 != null) {
                    val s1 = o1.firstLetter.toUpperCase()
                    val s2 = o2.firstLetter.toUpperCase()
                    if (s1 != null && s2 != null) {
                        return s1.compareTo(s2)
                    }
                }
                return 0
            }
        })

        // Starts empty so the first brand normally differs and opens a header; e.g. sorted [Audi,
        // Alfa, BMW] becomes [A header, Audi, Alfa, B header, BMW].
        var nowLetter = ""
        for (i in 0..carTypeBeen.size - 1) {
            if (!carTypeBeen.get(i).firstLetter.toUpperCase().equals(nowLetter)) {
                nowLetter = carTypeBeen.get(i).firstLetter.toUpperCase()
                // Header entry: the first argument is true, the letter comes second, and the other
                // fields stay empty.
                val header = CarTypeBean(
                    true,
                    nowLetter.toUpperCase(),
                    "", "", "", "", "", ""
                )
                data.add(header)
                data.add(carTypeBeen.get(i))
            } else {
                data.add(carTypeBeen.get(i))
            }
        }
        rv_fragment_car_brand.adapter?.notifyDataSetChanged()
    }


    /**
     * 滑动到指定位置
     */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        //找到当前第一个可见项和最后一个可见项的位置
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItem =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        when {
            position < firstItem -> {
                // 如果要跳转的位置在第一个可见项之前，直接跳转
                recyclerView.layoutManager?.scrollToPosition(position)
            }
            position <= lastItem -> {
                // 如果要跳转的位置在第一个可见项之后，且在最后一个可见项之前，则计算偏移量并滚动
                val movePosition = position - firstItem
                if (movePosition in 0 until recyclerView.childCount) {
                    recyclerView.scrollBy(0, recyclerView.getChildAt(movePosition).top)
                }
            }
            else -> {
                // 如果要跳转的位置在最后一个可见项之后，先滚动到可见位置，然后在onScrollStateChanged中再次滚动
                recyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /**
     * The host registers this to receive the brand entry picked in the list.
     */
    fun setOnCarBrandClickListener(l: (CarTypeBean) -> Unit) {
        onCarBrandClickListener = l
    }

    /**
     * The host registers this for the "all" button, which is shown only when isShop is true.
     */
    fun setOnCarBrandAllClickListener(l: () -> Unit) {
        onCarBrandAllClickListener = l
    }

    /**
     * Errors are ignored, so the list keeps its previous contents.
     */
    override fun onFail(msg: String) {
    }

}
