/*
 * Shows the user's collections as three swipeable tabs, each a MyCollectionFragment told its tab
 * index through the "type" argument. A shared search box and search button make only the fragment
 * on the visible tab reload. Activity results go to that same fragment. The adapter keeps the
 * fragments list in step with the pages the FragmentManager actually attaches, so calls routed by
 * the current item reach a live fragment.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.MyCollectionFragment
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    private var position = 0
    // Their count sets the page count and the offscreen limit, and must match the three fragments
    // built in initView.
    private val mTitles = arrayListOf("商家", "商品", "店铺")
    private val fragments = arrayListOf<MyCollectionFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything the base class runs from there already sees
        // the requested tab; without the extra the first tab opens.
        position = intent.getIntExtra("position", 0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_collection


    // Trimmed query text that other classes can read; the trim is applied to the editable before
    // it becomes a String.
    fun getSearchText(): String {
        return et_search_goods.text.trim().toString()
    }

    override fun initView() {
        // Indices 0 to 2 become the "type" argument, so the fragment on tab 1 receives type 1.
        for (x in 0..2) {
            val myCollectionFragment = MyCollectionFragment()
            val bundle = Bundle()
            bundle.putInt("type", x)
            myCollectionFragment.arguments = bundle
            fragments.add(myCollectionFragment)
        }

        vp_my_collect.adapter = MyOrderPagerAdapter(supportFragmentManager)
        stl_my_collect.setViewPager(vp_my_collect)
        vp_my_collect.currentItem = position
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // rebuild a fragment.
        vp_my_collect.offscreenPageLimit = mTitles.size
        et_search_goods.filters = arrayOf(EditeTextInputFilter())
        // Both the search action and an unspecified action id trigger a reload; returning false
        // lets the editor continue its default handling.
        et_search_goods.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_SEARCH
            ) {
                SoftInputUtils.hideSoftInput(this@MyCollectionActivity, et_search_goods)
                // Only the visible tab's fragment reloads, while the other tabs keep their earlier
                // results.
                fragments[vp_my_collect.currentItem].refreshData()

            }
            false
        }
    }

    override fun setListener() {
        iv_back_c.setOnClickListener { finish() }
        tv_start_search.setOnClickListener {
            SoftInputUtils.hideSoftInput(this)
            fragments[vp_my_collect.currentItem].refreshData()

        }


    }

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        fragments[vp_my_collect.currentItem].onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {

    }

    private inner class MyOrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * After a restore the FragmentManager returns its existing fragment instead of the one
         * from getItem; storing it here keeps fragments[currentItem] pointing at the attached
         * instance.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as MyCollectionFragment
            fragments[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }
}
