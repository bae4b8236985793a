/*
 * Shows text in a WebView, choosing the source from the "type" intent extra: 0 and 1 select the
 * two protocol texts fetched through RegistePrototalPresenter, and any other value uses the
 * "title" and "url" extras. initView sets the title from type. initData then either asks the
 * presenter for the text, whose result comes back in onGetRegistePrototal and is loaded as HTML,
 * or configures the WebView and loads the URL directly. Both the back button and any other finish
 * call step back through WebView history before the screen closes.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.RegisteProtocalBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.RegistePrototalPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.RegisteProtetalView
import com.quanotro.autopartscity.utils.HtmlUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.MyUtils
import kotlinx.android.synthetic.main.activity_web.*

/**
* web页面
*/
class WebActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),RegisteProtetalView {
    // This field is set in initView from getIntExtra with a default of 0. An intent without "type"
    // therefore shows the user agreement.
    private var type:Int?=0
    private lateinit var registePrototalPresenter: RegistePrototalPresenter
    override fun onClick(v: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is built before super.onCreate, so it already exists when initData needs
        // it.
        registePrototalPresenter= RegistePrototalPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initView() {
        this.type=intent.getIntExtra("type",0)
        // For example, type=2 takes the title from the "title" extra, which may be null.
        tv_title.text = when {
            type==0 -> "《用户协议》"
            type==1 -> "《隐私政策》"
            else -> intent.getStringExtra("title")
        }
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        when {
            type==0 -> registePrototalPresenter.getRegistePrototal()
            type==1 -> registePrototalPresenter.getPrivatePrototal()
            else -> {
                wv_web.settings.loadWithOverviewMode = true
                wv_web.webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        Log.d("加载网页", "进度:$newProgress")
                        progressbar.progress = newProgress
                        // The bar stays visible while loading and hides once progress reaches 100.
                        progressbar.visibility=if(newProgress==100) View.GONE else View.VISIBLE
                    }
                }
                val webSettings = wv_web.settings
                webSettings.javaScriptEnabled = true
                webSettings.builtInZoomControls = true
                webSettings.domStorageEnabled = true
                webSettings.displayZoomControls = false
                // LOAD_NO_CACHE makes every load go to the network instead of reusing cached
                // pages.
                webSettings.cacheMode =WebSettings.LOAD_NO_CACHE
                MyUtils.log("加载第三方页面url=${intent.getStringExtra("url")}")
                wv_web.loadUrl(intent.getStringExtra("url"))
            }
        }
    }

    override fun finish() {
        // Because finish is overridden, the back button and every other finish call first go back
        // one page. The activity closes only when the WebView has no history left.
        if (wv_web.canGoBack()) {
            wv_web.goBack()
        } else {
            super.finish()
        }
    }

    override fun onGetRegistePrototal(registeProtocalBean: RegisteProtocalBean) {
        wv_web.isFocusable=false
        // The formatted protocol HTML is loaded with a base URL, so relative links and resources
        // in it resolve against that URL.
        wv_web.loadDataWithBaseURL("http://resource.partsmall.example",
                HtmlUtils.getHtmlFormatData(registeProtocalBean.configVal)
                ,"text/html; charset=UTF-8", null,null)
    }

    override fun onFail(msg: String) {
        // Any presenter failure is shown as a toast, and the WebView stays empty.
        showToast(this,msg)
    }
}
