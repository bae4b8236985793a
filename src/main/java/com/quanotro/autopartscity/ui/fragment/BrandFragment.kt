/*
 * Shows a searchable, letter-indexed list of brands for the vehicle category chosen by the "type"
 * argument. onViewCreated wires up the views and listeners, then getData shows a wait dialog and
 * asks BrandPresenter for brands matching the search text. Results come back through the BrandView
 * callbacks onGetBrand and onFail, and both close the dialog. fillData sorts the brands by first
 * letter and adds a header row before each letter group, writing into the same data list the
 * adapter holds. Letters on the index bar scroll the list through smoothMoveToPosition, and a
 * search opens ShopListActivity; mToPosition and mShouldScroll carry an unfinished scroll over to
 * the scroll listener.
 */
package com.quanotro.autopartscity.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.BrandAdapter
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.custom.view.indexBar.IndexLayout
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BrandPresenter
import com.quanotro.autopartscity.mvp.view.BrandView
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

/**
 * type: 0-CAR 1-CAR_TRIM 2-TRUCK
 */
class BrandFragment: Fragment(), BrandView {
    /**
     * Passed to the presenter and the adapter, and mapped to a code string in toSearch; a value
     * outside 0 to 2 sends no code at all.
     */
    private var type = 0

    /**
     * The index listener compares these letters with each row's uppercased firstLetter, so a brand
     * whose letter is not A to Z can never be jumped to.
     */
    val INDEXLTTERS = arrayListOf("A","B","C","D","E","F","G","H","I","J",
        "K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z")

    /**
     * This list instance is given to BrandAdapter, so fillData must change it in place;
     * reassigning it would leave the adapter showing the old rows.
     */
    private val data: ArrayList<BrandBean> = arrayListOf()

    /**
     * Target row and flag for a scroll that smoothMoveToPosition starts but the scroll listener
     * must finish.
     */
    private var mToPosition = 0
    private var mShouldScroll = false

    private lateinit var brandPresenter: BrandPresenter

    protected var loadDialog: WaitDialog? = null
    /**
     * Time of the last accepted keyboard search, used for the one-second debounce below.
     */
    var cacheIime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no arguments bundle, the !! throws; if the bundle lacks "type", it
        // falls back to 0.
        type = arguments?.getInt("type", 0)!!

        brandPresenter = BrandPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_brand, null);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must set the adapter before getData, so that the notifyDataSetChanged in
        // fillData reaches an adapter.
        initView()
        setListener()
        getData()
    }

    fun getData() {
        if (loadDialog == null) loadDialog = WaitDialog(requireActivity())
        if (loadDialog != null && !loadDialog!!.isShowing) loadDialog!!.show()
        brandPresenter.getBrand(requireView().findViewById<EditText>(R.id.et_include_search_com).text.toString().trim(),
            type)
    }

    private fun setListener() {
        requireView().findViewById<EditText>(R.id.et_include_search_com).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                // A repeat action within 1000 ms is ignored and returns false. For example, a
                // second press 400 ms after an accepted one does nothing.
                if (System.currentTimeMillis() - cacheIime < 1000) {
                    return@setOnEditorActionListener false
                }
                cacheIime = System.currentTimeMillis()
                SoftInputUtils.hideSoftInput(activity)

                toSearch()
                return@setOnEditorActionListener true
            }
            false
        }

        // The search button has no debounce, unlike the keyboard action.
        requireView().findViewById<TextView>(R.id.tv_include_search_com).setOnClickListener {
            toSearch()
            SoftInputUtils.hideSoftInput(activity)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_fragment_brand)
            .addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
                // In the below-visible case, the smooth scroll brings the target on screen, and
                // this second call then takes the in-range branch and lifts the row to the top;
                // clearing the flag first keeps it to a single extra pass.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (mShouldScroll) {
                        mShouldScroll = false
                        smoothMoveToPosition(requireView().findViewById(R.id.rv_fragment_brand), mToPosition)
                    }
                }

            })
    }

    private fun toSearch() {
        val intent = Intent(activity, ShopListActivity::class.java)
        // This "type" extra is always 1 and is separate from the fragment's own type, which
        // travels as "code".
        intent.putExtra("type", 1)
        if (type == 0) {
            intent.putExtra("code", "CAR")
        } else if (type == 1) {
            intent.putExtra("code", "CAR_TRIM")
        } else if (type == 2) {
            intent.putExtra("code", "TRUCK")
        }
        // The trimmed search text is sent as both the title and the content.
        intent.putExtra("title", requireView().findViewById<EditText>(R.id.et_include_search_com).text.toString().trim())
        intent.putExtra("content", requireView().findViewById<EditText>(R.id.et_include_search_com).text.toString().trim())
        startActivity(intent)
    }

    private fun initView() {
        requireView().findViewById<EditText>(R.id.et_include_search_com).filters = arrayOf(EditeTextInputFilter())


        requireView().findViewById<RecyclerView>(R.id.rv_fragment_brand).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_fragment_brand).addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        requireView().findViewById<RecyclerView>(R.id.rv_fragment_brand).adapter = BrandAdapter(requireActivity(), data, type)

        requireView().findViewById<IndexLayout>(R.id.index_layout_fragment_brand).setIndexBarHeightRatio(0.9f)

        requireView().findViewById<IndexLayout>(R.id.index_layout_fragment_brand).indexBar.setIndexsList(INDEXLTTERS)
        requireView().findViewById<IndexLayout>(R.id.index_layout_fragment_brand).indexBar.setIndexChangeListener { index ->
            for (i in 0 until data.size) {
                val index2: String = data.get(i).firstLetter.uppercase()
                if (index2 == index) {
                    smoothMoveToPosition(requireView().findViewById(R.id.rv_fragment_brand), i)
                    return@setIndexChangeListener
                }
            }
        }
    }

    override fun onGetBrand(brandListBean: BrandListBean) {
        if (loadDialog != null && loadDialog!!.isShowing) loadDialog!!.dismiss()
        fillData(brandListBean.classifyList)
    }

    override fun onFail(msg: String) {
        if (loadDialog != null && loadDialog!!.isShowing) loadDialog!!.dismiss()
        activity?.let { it.showToast(msg) }
    }

    private fun fillData(brandBeen: MutableList<BrandBean>) {
        data.clear()

        // Only uppercased first letters are compared, so "a" and "A" fall into one group, and the
        // stable sort keeps the incoming order within a letter.
        brandBeen.sortWith { t, t2 ->
            if (t == null || t2 == null) return@sortWith 0
            val c1: String? = t.firstLetter.uppercase()
            val c2: String? = t2.firstLetter.uppercase()
            return@sortWith if (c1 == null || c2 == null) 0 else c1.compareTo(c2)
        }

        // Because this starts empty, the first brand always gets a header unless its firstLetter
        // is empty. Input BMW, Audi, Benz becomes [A, Audi, B, BMW, Benz].
        var lastFirstName = ""
        for (i in brandBeen.indices) {
            if (brandBeen[i].firstLetter.uppercase() != lastFirstName) {
                lastFirstName = brandBeen[i].firstLetter.uppercase()
                // A header row for the new letter, built with true and empty strings in place of
                // brand details.
                data.add(BrandBean(true, lastFirstName.uppercase(), "", "", "", ""))
            }
            data.add(brandBeen[i])
        }

        // The whole list is rebuilt, so it is refreshed in full rather than by item ranges.
        requireView().findViewById<RecyclerView>(R.id.rv_fragment_brand).adapter?.notifyDataSetChanged()
    }


    /**
     * Three cases. Above the visible range, scrollToPosition is enough. Inside it, scrolling by
     * the child's top brings the row to the top. Below it, smoothScrollToPosition only brings the row
     * into view at the bottom, so a second pass is queued.
     */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem  = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem  = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        // Positions come from the attached children. With rows 10 to 18 visible, a target of 4
        // jumps straight there, 13 scrolls within the screen, and 30 takes two passes.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就scrollToPosition可以直接跳转
            Log.e("TAG", "if:::$position")
            recyclerView.layoutManager?.scrollToPosition(position)

        } else if (position <= lastItem) {
            Log.e("TAG", "22222:::$position")
            // 跳转位置在第一个可见位置之后，最后一个可见项之前
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                // scrollBy来滑动到指定位置
                recyclerView.scrollBy(0, top)
            }
        } else {
            Log.e("TAG", "else:::$position")
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition，然后在onScrollStateChanged中再次滑动指定位置
            recyclerView.smoothScrollToPosition(position)
            // Picked up by onScrollStateChanged once the smooth scroll changes state.
            mToPosition = position
            mShouldScroll = true
        }
    }
}
