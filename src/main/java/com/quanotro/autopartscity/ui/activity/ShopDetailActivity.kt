/*
 * Shows one shop's details and wires its actions: calling, chat, translation, copying the WeChat
 * number, sharing and collecting. onCreate assigns shopId and both presenters. Each onResume calls
 * getData, which shows a wait dialog and asks ShopDetailPresenter for the shop. Either
 * onGetShopDetail or onFail then dismisses the dialog. On success the bean is stored, the star
 * icon and collect listener are set, and setDataToView fills the views. Most click handlers read
 * shopDetailBean, so they return early until the first successful load has assigned it.
 */
package com.quanotro.autopartscity.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.ShopDetailBean
import com.quanotro.autopartscity.custom.dialog.SelectComItemBottomDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CollectPresenter
import com.quanotro.autopartscity.mvp.presenter.ShopDetailPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CAllView
import com.quanotro.autopartscity.mvp.view.ShopDetailView
import com.quanotro.autopartscity.ui.second.activity.CreateTranslateActivity
import com.quanotro.autopartscity.utils.ClipboardUtils
import com.quanotro.autopartscity.utils.GlideImageLoader
import com.quanotro.autopartscity.utils.PermissionUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.JustGlide
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_shop_detail.*

class ShopDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), ShopDetailView, CAllView {
    // Result callback of CollectPresenter.collect. Instead of reloading, it flips isCollect
    // locally: "1" becomes "0", and any other value, including null, becomes "1". Then it redraws
    // the star from the new value.
    override fun cllect(msg: String) {
        showToast(msg)
        if (shopDetailBean.isCollect == "1") {
            shopDetailBean.isCollect = "0"
        } else {
            shopDetailBean.isCollect = "1"
        }
        iv_collection.setImageResource(if (shopDetailBean.isCollect == "1") R.mipmap.rb_star_fill else R.mipmap.rb_star_empty)
    }

    // Extra "shopId" from the launching intent. It is reused for the detail request, the collect
    // request and the share link.
    private var shopId: String = ""

    // Assigned only in onGetShopDetail. The click handlers test ::shopDetailBean.isInitialized
    // before reading it. The star's listener is attached only after assignment.
    lateinit var shopDetailBean: ShopDetailBean

    private lateinit var shopDetailPresenter: ShopDetailPresenter

    private lateinit var collectDetailPresenter: CollectPresenter

    // shopId and both presenters are assigned before super.onCreate, so they already hold values
    // when the base class setup runs.
    override fun onCreate(savedInstanceState: Bundle?) {
        shopId = intent.getStringExtra("shopId")
        shopDetailPresenter = ShopDetailPresenter(this)
        collectDetailPresenter = CollectPresenter(this)
        super.onCreate(savedInstanceState)
    }

    // Reloads on every resume, so counts and collect state are refreshed whenever the screen comes
    // back to the foreground.
    override fun onResume() {
        super.onResume()
        getData()
    }

    // No base presenter is supplied. This screen drives its own ShopDetailPresenter and
    // CollectPresenter instead.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_detail
    }

    override fun initView() {
        tv_title.text = "商家详情"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_share)
        iv_collection.visibility = View.VISIBLE
        // Moves the star 35dp in from the right edge. The cast requires iv_collection's parent to
        // be a RelativeLayout, otherwise it throws ClassCastException.
        val layoutParams = iv_collection.layoutParams as RelativeLayout.LayoutParams
        layoutParams.rightMargin = dip2px(this, 35F)
        iv_collection.layoutParams = layoutParams
    }

    // Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating,
    // which rounds to nearest. Example: 35dp at density 2.75 gives 96.25 + 0.5 = 96.75, which
    // becomes 96.
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }

    // Does nothing when advertisementInfo is null. Otherwise it sends shopId with type
    // "ADVERTISEMENT", and the outcome comes back through cllect.
    private fun collect() {
        if (shopDetailBean.advertisementInfo == null) {
            return
        }
        collectDetailPresenter.collect(shopId, "ADVERTISEMENT")
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }

        // Sharing needs the bean because shareOpen reads the shop name for the link title.
        iv_right.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            startShare()
        }

        // Rebuilds the picture URLs with the same prefix and order as setDataToView. That way the
        // tapped banner index `it` opens the matching photo in PhotoViewPagerActivity.
        banner_shop_detail.setOnBannerListener {
            if (!::shopDetailBean.isInitialized) return@setOnBannerListener
            val photoList = ArrayList<String>()
            for (i in shopDetailBean.advertisementInfo.pictures) {
                photoList.add("http://resource.storefront.example/${i.url}")
            }
            val intent = Intent(this, PhotoViewPagerActivity::class.java)
            intent.putExtra("data", photoList)
            intent.putExtra("position", it)
            startActivity(intent)
        }
        // Dials the single mobile number. The advertisement and account ids are passed along with
        // it to PhoneUtils.callPhone.
        iv_shop_detail_call_mobile.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener


            val phone = shopDetailBean.advertisementInfo.mobile
            val advertisementId = shopDetailBean.advertisementInfo.advertisementId
            val accountInfoId = shopDetailBean.advertisementInfo.accountInfo.accountInfoId
            PhoneUtils.callPhone(this, phone, advertisementId, accountInfoId)
        }
        // With several landline numbers, a bottom dialog lists them. A null or empty list shows a
        // toast and stops.
        iv_shop_detail_call_phone.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            if (shopDetailBean.advertisementInfo.phones == null || shopDetailBean.advertisementInfo.phones.size == 0) {
                showToast("暂无电话", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            // phoneList is built in the same order as phones, so the index the dialog returns maps
            // straight back to phones.
            val phoneList = ArrayList<String>()
            for (i in shopDetailBean.advertisementInfo.phones) {
                phoneList.add(i.phoneNo)
            }

            var bottomDialog = SelectComItemBottomDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", phoneList)
            bottomDialog.arguments = bundle;
            bottomDialog.show(supportFragmentManager, "phoneList")

            // The listener is set after show. It reads the bean at tap time, dials the chosen
            // number, then closes the dialog.
            bottomDialog.setSelectComItemClickListener {
                val phone = shopDetailBean.advertisementInfo.phones.get(it).phoneNo
                val advertisementId = shopDetailBean.advertisementInfo.advertisementId
                val accountInfoId = shopDetailBean.advertisementInfo.accountInfo.accountInfoId
                PhoneUtils.callPhone(this, phone, advertisementId, accountInfoId)
                bottomDialog.dismiss()
            }
        }


        // Same flow as iv_shop_detail_call_phone. Any change to number selection must be made in
        // both handlers.
        tv_call.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            if (shopDetailBean.advertisementInfo.phones == null || shopDetailBean.advertisementInfo.phones.size == 0) {
                showToast("暂无电话", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            val phoneList = ArrayList<String>()
            for (i in shopDetailBean.advertisementInfo.phones) {
                phoneList.add(i.phoneNo)
            }

            var bottomDialog = SelectComItemBottomDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", phoneList)
            bottomDialog.arguments = bundle;
            bottomDialog.show(supportFragmentManager, "phoneList")

            bottomDialog.setSelectComItemClickListener {
                val phone = shopDetailBean.advertisementInfo.phones.get(it).phoneNo
                val advertisementId = shopDetailBean.advertisementInfo.advertisementId
                val accountInfoId = shopDetailBean.advertisementInfo.accountInfo.accountInfoId
                PhoneUtils.callPhone(this, phone, advertisementId, accountInfoId)
                bottomDialog.dismiss()
            }
        }
        // Opens a chat with the shop's account through TIMUtils, titled with the shop name.
        // tv_2_chat below does the same.
        iv_shop_detail_chart.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            val accountInfoId = shopDetailBean.advertisementInfo.accountInfo.accountInfoId
            val shopName = shopDetailBean.advertisementInfo.shopName
            TIMUtils.startConversation(this, accountInfoId, shopName)
        }

        tv_2_chat.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            val accountInfoId = shopDetailBean.advertisementInfo.accountInfo.accountInfoId
            val shopName = shopDetailBean.advertisementInfo.shopName
            TIMUtils.startConversation(this, accountInfoId, shopName)
        }

        // Opens CreateTranslateActivity for this shop's account, passing id, name and direct =
        // true.
        tv_2_translate.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener

            val intent = Intent(this, CreateTranslateActivity::class.java)
            intent.putExtra("id", shopDetailBean.advertisementInfo.accountInfo.accountInfoId)
            intent.putExtra("name", shopDetailBean.advertisementInfo.shopName)
            intent.putExtra("direct", true)
            startActivity(intent)

        }

        // Copies the shop's WeChat number to the clipboard and confirms with a toast.
        tv_shop_detail_copy.setOnClickListener {
            if (!::shopDetailBean.isInitialized) return@setOnClickListener
            val wxStr = shopDetailBean.weixin.wxNo
            ClipboardUtils.copyStr(this, wxStr)
            showToast("复制成功")
        }
    }

    override fun initData() {
    }

    // Creates a fresh WaitDialog each call and stores it in loadDialog. It is shown before the
    // request, and onGetShopDetail or onFail dismisses it.
    fun getData() {
        val wait = WaitDialog(this)
        loadDialog = wait
        if (loadDialog != null) {
            if (!loadDialog!!.isShowing) {
                loadDialog!!.show()
            }
        }
        shopDetailPresenter.getShopDetail(shopId)
    }

    override fun onClick(v: View?) {
    }

    // Forwards activity results to UMShareAPI so the share library receives the results of screens
    // it launched.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Runs on every successful load, including each resume. The collect listener is attached only
    // here, so collect() never runs before the bean exists; each call replaces the previous
    // listener.
    override fun onGetShopDetail(shopDetailBean: ShopDetailBean) {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
            }
        }
        this.shopDetailBean = shopDetailBean
        iv_collection.setImageResource(if (shopDetailBean.isCollect == "1") R.mipmap.rb_star_fill else R.mipmap.rb_star_empty)
        iv_collection.setOnClickListener {
            collect()
        }
        setDataToView()
    }


    // Only dismisses the dialog; msg is not shown. If no load has succeeded yet, the bean stays
    // unassigned and the guarded handlers stay inert.
    override fun onFail(msg: String) {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
            }
        }
    }

    // Copies bean fields into the views. advertisementInfo, slogan and weixin are read directly.
    private fun setDataToView() {
        tv_shop_detail_company_name.text = shopDetailBean.advertisementInfo.shopName
        // starLevel is converted with toFloat for the rating bar.
        baseratingbar_shop_detail_rating.rating = shopDetailBean.advertisementInfo.starLevel.toFloat()
        tv_shop_detail_scan_num.text = "浏览量" + shopDetailBean.advertisementInfo.pageViews + "次"
        tv_shop_detail_call_num.text = "拨打次数" + shopDetailBean.advertisementInfo.callTimes + "次"
        tv_shop_detail_notice.text = shopDetailBean.slogan.content
        // Only the first landline number is shown, and only when the list is non-empty. The rest
        // are reachable through the call dialog.
        if (shopDetailBean.advertisementInfo.phones != null) {
            if (shopDetailBean.advertisementInfo.phones.size > 0) {
                tv_shop_detail_phone.text = shopDetailBean.advertisementInfo.phones.get(0).phoneNo
            }
        }
        tv_shop_detail_mobil.text = shopDetailBean.advertisementInfo.mobile
        tv_shop_detail_zy.text = shopDetailBean.advertisementInfo.mainBusiness
        tv_shop_detail_range.text = shopDetailBean.advertisementInfo.businessScope
        tv_shop_detail_bz.text = shopDetailBean.advertisementInfo.remark
        // The full address is areaAddress followed directly by addressInfo, with no separator.
        tv_shop_detail_address.text = shopDetailBean.advertisementInfo.areaAddress + shopDetailBean.advertisementInfo.addressInfo
        tv_shop_detail_activity.text = shopDetailBean.advertisementInfo.activity
        tv_shop_detail_step1.text = shopDetailBean.weixin.step1
        tv_shop_detail_step2.text = shopDetailBean.weixin.step2
        tv_shop_detail_step3.text = shopDetailBean.weixin.step3
        JustGlide.justGlide(this, "http://resource.storefront.example/" + shopDetailBean.weixin.wxqrcode, iv_shop_detail_wx_qrcode, R.mipmap.img_default)
        tv_shop_detail_wx_no.text = shopDetailBean.weixin.wxNo
        // The banner's image list uses the same prefix and order as the banner click handler, so
        // banner indices line up with the photo viewer.
        val photoList = ArrayList<String>()
        for (i in shopDetailBean.advertisementInfo.pictures) {
            photoList.add("http://resource.storefront.example/${i.url}")
        }
        banner_shop_detail.setImageLoader(GlideImageLoader())
        banner_shop_detail.setImages(photoList)
        banner_shop_detail.start()
    }


    // Builds a web share for this shop: the link carries shopId, the title is the shop name and
    // the thumbnail is the app logo. Choosing a platform on the share board starts a new
    // ShareAction aimed only at that platform, with its own callback.
    private fun shareOpen() {
        val url = "http://api.storefront.example/api/advertisement_info_html.rm?advertisementId=" + shopId
        var umImage = UMImage(this, R.mipmap.icon_logo)
        var web = UMWeb(url)
        web.setTitle(shopDetailBean.advertisementInfo.shopName)//title
        web.setThumb(umImage)  //缩略图
        web.setDescription("买配件就到示例商城")//描述
        ShareAction(this)
            .withMedia(web)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setCallback(UmengShareCallBack())
            .setShareboardclickCallback { snsPlatform, share_media -> ShareAction(this).withMedia(web).setPlatform(share_media).setCallback(UmengShareCallBack()).share() }
            .open();
    }
    // Share callback that only logs the platform for start, result and cancel, and prints the
    // stack trace on error.
    private class UmengShareCallBack : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            Log.i("aaaaaaaaaaonResult", p0.toString())
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            Log.i("aaaaaaaaaaonResult", p0.toString())
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            p1?.printStackTrace()
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            Log.i("aaaaaaaaaaononStart", p0.toString())
        }
    }
    // Requests five permissions through PermissionUtils. The share board opens only from onGrant.
    // Denial shows a toast through the application context.
    private fun startShare() {
        val utils = PermissionUtils(this)
        utils.setCallBack(object : PermissionUtils.CallBack {
            override fun onGrant() {
                shareOpen()
            }

            override fun onDenied() {
                Toast.makeText(AutoPartsApplication.context, "权限未授权", Toast.LENGTH_LONG).show()
            }
        })
        val permissions = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS)
        utils.startPermission(permissions)
    }
}
