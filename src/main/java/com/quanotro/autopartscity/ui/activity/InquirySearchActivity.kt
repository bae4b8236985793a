/*
 * Shows a search screen with two titled tabs, each an InquirySearchFragment whose "type" argument
 * is its tab index and whose shopId comes from the launching intent. A ViewPager with a tab strip
 * hosts the fragments and keeps all pages alive. Submitting from the right-hand button or the
 * keyboard action hides the keyboard and passes the trimmed query to every fragment's updateData.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.InquirySearchFragment
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import kotlinx.android.synthetic.main.activity_inquiry_search.*

class InquirySearchActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    // Sets the tab count, the type index of each fragment (0 and 1) and the page titles.
    private val mTitles = arrayListOf("未报价", "已报价")
    // Filled in onCreate and overwritten by instantiateItem, so it holds the instances that are
    // actually shown.
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null when the extra is absent, and that null is passed to each
        // fragment.
        val shopId = intent.getStringExtra("shopId")
        for (i in mTitles.indices) {
            val inquirySearchFragment = InquirySearchFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            inquirySearchFragment.shopId = shopId
            inquirySearchFragment.arguments = bundle
            fragments.add(inquirySearchFragment)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_search
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initView() {
        et_comment_search.hint = "搜索"
        et_comment_search.filters = arrayOf<InputFilter>(EditeTextInputFilter())
        vp_inquiry_search.adapter = InquiryPagerAdapter(supportFragmentManager!!)
        stl_inquiry_search.setViewPager(vp_inquiry_search)
        // A limit equal to the page count keeps both fragments attached, so a search update
        // reaches each of them even when it is not visible.
        vp_inquiry_search.offscreenPageLimit = mTitles.size
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        tv_right.setOnClickListener {
            updateSearch()
            SoftInputUtils.hideSoftInput(this)
        }
        et_comment_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == KeyEvent.KEYCODE_UNKNOWN || actionId == EditorInfo.IME_ACTION_SEARCH) {
                updateSearch()
                SoftInputUtils.hideSoftInput(this)
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            false
        }
    }

    override fun initData() {

    }

    private fun updateSearch() {
        for (i in mTitles.indices) {
            // The cast holds because the list only ever holds InquirySearchFragment instances.
            val inquirySearchFragment = fragments[i] as InquirySearchFragment
            inquirySearchFragment.updateData(et_comment_search.text.toString().trim())
        }
    }

    override fun onClick(v: View?) {

    }

    private inner class InquiryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // After recreation the manager hands back restored fragments; keep the list and shop id in step.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as InquirySearchFragment
            fragment.shopId = intent.getStringExtra("shopId")
            // Without this, updateSearch would update the unattached fragments made in onCreate
            // instead of the restored ones on screen.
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
