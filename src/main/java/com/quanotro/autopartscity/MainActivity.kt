/*
 * Runs as the app's main screen. On a first run it starts the guide and finishes at once.
 * Otherwise it creates the cart-count presenter, registers with EventBus and, when
 * AutoPartsApplication.userId is empty, also starts the login screen over itself. The five tab
 * entries and the five fragments are paired by index, and two listeners keep the tab strip and the
 * ViewPager in step. The cart badge on tab 3 is reloaded at start, after a login extra and on
 * cart-change events. onGetShoppingCarNum, the ShoppingCarNumView callback, sets the badge, and
 * onFail leaves it as it was.
 */
package com.quanotro.autopartscity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.EventGotoShopMsg
import com.quanotro.autopartscity.bean.EventLogoutSystemMsg
import com.quanotro.autopartscity.bean.EventNewRongMsg
import com.quanotro.autopartscity.bean.EventShoppingCarChangedMsg
import com.quanotro.autopartscity.bean.ShoppingCarNumBean
import com.quanotro.autopartscity.bean.TabEntity
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarNumPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumView
import com.quanotro.autopartscity.ui.activity.BaseActivity
import com.quanotro.autopartscity.ui.activity.GuideActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.fragment.ShoppingCarFragment
import com.quanotro.autopartscity.ui.fragment.main.HomeFragment
import com.quanotro.autopartscity.ui.fragment.main.InquiryFragment
import com.quanotro.autopartscity.ui.fragment.main.MyFragment
import com.quanotro.autopartscity.ui.fragment.main.ShopFragment
import com.quanotro.autopartscity.utils.Preference
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher. On the first run it hands over to the guide; with nobody logged in it opens the login
 * screen on top of itself; otherwise it shows the five tabs: home, mall, inquiry, cart, my.
 * Extras: "position" switches the tab, "login" (1) after a login refreshes the cart badge.
 */
class MainActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), ShoppingCarNumView {
    /**
     * Backed by the Preference delegate under key sp_isFirst, and true when nothing is stored
     * there. initView, setListener and initData each check it, so nothing is built on the run that
     * goes to the guide.
     */
    private var isFirst by Preference("sp_isFirst", true)
    private lateinit var shoppingCarNumPresenter: ShoppingCarNumPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        if (isFirst) {
            super.onCreate(savedInstanceState)
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
            return
        }
        // Set before super.onCreate because getShoppingCarNum reads this lateinit field, and
        // reading it unset throws UninitializedPropertyAccessException. On the guide path it stays
        // unset, which is why initData checks isFirst.
        shoppingCarNumPresenter = ShoppingCarNumPresenter(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A guest still gets the tabs built underneath, with the login screen started on top
        // rather than in place of this one.
        if (AutoPartsApplication.userId.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        handleIntent(intent)
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun initView() {
        if (isFirst) return
        val tabs = arrayListOf<CustomTabEntity>(
            TabEntity("首页", R.mipmap.tab_home_selected, R.mipmap.tab_home_unselect),
            TabEntity("商城", R.mipmap.tab_shop_selected, R.mipmap.tab_shop_unselect),
            TabEntity("询价", R.mipmap.tab_inquiry_selected, R.mipmap.tab_inquiry_unselect),
            TabEntity("购物车", R.mipmap.tab_car_selected, R.mipmap.tab_car_unselect),
            TabEntity("我的", R.mipmap.tab_my_selected, R.mipmap.tab_my_unselect)
        )
        val fragments = listOf(HomeFragment(), ShopFragment(), InquiryFragment(), ShoppingCarFragment(), MyFragment())
        // A limit equal to the page count keeps all five fragments alive. The farthest page from
        // any tab is four away, within the limit of five, so each page keeps its state when the
        // user switches.
        vp_main.offscreenPageLimit = fragments.size
        vp_main.adapter = MainPagerAdapter(supportFragmentManager, fragments)
        ctl_main.setTabData(tabs)
    }

    override fun setListener() {
        if (isFirst) return
        // Tab taps move the pager and page swipes move the tab strip, so either control can drive
        // the other.
        ctl_main.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp_main.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        vp_main.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ctl_main.currentTab = position
            }
        })
    }

    override fun initData() {
        if (!isFirst) getShoppingCarNum()
    }

    override fun onClick(v: View?) {
    }

    /**
     * An intent delivered to this running instance goes through the same extras handling as the
     * one it was created with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Checked with hasExtra first, because getIntExtra's default of 0 would otherwise send
        // every intent without the extra back to the home tab.
        if (intent.hasExtra("position")) setCurrent(intent.getIntExtra("position", 0))
        // Any other value, or no extra at all, leaves the badge alone.
        if (intent.getIntExtra("login", 0) == 1) getShoppingCarNum()
    }

    /** Switches to tab [index]. */
    fun setCurrent(index: Int) {
        // ViewPager clamps the index into range, so 7 lands on page 4, the my tab, and -1 lands on
        // page 0.
        vp_main.currentItem = index
    }

    /** Reloads the cart badge; a guest has no cart. */
    fun getShoppingCarNum() {
        if (AutoPartsApplication.userId.isNotEmpty()) shoppingCarNumPresenter.getShoppingCarNum()
    }

    override fun onGetShoppingCarNum(shoppingCarNumBean: ShoppingCarNumBean) {
        // Index 3 is the cart's place in the tab list built in initView.
        showBadge(3, shoppingCarNumBean.number)
    }

    override fun onFail(msg: String) {
    }

    private fun showBadge(position: Int, num: Int) {
        // A count of 0 or below hides the badge rather than showing a zero.
        if (num > 0) ctl_main.showMsg(position, num) else ctl_main.hideMsg(position)
    }

    @Subscribe
    fun onShoppingCarChanged(msg: EventShoppingCarChangedMsg) {
        getShoppingCarNum()
    }

    /** Unread IM messages, shown on the home tab, whose title bar opens the messages. */
    @Subscribe
    fun onNewRongMsg(msg: EventNewRongMsg) {
        showBadge(0, msg.num)
    }

    @Subscribe
    fun onGotoShop(msg: EventGotoShopMsg) {
        // Index 1 is the mall tab.
        setCurrent(1)
    }

    /** Backing out of the login screen leaves the app. */
    @Subscribe
    fun onLogoutSystem(msg: EventLogoutSystemMsg) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment its FragmentManager does
     * not already hold. After the activity is recreated, the restored fragments are shown and the
     * new instances in this list may go unused.
     */
    private class MainPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }
}
