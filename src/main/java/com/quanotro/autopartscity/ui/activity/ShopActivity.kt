/*
 * Shows one shop's detail page: a banner of shop images, its summary figures, a collect
 * (favourite) toggle, a chat button and two tabs of goods lists. The shop id from the launching
 * intent is handed to the tab fragments and the presenters. The detail presenter's callback fills
 * storeDetailBean, and the banner, collect and chat handlers read from it afterwards. Tab titles
 * and tab fragments are two parallel lists that the inner pager adapter reads by the same index.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.quanotro.autopartscity.R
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
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import com.youth.banner.Banner
import java.io.Serializable

class ShopActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), StoreDetailView,
    StroeGoodsView, CAllView {

    /**
     * Stays empty until onCreate reads the "shopId" intent extra.
     */
    private var shopId: String = ""
    private lateinit var storeDetailPresenter: StoreDetailPresenter
    private lateinit var storeDetailBean: StoreDetailBean
    private lateinit var stroreGoodsPresenter: StroreGoodsPresenter
    private lateinit var collectDetailPresenter: CollectPresenter
    /**
     * Tab titles. Entry i labels entry i of fragments, so both lists must keep the same length and
     * order.
     */
    private val mDataList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    /**
     * shopId and the three presenters are assigned before super.onCreate, so they already exist
     * when the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        shopId = intent.getStringExtra("shopId")
        storeDetailPresenter = StoreDetailPresenter(this)
        stroreGoodsPresenter = StroreGoodsPresenter(this)
        collectDetailPresenter = CollectPresenter(this)
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_shop2
    }

    /**
     * addFragments and both title additions run before the adapter is attached, because the
     * adapter reads its page count and pages from these lists.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "店铺详情"
        addFragments()
        findViewById<ImageView>(R.id.iv_collection).visibility = View.VISIBLE
        mDataList.add("所有商品")
        mDataList.add("新品")
        findViewById<ViewPager>(R.id.vp_shop_detail).adapter = StorePagerAdapter(supportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.stl_shop_detail).setViewPager(findViewById<ViewPager>(R.id.vp_shop_detail))
        findViewById<TextView>(R.id.iv_shop_detail_chart).setOnClickListener {
            // Taps are ignored until getStroeDetail has assigned storeDetailBean, because reading
            // an unassigned lateinit property throws.
            if (!::storeDetailBean.isInitialized) return@setOnClickListener
            val accountId = storeDetailBean.shopInfo.accountId
            TIMUtils.startConversation(this, accountId, storeDetailBean.shopInfo.shopName)
        }
    }


    /**
     * Both pages list goods for the same shop and differ only in "isNew": "" for the first tab and
     * "1" for the second.
     */
    private fun addFragments() {
        val fragment = StoreGoodsListFragment()
        var bundle = Bundle()
        bundle.putString("shopId", shopId)
        bundle.putString("isNew", "")
        fragment.arguments = bundle
        fragments.add(fragment)

        val fragment2 = StoreGoodsListFragment()
        bundle = Bundle()
        bundle.putString("shopId", shopId)
        bundle.putString("isNew", "1")
        fragment2.arguments = bundle
        fragments.add(fragment2)
    }

    /**
     * Only reachable from the collection icon's listener, which getStroeDetail attaches after
     * assigning storeDetailBean.
     */
    private fun collect() {
        if (storeDetailBean.shopInfo == null) {
            return
        }
        collectDetailPresenter.collect(shopId, "SHOP")
    }

    /**
     * Runs after the collect request succeeds. It flips the local isCollect flag instead of
     * reloading the detail, then redraws the star. For example, "1" becomes "0" and shows the
     * empty star, and any other value becomes "1" and shows the filled star.
     */
    override fun cllect(msg: String) {
        showToast(this, msg)
        if (storeDetailBean.shopInfo.isCollect == "1") {
            storeDetailBean.shopInfo.isCollect = "0"
        } else {
            storeDetailBean.shopInfo.isCollect = "1"
        }
        findViewById<ImageView>(R.id.iv_collection).setImageResource(
            if (storeDetailBean.shopInfo.isCollect == "1")
                R.mipmap.rb_star_fill
            else
                R.mipmap.rb_star_empty
        )
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }

        // Rebuilds the same full image URLs the banner shows and opens the photo viewer at the
        // tapped position. The ArrayList is passed as a Serializable extra under "data".
        findViewById<Banner>(R.id.banner_store_top).setOnBannerListener { position ->
            val list = ArrayList<String>()
            for (slider in storeDetailBean.shopInfo.shopSlider) {
                list.add("http://resource.shop-assets.example/" + slider.url)
            }
            //启动图片浏览器
            val intent = Intent(this, PhotoViewPagerActivity::class.java)
            intent.putExtra("data", list as Serializable)
            intent.putExtra("position", position)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.iv_shop_detail_chart).setOnClickListener {
            if (!::storeDetailBean.isInitialized) return@setOnClickListener
            val accountId = storeDetailBean.shopInfo.accountId
            TIMUtils.startConversation(this, accountId, storeDetailBean.shopInfo.shopName)
        }
    }

    override fun onClick(v: View) {

    }

    override fun onGetStoreGoods(storeGoodsBean: StoreGoodsBean) {


    }

    /**
     * Requests the shop detail and page 1 of the shop's goods, with both filter arguments empty.
     */
    override fun initData() {
        storeDetailPresenter.getStoreDetail(shopId)
        stroreGoodsPresenter.getStoreGoods(shopId, "", "", 1)
    }

    override fun onFail(msg: String) {
        showToast(this, msg)

    }

    /**
     * No base-managed presenter is used. The three presenters are held in their own fields
     * instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    /**
     * Stores the bean first, because the chat, banner and collect handlers all read it later.
     */
    override fun getStroeDetail(storeDetailBean: StoreDetailBean) {
        this.storeDetailBean = storeDetailBean

        val list = ArrayList<String>()
        // Each slider path is prefixed with the resource host to form the full image URL that the
        // banner loads.
        for (slider in storeDetailBean.shopInfo.shopSlider) {
            list.add("http://resource.shop-assets.example/" + slider.url)
        }

        // The Glide loader has to be set before setImages and start, so that start can load the
        // images.
        findViewById<Banner>(R.id.banner_store_top).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner_store_top).setImages(list as List<*>?)
        findViewById<Banner>(R.id.banner_store_top).start()
        findViewById<TextView>(R.id.tv_include_store_top_title).text = storeDetailBean.shopInfo.shopName
        findViewById<TextView>(R.id.tv_include_store_top_sale_num).text = "总销量" + storeDetailBean.shopInfo.totalSales
        findViewById<TextView>(R.id.tv_include_store_top_good).text = "好评率" + storeDetailBean.shopInfo.goodRate
        findViewById<TextView>(R.id.tv_include_store_top_zy).text = storeDetailBean.shopInfo.mainBusiness
        findViewById<TextView>(R.id.tv_include_store_top_range).text = storeDetailBean.shopInfo.businessScope
        findViewById<TextView>(R.id.tv_include_store_top_hd).text = storeDetailBean.shopInfo.activity

        // A value of "1" means the shop is already collected and shows the filled star. Any other
        // value shows the empty star.
        findViewById<ImageView>(R.id.iv_collection).setImageResource(if (storeDetailBean.shopInfo.isCollect == "1") R.mipmap.rb_star_fill else R.mipmap.rb_star_empty)
        findViewById<ImageView>(R.id.iv_collection).setOnClickListener { collect() }
    }


    /**
     * Serves the prebuilt fragments by position and takes its count and titles from mDataList. A
     * position past the end of fragments would throw.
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
