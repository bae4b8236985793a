/*
 * Shows one shop's detail page. It reads the shop id from the launching Intent, asks one presenter
 * for the shop's details and another for its goods, then fills the header, banner and two goods
 * tabs from their callbacks. The detail callback stores the StoreDetailBean that the chat, phone,
 * banner and favourite handlers read later, so those handlers either check that it is initialized
 * or are only wired once it arrives. The goods callback builds the tab titles and the pager, which
 * pair mDataList titles with fragments by index. Search text is broadcast over EventBus, and the
 * favourite toggle goes through CollectPresenter before the local flag and star icon change.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.scrollablelayout.ScrollableHelper
import com.scrollablelayout.ScrollableLayout
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.EventStoreSeachMsg
import com.quanotro.autopartscity.bean.StoreDetailBean
import com.quanotro.autopartscity.bean.StoreGoodsBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CollectPresenter
import com.quanotro.autopartscity.mvp.presenter.StoreDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.StroreGoodsPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CAllView
import com.quanotro.autopartscity.mvp.view.StoreDetailView
import com.quanotro.autopartscity.mvp.view.StroeGoodsView
import com.quanotro.autopartscity.ui.fragment.StoreGoodsListFragment
import com.quanotro.autopartscity.utils.GlideImageLoader
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.dp2px
import com.quanotro.autopartscity.utils.showToast
import com.youth.banner.Banner

import org.greenrobot.eventbus.EventBus

class StoreActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), StoreDetailView, StroeGoodsView, CAllView {

    /**
     * Success callback of the favourite request. It flips the local isCollect flag instead of
     * refetching, so the star shows the new state at once. Any value other than "1" becomes "1";
     * for example "1" turns to "0" and the star goes empty.
     */
    override fun cllect(msg: String) {
        showToast(this, msg)
        if (storeDetailBean.shopInfo.isCollect == "1"){
            storeDetailBean.shopInfo.isCollect = "0"
        }else{
            storeDetailBean.shopInfo.isCollect = "1"
        }
        findViewById<ImageView>(R.id.iv_collection).setImageResource(if (storeDetailBean.shopInfo.isCollect == "1") R.mipmap.rb_star_fill else R.mipmap.rb_star_empty)
    }

    /**
     * Filled from the "shopId" Intent extra in onCreate and passed to every presenter call and to
     * both fragments.
     */
    private var shopId = ""
    private lateinit var storeDetailPresenter: StoreDetailPresenter
    private lateinit var stroreGoodsPresenter: StroreGoodsPresenter
    /**
     * Tab titles. The adapter takes its page count from this list, so each entry must have a
     * fragment at the same index.
     */
    private val mDataList  = ArrayList<String>()//指示器数据
    private val fragments = ArrayList<Fragment>()
    /**
     * Set only by getStroeDetail and read by the click handlers, which is why some of them check
     * isInitialized first.
     */
    private lateinit var storeDetailBean: StoreDetailBean
    private lateinit var collectDetailPresenter: CollectPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching Intent must carry a "shopId" string extra, or the !! throws here. The
        // presenters are created before super.onCreate, so they are already assigned when the base
        // class's setup runs.
        shopId = intent.getStringExtra("shopId")!!
        storeDetailPresenter = StoreDetailPresenter(this)
        stroreGoodsPresenter = StroreGoodsPresenter(this)
        collectDetailPresenter = CollectPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "店铺详情"
        findViewById<ImageView>(R.id.iv_collection).visibility = View.VISIBLE

        findViewById<TextView>(R.id.iv_shop_detail_chart).setOnClickListener {
            // Taps before the detail response arrives are ignored, because there is no account id
            // yet to open a conversation with.
            if (!::storeDetailBean.isInitialized) return@setOnClickListener
            val accountId = storeDetailBean.shopInfo.accountId

            TIMUtils.startConversation(this, accountId, storeDetailBean.shopInfo.shopName)
        }
        addFragments()
    }

    /**
     * 添加fragment
     */
    private fun addFragments() {
        //所有商品
        val storeGoodsListFragment = StoreGoodsListFragment()
        // Index 0 is the all-goods list, marked by an empty "isNew"; index 1 below passes "1" for
        // new arrivals. This order must match the titles added in onGetStoreGoods.
        val bundle1 = Bundle()
        bundle1.putString("shopId", shopId)
        bundle1.putString("isNew", "")
        storeGoodsListFragment.arguments = bundle1
        fragments.add(storeGoodsListFragment)

        //上新商品
        val storeNewGoodsListFragment = StoreGoodsListFragment()
        val bundle = Bundle()
        bundle.putString("shopId", shopId)
        bundle.putString("isNew", "1")//上新商品
        storeNewGoodsListFragment.arguments = bundle
        fragments.add(storeNewGoodsListFragment)
    }

    /**
     * 收藏
     */
    private fun collect(){
        // Only sends the request; the flag and icon are updated in cllect when the presenter
        // reports success.
        if (storeDetailBean!!.shopInfo == null) return

        collectDetailPresenter.collect(shopId, "SHOP")
    }

    override fun setListener() {

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            backTo()
        }
        // Only the keyboard's search action triggers a search. Returning false leaves the event to
        // the editor's default handling.
        findViewById<EditText>(R.id.et_store_search).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch(findViewById<EditText>(R.id.et_store_search).text.toString().trim())
                //隐藏软键盘
                SoftInputUtils.hideSoftInput(this, findViewById<EditText>(R.id.et_store_search))
            }
            false
        })

        findViewById<Banner>(R.id.banner_store_top).setOnBannerListener { position ->
            val list = ArrayList<String>()
            for (bean in storeDetailBean.shopInfo.shopSlider) {
                // Relative slider paths get the same resource host prefix used in getStroeDetail,
                // so the viewer receives the same images the banner shows.
                list.add("http://resource.shop.example/" + bean.url)
            }
            val intent = Intent(this@StoreActivity, PhotoViewPagerActivity::class.java)
            intent.putExtra("data", list)
            // The tapped banner index lets the viewer open on the same image.
            intent.putExtra("position", position)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.iv_include_store_top_phone).setOnClickListener {
            // Ignores taps until the shop details have loaded, since the mobile number and account
            // id come from them.
            if (!::storeDetailBean.isInitialized) return@setOnClickListener
            val mobile = storeDetailBean.shopInfo.mobile
            val accountId = storeDetailBean.shopInfo.accountId

            PhoneUtils.callPhone(this@StoreActivity,
                    mobile,
                    "",
                    storeDetailBean!!.shopInfo.accountId )
        }

        findViewById<ViewPager>(R.id.vp_store).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Points the scrollable layout at the visible page's list so the header scrolls
                // together with it. Each fragment must implement ScrollableContainer, or this cast
                // throws.
                findViewById<ScrollableLayout>(R.id.sl_store).getHelper().setCurrentScrollableContainer(fragments[position] as ScrollableHelper.ScrollableContainer)
            }
        })

        findViewById<EditText>(R.id.et_store_search).setOnClickListener {
            // Scrolls past the header's measured height plus dp2px(this, 25), so the search box
            // moves to the top while typing.
            findViewById<ScrollableLayout>(R.id.sl_store).scrollTo(0, findViewById<LinearLayout>(R.id.ll_include_store_top).measuredHeight + dp2px(this, 25))
        }

    }
    private fun backTo() {
        //隐藏软键盘
        SoftInputUtils.hideSoftInput(this, findViewById<EditText>(R.id.et_store_search))
        finish()
    }
    /**
     * 搜索事件发通知
     */
    private fun toSearch(content: String) {

        // Subscribers to EventStoreSeachMsg on the default EventBus receive the trimmed query;
        // this activity only posts it.
        val msg = EventStoreSeachMsg()
        msg.setContent(content)
        EventBus.getDefault().post(msg)
    }
    override fun initData() {
        // The two requests answer through getStroeDetail and onGetStoreGoods. The tabs appear only
        // once the goods response arrives.
        storeDetailPresenter.getStoreDetail(shopId)
        stroreGoodsPresenter.getStoreGoods(shopId, "", "", 1)
    }

    override fun getStroeDetail(storeDetailBean: StoreDetailBean) {
        this.storeDetailBean = storeDetailBean
        // Each slider entry's relative url is prefixed with the resource host to build the
        // banner's image list.
        val list = ArrayList<String>()
        for (bean in storeDetailBean.shopInfo.shopSlider) {
            list.add("http://resource.shop.example/" + bean.url)
        }
        findViewById<Banner>(R.id.banner_store_top).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner_store_top).setImages(list)
        findViewById<Banner>(R.id.banner_store_top).start()

        findViewById<TextView>(R.id.tv_include_store_top_title).text = storeDetailBean.shopInfo.shopName//店铺名称
        findViewById<TextView>(R.id.tv_include_store_top_sale_num).text = "总销量" + storeDetailBean.shopInfo.totalSales//销售量
        findViewById<TextView>(R.id.tv_include_store_top_good).text = "好评率" + storeDetailBean.shopInfo.goodRate//好评率
        findViewById<TextView>(R.id.tv_include_store_top_zy).text = storeDetailBean.shopInfo.mainBusiness//主营
        findViewById<TextView>(R.id.tv_include_store_top_range).text = storeDetailBean.shopInfo.businessScope//经营范围
        findViewById<TextView>(R.id.tv_include_store_top_hd).text = storeDetailBean.shopInfo.activity//活动
        findViewById<ImageView>(R.id.iv_collection).setImageResource(if (storeDetailBean.shopInfo.isCollect == "1") R.mipmap.rb_star_fill else R.mipmap.rb_star_empty)
        // The favourite click is wired only here, so collect runs only after storeDetailBean is
        // set.
        findViewById<ImageView>(R.id.iv_collection).setOnClickListener {
            collect()
        }
    }

    override fun onGetStoreGoods(storeGoodsBean: StoreGoodsBean) {
        // The first title includes the goods total; for example, a total of 37 gives "所有商品(37)".
        // The second title is fixed, giving two tabs for the two fragments.
        mDataList.add("所有商品("+storeGoodsBean.total+")" )
        mDataList.add("新品" )
        findViewById<ViewPager>(R.id.vp_store).adapter = StorePagerAdapter(supportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.stl_store).setViewPager(findViewById<ViewPager>(R.id.vp_store))
        // onPageSelected does not fire for the initial page, so the first list is made the scroll
        // container here.
        findViewById<ScrollableLayout>(R.id.sl_store).getHelper().setCurrentScrollableContainer(fragments[0] as ScrollableHelper.ScrollableContainer)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Returns null because the presenters are kept in their own fields, created in onCreate.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onFail(msg: String) {
    }

    /**
     * Pages come from the fragments list, while the count and titles come from mDataList, so both
     * lists must stay the same length.
     */
    private inner class StorePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mDataList[position]
        }
    }

}
