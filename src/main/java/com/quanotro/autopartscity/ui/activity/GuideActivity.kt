/*
 * Shows an intro screen as a ViewPager of four GuideFragment pages. initView installs the adapter,
 * which builds each page on demand and hands it its zero-based index under the "position"
 * argument. The screen uses no presenter and registers no listeners.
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
import com.quanotro.autopartscity.ui.fragment.GuideFragment
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 介绍界面
 */
class GuideActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        vp_guide.adapter = GuidePagerAdapter(supportFragmentManager)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {

    }

    override fun setListener() {

    }

    override fun onClick(p0: View) {

    }

    // FragmentPagerAdapter calls getItem only when it has no fragment yet for a position; with the
    // count fixed at 4, positions run 0 to 3.
    private class GuidePagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            val args = Bundle()
            // The third page, for example, receives position 2.
            args.putInt("position", position)
            val fr = GuideFragment()
            fr.arguments = args
            return fr
        }

        override fun getCount(): Int {
            return 4
        }
    }
}
