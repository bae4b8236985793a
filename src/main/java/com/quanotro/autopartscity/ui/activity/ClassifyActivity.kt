/*
 * Shows a category screen with two swipeable pages in a ViewPager, served by an inner
 * FragmentPagerAdapter, and a SlidingTabLayout tab strip bound to it. mTitles sets both the number
 * of pages and each tab label, while getItem picks the fragment for each position. No presenter is
 * used, and the back button simply closes the screen.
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
import com.quanotro.autopartscity.ui.fragment.BrandFragment
import com.quanotro.autopartscity.ui.fragment.ClassifyComFragment

/*
分类
 */
class ClassifyActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_classify
    }

    /**
     * Tab labels. Their order must match getItem, where index 0 is the ClassifyComFragment page
     * and index 1 is the BrandFragment page.
     */
    private var mTitles = arrayListOf(
        "传统分类",
        "字母分类"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "轿车客车"
        findViewById<ViewPager>(R.id.vp_classify).adapter =
            ClassifyPagerAdapter(
                supportFragmentManager
            )
        // This is bound after the adapter is attached, so the tab strip builds its tabs from that
        // adapter's getCount and getPageTitle.
        findViewById<SlidingTabLayout>(R.id.stl_classify).setViewPager(findViewById<ViewPager>(R.id.vp_classify))
    }

    //标题栏布局适配器
    private inner class ClassifyPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            if(position == 0) {
                return ClassifyComFragment()
            } else {
                // Any position other than 0 gets a BrandFragment whose type argument is 0. With
                // two titles, that is only position 1.
                val brandFragment = BrandFragment()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                brandFragment.arguments = bundle
                return brandFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mTitles.size
        }
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {

    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

}
