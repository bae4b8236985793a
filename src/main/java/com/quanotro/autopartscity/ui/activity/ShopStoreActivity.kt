/*
 * Shows two tabs, titled from mTitles, in a view pager whose tab strip is bound to it in initView.
 * Each tab is a ClassifyComFragment created with no arguments, so both tabs use the same fragment
 * type. The activity has no presenter, listeners or data loading of its own.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.ClassifyComFragment
import kotlinx.android.synthetic.main.activity_shop_store.*

class ShopStoreActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_shop_store

    override fun initView() {
        vp_shop_detail.adapter = ShopDetailPageAdapter(supportFragmentManager)
        stl_shop_detail.setViewPager(vp_shop_detail)
    }

    override fun setListener() {}
    private val mTitles = arrayListOf("全部供应", "全部求购")

    private inner class ShopDetailPageAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        // A new fragment is returned for every position, and the position is not passed to it.
        override fun getItem(position: Int): Fragment {
            return ClassifyComFragment()
        }

        // The tab count follows mTitles, so it is 2 here and stays in step with getPageTitle.
        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
    }
}
