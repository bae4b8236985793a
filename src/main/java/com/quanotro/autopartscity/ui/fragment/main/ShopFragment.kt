/*
 * Implements the parts-shop screen: a search box, a sort dropdown, a three-step brand → model →
 * year filter and a promotional banner, with a product list shown below them. Each filter or
 * search change updates the shared fields productTypeId, year, sortTypeCode and carAudiId, then
 * calls showShopListFragment, which builds a new ShopContentFragment from those fields in the
 * container fl_fragment_shop. The brand and model pickers are added on top of that container, and
 * the year picker replaces its contents. The two presenters are created in onCreate and report
 * back through getSortType and onGetShopBannar. Those callbacks fill the sort options and the
 * banner.
 */
package com.quanotro.autopartscity.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.bean.ItemBean
import com.quanotro.autopartscity.bean.ShopBannarBean
import com.quanotro.autopartscity.bean.SortTypeListBean
import com.quanotro.autopartscity.mvp.presenter.ShopBannarPresenter
import com.quanotro.autopartscity.mvp.presenter.SortTypePresenter
import com.quanotro.autopartscity.mvp.view.ShopBannarView
import com.quanotro.autopartscity.mvp.view.SortTypeView
import com.quanotro.autopartscity.ui.activity.GoodsDetailActivity
import com.quanotro.autopartscity.ui.activity.ModelFragment
import com.quanotro.autopartscity.ui.fragment.AudiFragment
import com.quanotro.autopartscity.ui.fragment.CarBrandFragment
import com.quanotro.autopartscity.ui.fragment.ShopContentFragment
import com.quanotro.autopartscity.ui.second.activity.ToSearchShopActivity
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.GlideImageLoader
import com.quanotro.autopartscity.utils.PopupWindowManager
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.dp2px
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.fragment_shop.*

class ShopFragment : Fragment(), SortTypeView, ShopBannarView {

    private lateinit var sortTypePresenter: SortTypePresenter
    private lateinit var shopBannarPresenter: ShopBannarPresenter
    // Stays null until getSortType runs, and the sort button ignores clicks while it is null.
    internal var sortTypeListBean: SortTypeListBean? = null

    private lateinit var shopBannarBean: ShopBannarBean
    // Time of the last accepted keyboard search, in milliseconds, used to drop repeated search
    // actions.
    var cacheTime: Long = 0

    private lateinit var selectedCarBrand: CarTypeBean//选择品牌
    private lateinit var selectedCarAudi: CarTypeBean//选择车型
    private lateinit var selectedCarModel: CarTypeBean//选择年份

    // The type id sent to the product list: the brand, model or year-model id, whichever level was
    // picked last; "all brands" sets it back to empty.
    private var productTypeId: String = ""
    private var year: String = ""
    // Sent to the list as a string through toString, so the default becomes "0".
    var isSelf: Int = 0
    // Default sort code used until the user picks an option from the sort popup.
    internal var sortTypeCode: String = "S_1"
    // Id of the chosen model, kept apart from productTypeId so that a later year pick can filter
    // by this model plus a year.
    private var carAudiId: String = ""//车型id
    // Text that can be set before a list refresh; showShopListFragment copies it into the search
    // box once and then clears it.
    var searchText: String = ""

    // Popup rows, kept at the same index as sortTypeListBean.sortTypeList so that a tapped row
    // index also picks the matching code.
    internal val sortTypeData: ArrayList<ItemBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenters are created before any view exists; their results are only delivered
        // after initData starts requests in onViewCreated.
        sortTypePresenter = SortTypePresenter(this)
        shopBannarPresenter = ShopBannarPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside the search activity the screen shows a back button, drops the title padding and
        // keeps the banner hidden.
        if (activity is ToSearchShopActivity) {
            ll_title_search_layout.setPadding(0,0,0,0)
            iv_single_back.visibility=View.VISIBLE
            banner_fragment_shop.visibility=View.GONE
        }

        // Start state: only brand can be opened; model and year stay disabled until a brand and a
        // model are chosen.
        tv_fragment_shop_car_brand.isEnabled = true
        tv_fragment_shop_car_brand.isSelected=false

        tv_fragment_shop_car_audi.isEnabled = false
        tv_fragment_shop_car_audi.isSelected=false

        tv_fragment_shop_car_model.isEnabled = false
        tv_fragment_shop_car_model.isSelected=false

        et_fragment_shop_search.filters = arrayOf(EditeTextInputFilter())

        // Order matters: the listeners are attached first, then an unfiltered list is shown, then
        // the sort options and banner are requested.
        setListener()
        showShopListFragment()
        initData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getBannar()
            // Uses the same manager that holds fl_fragment_shop and returns if it is null; the
            // list is rebuilt only if a ShopContentFragment is visible, so an open picker is left
            // alone.
            for (fragment in fragmentManager?.fragments ?: return) {
                if (fragment.isVisible) {
                    if (fragment is ShopContentFragment) {
                        showShopListFragment()
                        break
                    }
                }
            }
        }
    }

    private fun initData() {
        sortTypePresenter.getSortType()
        getBannar()
    }

    private fun getBannar() {
        shopBannarPresenter.getShopBannar(AutoPartsApplication.cityId)
    }

    private fun setListener() {
        //搜索
        tv_fragment_shop_search.setOnClickListener {
            showShopListFragment()
            SoftInputUtils.hideSoftInput(activity)
        }

        //搜索
        et_fragment_shop_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Debounce: with cacheTime 5000, an action at 5600 is ignored (600 < 1000) and
                // returns false, while one at 6200 is accepted.
                if (System.currentTimeMillis() - cacheTime < 1000) {
                    return@setOnEditorActionListener false
                }
                cacheTime = System.currentTimeMillis()

                showShopListFragment()
                SoftInputUtils.hideSoftInput(activity)

                return@setOnEditorActionListener true
            }
            false
        }


        // The banner images were built in the same order as mallSlider, so the clicked index picks
        // the matching slide; slides with an empty targetId do nothing.
        banner_fragment_shop.setOnBannerListener outsideLabel@{
            if (shopBannarBean.mallSlider.isEmpty()) {
                return@outsideLabel
            }

            if (!TextUtils.isEmpty(shopBannarBean.mallSlider[it].targetId)){
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                intent.putExtra("productId", shopBannarBean.mallSlider[it].targetId)
                startActivity(intent)
            }
        }

        //排序
        ll_fragment_shop_sort.setOnClickListener {
            if (sortTypeListBean?.sortTypeList == null) {
                return@setOnClickListener
            }
            // The popup reports the tapped row index, which picks both the label from sortTypeData
            // and the code from sortTypeList.
            val pop = PopupWindowManager.createComDialog(activity!!, sortTypeData) {
                tv_fragment_shop_sort_type.text = sortTypeData[it].name
                sortTypeCode = sortTypeListBean?.sortTypeList?.get(it)?.code!!
                showShopListFragment()

                tv_fragment_shop_car_brand.isSelected=false
                tv_fragment_shop_car_audi.isSelected=false
                tv_fragment_shop_car_model.isSelected=false
            }
            // Shows the popup 15dp higher than the default drop-down position, with no horizontal
            // shift.
            pop.showAsDropDown(ll_fragment_shop_sort, -dp2px(activity!!, 0), -dp2px(activity!!, 15))
        }

        //车辆品牌
        ll_fragment_shop_brand.setOnClickListener {
            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=true

            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isSelected=false
            showBrandFragment()
        }
        //车型
        ll_fragment_shop_audi.setOnClickListener {
            // Blocks the model picker while the brand label still shows either of its two no-brand
            // texts.
            if (tv_fragment_shop_car_brand.text.toString() == "车系" || tv_fragment_shop_car_brand.text.toString() == "所有车系") {
                if (activity != null)
                    showToast(activity!!, "请选择一个车系")
                return@setOnClickListener
            }

            showAudiFragment()
            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=true
        }
        //年款
        ll_fragment_shop_model.setOnClickListener {
            if (tv_fragment_shop_car_brand.text.toString().trim() == "车系") {
                if (activity != null)
                    showToast(activity!!, "请选择车系")
                return@setOnClickListener
            }

            // Same guard one level down: the year picker needs a specific model, not the
            // placeholder or the all-models label.
            if (tv_fragment_shop_car_audi.text.toString().trim() == "车型" || tv_fragment_shop_car_audi.text.toString().trim() == "所有车型") {
                if (activity != null)
                    showToast(activity!!, "请选择车型")
                return@setOnClickListener
            }

            showModelFragment()
            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isEnabled = true
            tv_fragment_shop_car_model.isSelected=true
        }
    }

    //显示年款
    private fun showModelFragment() {
        // Picks a year level for the chosen model; this picker replaces the container's contents,
        // unlike the brand and model pickers, which are added on top.
        val transaction = (fragmentManager?.beginTransaction() as FragmentTransaction?)!!

        val fragment = ModelFragment()
        val bundle = Bundle()
        bundle.putString("carAudiId", selectedCarAudi.productTypeId)

        fragment.arguments = bundle
        fragment.setOnCarModelClickListener {
            selectedCarModel = it
            tv_fragment_shop_car_model.text = it.productTypeName

            // Choosing a specific year-model filters by its own id and clears any year filter.
            productTypeId = it.productTypeId
            year=""
            showShopListFragment()

            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isEnabled = true
            tv_fragment_shop_car_model.isSelected=false
        }
        fragment.setOnCarModelYearListener {
            // With it = "2015" the label becomes "2015年所有车型"; an empty value shows the all-years
            // text. The list then filters by the model id plus that year.
            tv_fragment_shop_car_model.text = if (!TextUtils.isEmpty(it)) "${it}年所有车型" else "所有年款"

            productTypeId = carAudiId
            year = it

            showShopListFragment()

            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isEnabled = true
            tv_fragment_shop_car_model.isSelected=false
        }
        transaction.replace(R.id.fl_fragment_shop, fragment)
        transaction.commitAllowingStateLoss()
    }

    //显示车型
    private fun showAudiFragment() {
        val transaction = (fragmentManager?.beginTransaction() as FragmentTransaction?)!!

        val fragment = AudiFragment()
        val bundle = Bundle()
        bundle.putString("carBrandId", selectedCarBrand.productTypeId)

        fragment.arguments = bundle
        fragment.setOnCarAudiClickListener {
            selectedCarAudi = it
            tv_fragment_shop_car_audi.text = it.productTypeName

            // An empty id is the model list's "all" choice: it falls back to filtering by the
            // brand and keeps the year picker disabled.
            if (TextUtils.isEmpty(it.productTypeId)) {
                productTypeId = selectedCarBrand.productTypeId
                carAudiId = ""

                tv_fragment_shop_car_model.isEnabled = false
            } else {
                productTypeId = it.productTypeId
                carAudiId = it.productTypeId

                tv_fragment_shop_car_model.isEnabled = true
            }

            year=""
            showShopListFragment()

            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isSelected=false

            // Any new model choice resets the year label, because the year filter was cleared
            // above.
            tv_fragment_shop_car_model.text = "年款"
        }

        transaction.add(R.id.fl_fragment_shop, fragment)
        transaction.commitAllowingStateLoss()
    }

    //显示车系
    private fun showBrandFragment() {
        val transaction = (fragmentManager?.beginTransaction() as FragmentTransaction?)!!

        val fragment = CarBrandFragment()
        val bundle = Bundle()
        // Tells the brand picker it is being used from the shop screen.
        bundle.putBoolean("isShop", true)
        fragment.arguments = bundle
        fragment.setOnCarBrandClickListener {
            // A new brand clears the year filter and resets the lower labels, enables the model
            // step and disables the year step until a model is chosen.
            selectedCarBrand = it
            tv_fragment_shop_car_brand.text = it.productTypeName

            productTypeId = it.productTypeId
            year=""
            showShopListFragment()

            tv_fragment_shop_car_audi.text = "车型"
            tv_fragment_shop_car_model.text = "年款"

            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = true
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isEnabled = false
            tv_fragment_shop_car_model.isSelected=false
        }
        // "All brands" empties productTypeId and disables both lower steps.
        fragment.setOnCarBrandAllClickListener {
            tv_fragment_shop_car_brand.text = "所有车系"
            productTypeId = ""
            year=""

            showShopListFragment()

            tv_fragment_shop_car_audi.text = "车型"
            tv_fragment_shop_car_model.text = "年款"

            tv_fragment_shop_car_brand.isEnabled = true
            tv_fragment_shop_car_brand.isSelected=false
            tv_fragment_shop_car_audi.isEnabled = false
            tv_fragment_shop_car_audi.isSelected=false
            tv_fragment_shop_car_model.isEnabled = false
            tv_fragment_shop_car_model.isSelected=false
        }

        transaction.add(R.id.fl_fragment_shop, fragment)
        transaction.commitAllowingStateLoss()
    }

    //显示商品列表
    fun showShopListFragment() {
        // searchText is used once: it is copied into the box with the cursor at the end, then
        // cleared so later refreshes keep what the user types.
        if (!TextUtils.isEmpty(searchText)) {
            et_fragment_shop_search.setText(searchText)
            et_fragment_shop_search.setSelection(searchText.length)
            searchText = ""
        }
        val transaction = (fragmentManager?.beginTransaction() as FragmentTransaction?)!!

        val fragment = ShopContentFragment()

        val bundle = Bundle()
        bundle.putString("productTypeId", productTypeId)
        // The keywords are always read from the search box at call time and trimmed, so all filter
        // changes also apply the current search text.
        bundle.putString("keywords", et_fragment_shop_search.text.toString().trim())
        bundle.putString("year", year)
        bundle.putString("sortTypeCode", sortTypeCode)
        bundle.putString("isSelf", isSelf.toString())

        fragment.arguments = bundle
        // replace, not add: each call removes the earlier fragments in fl_fragment_shop before
        // showing a fresh ShopContentFragment.
        transaction.replace(R.id.fl_fragment_shop, fragment)
        transaction.commitAllowingStateLoss()
    }

    override fun onGetShopBannar(shopBannarBean: ShopBannarBean) {
        // Stored for the banner click listener, which reads mallSlider by index.
        this.shopBannarBean = shopBannarBean
        // An empty slider list, or hosting in the search activity, hides the banner and skips
        // image loading.
        if (shopBannarBean.mallSlider.isEmpty() || activity is ToSearchShopActivity) {
            banner_fragment_shop.visibility = View.GONE
            return
        }
        banner_fragment_shop.visibility = View.VISIBLE

        val images = ArrayList<String>()
        for (item in shopBannarBean.mallSlider) {
            // Each slide's image path is appended to a fixed base address, keeping mallSlider
            // order.
            images.add("http://resource.example/${item.sliderImg}")
        }

        banner_fragment_shop.setImageLoader(GlideImageLoader())
        banner_fragment_shop.setImages(images)
        banner_fragment_shop.start()
    }

    // Failures change nothing: the banner keeps its last state, and a missing sort list leaves the
    // sort button inactive.
    override fun onFail(msg: String) {

    }

    override fun getSortType(sortTypeListBean: SortTypeListBean) {
        this.sortTypeListBean = sortTypeListBean
        sortTypeData.clear()
        // Rebuilds the popup rows, marking only the first option as selected so that it shows as
        // the active default.
        for (i in sortTypeListBean.sortTypeList!!.indices) {
            if (i == 0) {
                sortTypeData.add(ItemBean(true, sortTypeListBean.sortTypeList!![i]!!.text))
            } else {
                sortTypeData.add(ItemBean(false, sortTypeListBean.sortTypeList!![i]!!.text))
            }
        }
    }
}
