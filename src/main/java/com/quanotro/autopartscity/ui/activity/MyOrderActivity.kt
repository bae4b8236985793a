/*
 * Shows the user's orders in four tabs, one MyOrderFragment per status title, and lets the user
 * filter them by shop. initData loads the group's shops and, when any exist, puts an extra entry
 * with an empty shopId at the front and shows the selector. Picking a shop in the dialog stores
 * its id and pushes it to every fragment before each one reloads. The search icon opens
 * OrderSearchActivity with the current shopId.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.dialog.SelectItemDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.MyOrderFragment
import com.quanotro.autopartscity.ui.second.mvp.domain.ShopInfoBean
import kotlinx.android.synthetic.main.activity_my_order.*

import java.util.HashMap

class MyOrderActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    private var position = 0
    private val mTitles = arrayListOf("全部订单","待付款","待收货","已完成")
    /**
     * Filled by initData; after a load that returned shops, index 0 is the inserted entry with an
     * empty shopId.
     */
    var shopList = arrayListOf<ShopInfoBean>()
    /**
     * Currently selected shop id, given to each fragment when built and on every selection, and
     * sent to the search screen.
     */
    var shopId = ""
    var  fragmentList = arrayListOf<MyOrderFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        position = intent.getIntExtra("position",0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int  = R.layout.activity_my_order

    override fun initView() {
        tv_title.text = "我的订单"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_home_search)

        // Four fragments, one per title, with "type" set to the title's index: 0 for the first
        // title through 3 for the last.
        for ((index,title) in mTitles.withIndex()){
            val myOrderFragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putInt("type",index)
            myOrderFragment.shopId = shopId
            myOrderFragment.arguments = bundle
            fragmentList.add(myOrderFragment)
        }


        vp_my_order.adapter = MyOrderPagerAdapter(supportFragmentManager)
        stl_my_order.setViewPager(vp_my_order)
        vp_my_order.currentItem = position
        // A limit equal to the tab count keeps all four order lists alive while swiping.
        vp_my_order.offscreenPageLimit = mTitles.size
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        // The search screen receives whichever shop was selected at the moment of the click.
        iv_right.setOnClickListener {
            val intent = Intent(this,OrderSearchActivity::class.java)
            intent.putExtra("shopId",shopId)
            startActivity(intent)
        }

        ll_select_duration.setOnClickListener {
            showSelectionDialog(ll_select_duration)
        }
    }

    /**
     * Anchors the dialog under the view: x is the view's left edge and y its bottom. A view whose
     * top is at 300 px on screen and is 120 px tall places the dialog at y 420.
     */
    private fun showSelectionDialog(view: View) {
        //最终需要的坐标
        //获取控件高度
        val viewHeight = view.height
        //获取相对于屏幕的坐标
        val location1 = IntArray(2)
        view.getLocationOnScreen(location1)
        val x = location1[0]
        val y = location1[1]
        // The callback reads shopList when a choice is made, so it indexes the list that initData
        // stored, inserted entry included.
        SelectItemDialog(mActivity, shopList) { position, _ ->
            tv_company_text.text = shopList[position].shopName
            shopId = shopList[position].shopId
            // the selected shop applies to every order list
            for (fragment in fragmentList) {
                fragment.shopId = shopId
                // Every tab reloads, not only the visible one, so all lists show the same shop.
                fragment.getRefreshData()
            }
        }.showDialog(x, y+viewHeight)
    }

    override fun initData() {
        val maps = HashMap<String, String>()

        // Requests the group's shops with an empty parameter map.
        NetWorks.getGroupShops(
            maps,
            object : CommonObserver<CommonBean<ArrayList<ShopInfoBean>>>() {
                override fun onSuccess(t: CommonBean<ArrayList<ShopInfoBean>>) {
                    // The response list becomes shopList itself, and the extra entry below is
                    // inserted into that same list.
                    shopList = t.`object`
                    // With no shops the selector is hidden, so the dialog cannot be opened on an
                    // empty list.
                    if (shopList.isEmpty()){
                        ll_select_duration.visibility = View.GONE
                    }else{
                        val shopInfoBean = ShopInfoBean()
                        shopInfoBean.shopId = ""
                        shopInfoBean.shopName = "全部门店"
                        //插入全部
                        shopList.add(0,shopInfoBean)
                        ll_select_duration.visibility = View.VISIBLE
                    }
                }

                // Failures are ignored; shopList and the selector keep their prior state.
                override fun onFail(msg: String) {

                }
            })
    }

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun onClick(v: View?) {

    }

    private inner class MyOrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Pages come straight from fragmentList by index, in title order.
         */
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
