/*
 * Shows two InquiryContentFragment pages in a ViewPager with sliding tabs, one page per entry in
 * mTitles, and each page gets its index as the "type" argument. Once the view exists, the fragment
 * fetches the group's shops. If any come back, it puts an entry with an empty shopId at the front
 * and shows the shop selector. Picking a shop in the dropdown dialog stores its shopId, updates
 * the label and calls refreshAllData on every page. The search button passes the same shopId on to
 * InquirySearchActivity.
 */
package com.quanotro.autopartscity.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.dialog.SelectItemDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.InquiryPublishActivity
import com.quanotro.autopartscity.ui.activity.InquirySearchActivity
import com.quanotro.autopartscity.ui.fragment.InquiryContentFragment
import com.quanotro.autopartscity.ui.second.mvp.domain.ShopInfoBean
import com.quanotro.autopartscity.utils2.AtyUtils
import com.quanotro.autopartscity.utils2.SpUtils

class InquiryFragment : Fragment() {

    /**
     * The size of this list sets the page count, and each title's index becomes its page's "type"
     * argument, 0 or 1.
     */
    private val mTitles = arrayListOf("未报价", "已报价")

    /**
     * The pages are built once and kept, so refreshAllData reaches the same instances that the
     * adapter hands out.
     */
    var fragmentList = ArrayList<InquiryContentFragment>()
    /**
     * Empty until the server list arrives and replaces it.
     */
    var shopList = ArrayList<ShopInfoBean>()
    /**
     * An empty string means no shop filter, which matches the "all shops" entry added in
     * getInitShopList.
     */
    var shopId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inquiry, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the shop id saved through SpUtils each time the view is created.
        SpUtils.putData(context, "shopId", "")

        requireView().findViewById<TextView>(R.id.tv_title).text = "询价"
        requireView().findViewById<ImageButton>(R.id.iv_back).setImageResource(R.mipmap.icon_home_search)
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right).text = "发布询价"

        // The guard means a recreated view reuses the existing pages instead of adding another
        // pair; types 0 and 1 follow the order of mTitles.
        if (fragmentList.isEmpty()) for ((i, title) in mTitles.withIndex()) {
            val fragment = InquiryContentFragment()
            val args = Bundle()
            args.putInt("type", i)
            fragment.arguments = args
            fragmentList.add(fragment)
        }

        // The adapter uses the host activity's fragment manager, and the !! throws if the fragment
        // is not attached.
        this.requireView().findViewById<ViewPager>(R.id.vp_fragment_inquiry).adapter = InquiryPagerAdapter((if(this.activity != null) this.activity!!.supportFragmentManager else null)!!)
        // The tab layout is bound after the adapter is set, so it can read titles from
        // getPageTitle.
        this.requireView().findViewById<SlidingTabLayout>(R.id.stl_fragment_inquiry)
            .setViewPager(this.requireView().findViewById<ViewPager>(R.id.vp_fragment_inquiry))

        setListener()

        getInitShopList()
    }

    /**
     * 获取集团下店铺信息
     */
    private fun getInitShopList() {
        val map = HashMap<String, String>()
        NetWorks.getGroupShops(map, object :
            CommonObserver<CommonBean<ArrayList<ShopInfoBean>>>() {
            override fun onSuccess(t: CommonBean<ArrayList<ShopInfoBean>>) {
                // Replaces the list wholesale, and the "all" entry is added to this new list.
                shopList = t.`object`

                // With no shops the selector is hidden, so the dialog cannot open on an empty
                // list.
                if(shopList.isEmpty()){
                    view?.findViewById<LinearLayout>(R.id.ll_select_company)?.visibility = View.GONE
                }else {
                    // Puts a pseudo-shop with an empty shopId at index 0, so choosing it sets
                    // shopId to "". For example, two shops from the server give a list of three
                    // entries.
                    var bean = ShopInfoBean()
                    bean.shopId = ""
                    bean.shopName = "全部门店"
                    shopList.add(0, bean)

                    view?.findViewById<LinearLayout>(R.id.ll_select_company)?.visibility = View.VISIBLE
                }
            }

            // Failures are ignored, and the selector keeps its layout visibility.
            override fun onFail(msg: String) {
            }
        })
    }

    private fun setListener() {
        requireView().findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            AtyUtils.closeSoftInput(activity)
            val mIntent = Intent(activity, InquirySearchActivity::class.java)
            // Forwards the currently selected shop, or "" when none or "all" is chosen.
            mIntent.putExtra("shopId", shopId)
            startActivity(mIntent)
        }

        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            AtyUtils.closeSoftInput(activity)
            startActivity(Intent(activity, InquiryPublishActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_select_company).setOnClickListener {
            AtyUtils.closeSoftInput(activity)

            val mView = requireView().findViewById<LinearLayout>(R.id.ll_select_company)
            showSelectionDialog(mView)
        }
    }

    /**
     * 选择门店弹窗
     */
    private fun showSelectionDialog(v: View) {
        // Anchors the dialog just below the selector: x is its left edge on screen, and y is its
        // top plus its height. For example, a 48 px tall view at y=300 gives y=348.
        val height = v.getHeight()
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val x: Int = location[0]
        val y: Int = location[1] + height

        // The callback gets the tapped index into shopList, which is the same list the dialog was
        // built from.
        val materialDialog = SelectItemDialog(context, shopList) { i, _ ->
            requireView().findViewById<TextView>(R.id.tv_company_text2).text =
                shopList[i].shopName

            shopId = shopList[i].shopId
            // Every page reloads with the new shop id, not only the visible one.
            for (myFragment in fragmentList) {
                myFragment.refreshAllData(shopId)
            }
        }

        materialDialog.showDialog(x, y)
    }

    /**
     * Pages come from fragmentList, while the count and titles come from mTitles, so both must
     * have the same length.
     */
    private inner class InquiryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

}
