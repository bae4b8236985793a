/*
 * Shows one product's detail page: a header with image banner, price, quality, fitting car models
 * and an HTML description, with a paged list of buyer comments below it. The activity implements
 * several view interfaces and passes itself to one presenter per feature, so their results come
 * back into the matching callbacks here. The header is built in initView before setListener
 * attaches handlers to it. productDetailBean is only set when the detail callback arrives, so most
 * click handlers return early until then. The page counter, footer state and the shared comment
 * list tie refresh, load-more, the comment callback and onFail together.
 */
package com.quanotro.autopartscity.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.GoodsComAdapter
import com.quanotro.autopartscity.bean.ProductCommentBean
import com.quanotro.autopartscity.bean.ProductCommentListBean
import com.quanotro.autopartscity.bean.ProductDetailBean
import com.quanotro.autopartscity.bean.ShopQualityBean
import com.quanotro.autopartscity.bean.ShoppingCarNumBean
import com.quanotro.autopartscity.custom.dialog.CarTypeBottomDialog
import com.quanotro.autopartscity.custom.dialog.QulitySelectDialogFragment
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.BuyNowPresenter
import com.quanotro.autopartscity.mvp.presenter.CollectPresenter
import com.quanotro.autopartscity.mvp.presenter.ProductCommentsPresneter
import com.quanotro.autopartscity.mvp.presenter.ProductDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarAddPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarNumPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.BuyNowView
import com.quanotro.autopartscity.mvp.view.CAllView
import com.quanotro.autopartscity.mvp.view.ProductCommentsView
import com.quanotro.autopartscity.mvp.view.ProductDetailView
import com.quanotro.autopartscity.mvp.view.ShoppingCarAddView
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumView
import com.quanotro.autopartscity.utils.GlideImageLoader
import com.quanotro.autopartscity.utils.HtmlUtils
import com.quanotro.autopartscity.utils.NumberUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import com.youth.banner.Banner

class GoodsDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    ProductDetailView, ShoppingCarAddView, ShoppingCarNumView, ProductCommentsView, BuyNowView,
    CAllView {
    /**
     * Exposed to Java as a plain field; filled from the "productId" extra and passed to every
     * product-specific presenter call.
     */
    @JvmField
    var productId = ""
    /**
     * Comment page to request next; reset to 1 on refresh, raised before load-more and lowered
     * again by onFail if that load fails.
     */
    private var page = 1
    private lateinit var productDetailBean: ProductDetailBean
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private lateinit var headView: View
    private lateinit var productDetailPresenter: ProductDetailPresenter
    private lateinit var shoppingCarAddPresenter: ShoppingCarAddPresenter
    private lateinit var shoppingCarNumPresenter: ShoppingCarNumPresenter
    private lateinit var productCommentsPresneter: ProductCommentsPresneter
    private lateinit var collectDetailPresenter: CollectPresenter
    private lateinit var buyNowPresenter: BuyNowPresenter
    /**
     * Backing list owned by GoodsComAdapter; the comment callback clears or appends to it and then
     * notifies the adapter.
     */
    private var data = ArrayList<ProductCommentBean>()
    /**
     * Runs after the collect presenter reports success: the local flag is flipped instead of
     * refetching detail, with "1" meaning collected and any other value treated as not collected,
     * so "0" becomes "1" and the star switches to filled.
     */
    override fun cllect(msg: String) {
        showToast(msg)
        if ("1" == productDetailBean.productInfo.isCollect) {
            productDetailBean.productInfo.isCollect = "0"
        } else {
            productDetailBean.productInfo.isCollect = "1"
        }
        findViewById<ImageView>(R.id.iv_collection).setImageResource(
            if ("1" == productDetailBean.productInfo.isCollect) R.mipmap.rb_star_fill else R.mipmap.rb_star_empty
        )
    }

    /**
     * Presenters are built before super.onCreate, so any hook the base onCreate runs, such as
     * initData, already finds them assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        productId = intent.getStringExtra("productId")
        productDetailPresenter = ProductDetailPresenter(this)
        shoppingCarAddPresenter = ShoppingCarAddPresenter(this)
        shoppingCarNumPresenter = ShoppingCarNumPresenter(this)
        productCommentsPresneter = ProductCommentsPresneter(this)
        collectDetailPresenter = CollectPresenter(this)
        buyNowPresenter = BuyNowPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_detail

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "商品详情"
        findViewById<ImageView>(R.id.iv_collection).visibility = View.VISIBLE
        // Footer and adapter are wired before the header is added, and the footer is cast to the
        // custom LoadMoreFooterView whose status the paging logic reads.
        findViewById<IRecyclerView>(R.id.irv_goods_detail).layoutManager =
            LinearLayoutManager(this)
        loadMoreFooterView =
            findViewById<IRecyclerView>(R.id.irv_goods_detail).loadMoreFooterView as LoadMoreFooterView
        findViewById<IRecyclerView>(R.id.irv_goods_detail).iAdapter =
            GoodsComAdapter(this, data)
        // Inflated without a parent and added as the list header, so banner, price and description
        // scroll together with the comments.
        headView = layoutInflater.inflate(R.layout.head_goods_detail, null)
        val irv = findViewById<IRecyclerView>(R.id.irv_goods_detail)
        irv.addHeaderView(headView)
        // JavaScript stays off and every link load is swallowed by returning true, so the
        // description only renders and tapping links does nothing.
        headView.findViewById<WebView>(R.id.wv_head_goods_detail).settings.javaScriptEnabled = false
        headView.findViewById<WebView>(R.id.wv_head_goods_detail).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    //不点击链接
                    return true
                }
            }
    }

    override fun onClick(v: View?) {}
    /**
     * Only reachable through the star's listener, which onGetProductDetail attaches, so
     * productDetailBean is set whenever this runs.
     */
    private fun collect() {
        if (productDetailBean.productInfo == null) {
            return
        }
        collectDetailPresenter.collect(productId, "PRODUCT")
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        // Rebuilds the full image list on each tap and opens the viewer at the tapped index, so
        // the viewer gets the same order the banner shows.
        headView.findViewById<Banner>(R.id.banner_head_goods_detail)
            .setOnBannerListener { position ->
                val list = ArrayList<String?>()
                for (adBean in productDetailBean.productInfo.productSliderList) {
                    list.add("http://resource.shop.example/" + adBean!!.url)
                }
                val intent = Intent(this@GoodsDetailActivity, PhotoViewPagerActivity::class.java)
                intent.putExtra("data", list)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        // Refresh hides the footer and restarts at page 1; getProductComments then clears the list
        // because page is 1.
        findViewById<IRecyclerView>(R.id.irv_goods_detail).setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        findViewById<IRecyclerView>(R.id.irv_goods_detail).setOnLoadMoreListener {
            // Loads only when the footer allows it and the adapter already has items; otherwise
            // the footer is marked as the end without a request.
            if (loadMoreFooterView.canLoadMore() && findViewById<IRecyclerView>(R.id.irv_goods_detail)
                    .iAdapter.itemCount > 0
            ) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                // Incremented before the request; onFail undoes it if the footer is still LOADING,
                // so a failed page can be retried.
                page++
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
        // Opens an IM conversation with the shop account using its id and company name from the
        // loaded detail.
        findViewById<TextView>(R.id.tv_goods_detail_service).setOnClickListener {
            if (!::productDetailBean.isInitialized) return@setOnClickListener
            TIMUtils.startConversation(
                this,
                productDetailBean.productInfo.accountInfo.accountInfoId,
                productDetailBean.productInfo.accountInfo.companyName
            )
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, removing activities above it,
        // and hands it position 3.
        findViewById<RelativeLayout>(R.id.rv_include_fresh_detail_bottom_shopping_car).setOnClickListener {
            val intent = Intent(this@GoodsDetailActivity, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("position", 3)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_goods_detail_store).setOnClickListener {
            if (!::productDetailBean.isInitialized) return@setOnClickListener
            val intent = Intent(this@GoodsDetailActivity, StoreActivity::class.java)
            intent.putExtra("shopId", productDetailBean.productInfo.shopId)
            startActivity(intent)
        }
        // Adding to the cart and buying now share the quality dialog; the argument 0 or 1 decides
        // which presenter its confirm button calls.
        findViewById<TextView>(R.id.tv_goods_detail_add_shopping_car).setOnClickListener {
            if (!::productDetailBean.isInitialized) return@setOnClickListener
            if (productDetailBean.productInfo.qualityList == null || productDetailBean.productInfo.qualityList
                    .isEmpty()
            ) {
                showToast("该商品暂无品质")
            } else {
                showQualitySelectDialog(0)
            }
        }
        // Both header rows reuse CarTypeBottomDialog, differing only in the title and the list of
        // names passed as "data".
        headView.findViewById<LinearLayout>(R.id.ll_head_goods_detail_car_type)
            .setOnClickListener {
                if (!::productDetailBean.isInitialized) return@setOnClickListener
                val list = ArrayList<String?>()
                for (adaptableCarBean in productDetailBean.productInfo.adaptableCarList) {
                    list.add(adaptableCarBean!!.adaptableCarName)
                }
                val carTypeBottomDialog = CarTypeBottomDialog()
                val bundle = Bundle()
                bundle.putSerializable("data", list)
                bundle.putString("title", "适用车型")
                carTypeBottomDialog.arguments = bundle
                carTypeBottomDialog.show(supportFragmentManager, "carType")
            }
        headView.findViewById<LinearLayout>(R.id.ll_head_goods_detail_quality)
            .setOnClickListener {
                if (!::productDetailBean.isInitialized) return@setOnClickListener
                val list = ArrayList<String?>()
                for (shopQualityBean in productDetailBean.productInfo.qualityList) {
                    list.add(shopQualityBean!!.qualityName)
                }
                val carTypeBottomDialog = CarTypeBottomDialog()
                val bundle = Bundle()
                bundle.putString("title", "品质")
                bundle.putSerializable("data", list)
                carTypeBottomDialog.arguments = bundle
                carTypeBottomDialog.show(supportFragmentManager, "carType")
            }
        findViewById<TextView>(R.id.tv_goods_detail_to_buy).setOnClickListener {
            if (!::productDetailBean.isInitialized) return@setOnClickListener
            if (productDetailBean.productInfo.qualityList == null || productDetailBean.productInfo.qualityList
                    .isEmpty()
            ) {
                showToast("该商品暂无品质")
            } else {
                showQualitySelectDialog(1)
            }
        }
    }

    /**
     * type 0 adds to the cart and any other value buys now. The quality list is cast to ArrayList
     * so it can go into the Bundle as Serializable. Listeners are attached right after show, and
     * picking a quality updates the header's price and quality name to that entry.
     */
    private fun showQualitySelectDialog(type: Int) {
        val qulitySelectDialogFragment = QulitySelectDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("data", productDetailBean.productInfo.qualityList as ArrayList<ShopQualityBean>)
        qulitySelectDialogFragment.arguments = bundle
        qulitySelectDialogFragment.show(supportFragmentManager, "qualitySelect")
        qulitySelectDialogFragment.setOnQualityDialogConfirmClickListener(object :
            QulitySelectDialogFragment.OnQualityDialogConfirmClickListener {
            override fun onConfirm(selectedId: String, num: String) {
                if (type == 0) {
                    shoppingCarAddPresenter.addShoppingCar(productId, num, selectedId)
                } else {
                    buyNowPresenter.buyNow(productId, num, selectedId)
                }
            }
        })
        qulitySelectDialogFragment.setOnQualityDialogItemClickListener(object :
            QulitySelectDialogFragment.OnQualityDialogItemClickListener {
            override fun onItemClick(position: Int) {
                // Shows the picked quality's price with the same two-decimal formatting
                // onGetProductDetail uses for the first quality.
                headView.findViewById<TextView>(R.id.tv_head_goods_detail_price).text =
                    "¥" + NumberUtils.get2BitPointFromFloat(
                        productDetailBean.productInfo.qualityList[position].price.toFloat()
                    )
                headView.findViewById<TextView>(R.id.tv_head_goods_detail_pz).text =
                    productDetailBean.productInfo.qualityList[position].qualityName
            }
        })
    }

    /**
     * Detail, first comment page and cart count are requested independently, so their callbacks
     * can arrive in any order.
     */
    override fun initData() {
        productDetailPresenter.getProductDetail(productId)
        getData()
        getShoppingCarNum()
    }

    /**
     * No single base presenter is used; each feature keeps its own presenter field instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    /**
     * A new WaitDialog replaces loadDialog on each call; the comment callback or onFail dismisses
     * it.
     */
    fun getData() {
        loadDialog = WaitDialog(this)
        loadDialog!!.show()
        productCommentsPresneter.getProductComments(productId, page)
    }

    fun getShoppingCarNum() {
        shoppingCarNumPresenter.getShoppingCarNum()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetProductDetail(productDetailBean: ProductDetailBean) {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        this.productDetailBean = productDetailBean
        val imUrl = ArrayList<String?>()
        // Slider paths are made absolute by prefixing the resource host, matching the list the
        // banner click builds.
        for (bean in productDetailBean.productInfo.productSliderList) {
            imUrl.add("http://resource.shop.example/" + bean!!.url)
        }
        headView.findViewById<Banner>(R.id.banner_head_goods_detail).setImageLoader(
            GlideImageLoader()
        )
        headView.findViewById<Banner>(R.id.banner_head_goods_detail).setImages(imUrl)
        headView.findViewById<Banner>(R.id.banner_head_goods_detail).start()
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_title).text =
            productDetailBean.productInfo.productName
        // Price and quality name come from the first quality entry; with no qualities, placeholder
        // texts are shown instead.
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_price).text =
            if (productDetailBean.productInfo.qualityList == null || productDetailBean.productInfo.qualityList
                    .isEmpty()
            ) "暂无价格" else "¥" + NumberUtils.get2BitPointFromFloat(
                productDetailBean.productInfo.qualityList
                    .first()!!
                    .price.toFloat()
            )
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_sale_num).text =
            "销量" + productDetailBean.productInfo.sales
        // The first fitting model is shown alone when it is the all-models entry; otherwise the
        // entry count is appended, so three entries starting with "X" give "X(适用3款)".
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_car_adaptable).text =
            if ("全部车型" == productDetailBean.productInfo.adaptableCarList[0]!!.adaptableCarName
            ) {
                productDetailBean.productInfo.adaptableCarList[0]!!.adaptableCarName
            } else {
                productDetailBean.productInfo.adaptableCarList[0]!!
                    .adaptableCarName +
                        "(适用" + productDetailBean.productInfo.adaptableCarList.size + "款)"
            }
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_pz).text =
            if (productDetailBean.productInfo.qualityList == null || productDetailBean.productInfo.qualityList
                    .isEmpty()
            )
                "暂无品质"
            else
                productDetailBean.productInfo.qualityList
                    .first().qualityName
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_oem).text =
            productDetailBean.productInfo.oemNo
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_goods).text =
            "好评率:" + productDetailBean.productInfo.goodRate
        headView.findViewById<TextView>(R.id.tv_head_goods_detail_comment_num).text =
            "宝贝评价(" + productDetailBean.productInfo.evaluateNumber + ")"
        // Not focusable, so the description does not take focus inside the scrolling list.
        headView.findViewById<WebView>(R.id.wv_head_goods_detail).isFocusable = false
        // The resource host as base URL lets relative image paths in the HTML resolve; HtmlUtils
        // wraps the raw description first.
        headView.findViewById<WebView>(R.id.wv_head_goods_detail)
            .loadDataWithBaseURL(
                "http://resource.shop.example",
                HtmlUtils.getHtmlFormatData(productDetailBean.productInfo.productInfo),
                "text/html; charset=UTF-8",
                null,
                null
            )
        findViewById<ImageView>(R.id.iv_collection).setImageResource(
            if ("1" == productDetailBean.productInfo.isCollect) R.mipmap.rb_star_fill else R.mipmap.rb_star_empty
        )
        findViewById<ImageView>(R.id.iv_collection).setOnClickListener { collect() }
    }

    /**
     * After a successful add, the cart count is fetched again so the badge shows the new total.
     */
    override fun addShoppingCar(msg: String) {
        showToast(msg)
        getShoppingCarNum()
    }

    /**
     * Badge is hidden when the count is zero or less and shown with the number otherwise.
     */
    override fun onGetShoppingCarNum(shoppingCarNumBean: ShoppingCarNumBean) {
        findViewById<TextView>(R.id.tv_goods_detail_shopping_car_num).visibility =
            if (shoppingCarNumBean.number > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_goods_detail_shopping_car_num).text =
            shoppingCarNumBean.number.toString()
    }

    /**
     * Page 1 replaces the list; later pages append, and an empty later page sets the footer to
     * THE_END so load-more stops. For example, a refresh sets page to 1, the old comments are
     * cleared and the first page is added again.
     */
    override fun getProductComments(productCommentListBean: ProductCommentListBean) {
        if (page == 1) {
            data.clear()
        } else {
            if (productCommentListBean.evaluateList.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(productCommentListBean.evaluateList)
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        // Refreshing is stopped here whether it came from pull-to-refresh or the first load.
        findViewById<IRecyclerView>(R.id.irv_goods_detail).adapter?.notifyDataSetChanged()
        findViewById<IRecyclerView>(R.id.irv_goods_detail).setRefreshing(false)
    }

    /**
     * The server message is not shown; success only opens the order confirmation screen.
     */
    override fun onBuyNow(msg: String) {
        val intent = Intent(this@GoodsDetailActivity, OrderConfirmActivity::class.java)
        startActivity(intent)
    }

    /**
     * One handler for failures reported here: it closes the wait dialog, shows the message and
     * stops refreshing. Only a load-more still in LOADING state rolls back page and hides the
     * footer, so a failed page 3 sets page back to 2.
     */
    override fun onFail(msg: String) {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        showToast(msg)
        findViewById<IRecyclerView>(R.id.irv_goods_detail).setRefreshing(false)
        if (loadMoreFooterView.status == LoadMoreFooterView.Status.LOADING) {
            page--
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
    }
}
