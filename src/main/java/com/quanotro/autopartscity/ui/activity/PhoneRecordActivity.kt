/*
 * Shows two tabs of call records in a ViewPager whose tab strip is a SlidingTabLayout. mTitles
 * sets both the tab count and the tab labels. The inner adapter maps position 0 to
 * PhoneRecordFragment and position 1 to TelegramRecordFragment.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.PhoneRecordFragment
import com.quanotro.autopartscity.ui.fragment.TelegramRecordFragment

/**
 * 电话记录界面
 */
class PhoneRecordActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    /**
     * Adding a title here adds a page, because getCount returns this list's size. getItem would
     * then fall back to PhoneRecordFragment for the new position.
     */
    private var mTitles = arrayListOf("拨打记录", "来电记录")

    override fun getLayoutId() = R.layout.activity_phone_record

    override fun createPresenter() = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "电话记录"
        findViewById<ViewPager>(R.id.vp_phone_record).adapter =
            PhoneRecordPagerAdapter(supportFragmentManager)
        // The ViewPager already has its adapter at this point, so the tab strip reads the page
        // titles from getPageTitle.
        findViewById<SlidingTabLayout>(R.id.stl_phone_record)
            .setViewPager(findViewById<ViewPager>(R.id.vp_phone_record))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {

    }

    override fun onClick(v: View) {

    }

    private inner class PhoneRecordPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return PhoneRecordFragment()
                1 -> return TelegramRecordFragment()
            }
            // Reached for any position other than 0 or 1.
            return PhoneRecordFragment()
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }
    }
}
