/*
 * Fetches a brand-style list for a keyword from one of three network endpoints, chosen by a type
 * code, and hands the result to the BrandView given at construction. Every request is a map with
 * the single key classifyName. On success the response's object field goes to onGetBrand, and on
 * failure the message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.BrandView

import java.util.HashMap

class BrandPresenter(var brandView: BrandView) : BasePersenter<BrandView>() {


    /**
     * @param type 0/3 品牌, 1 汽车装饰, 2 重卡; 其他值不请求
     */
    fun getBrand(keywords: String, type: Int) {
        val map = HashMap<String, String>()
        map["classifyName"] = keywords

        // All three branches parse the same CommonBean<BrandListBean> shape and call the same view
        // methods, so the view cannot tell which endpoint answered. Only object is passed on, and
        // info is dropped.
        when (type) {
            0, 3 -> NetWorks.getBrand(map, object : CommonObserver<CommonBean<BrandListBean>>() {
                override fun onSuccess(t: CommonBean<BrandListBean>) {
                    brandView.onGetBrand(t.`object`)
                }

                override fun onFail(msg: String) {
                    brandView.onFail(msg)
                }
            })
            1 -> NetWorks.getCarDecoration(map, object : CommonObserver<CommonBean<BrandListBean>>() {
                override fun onSuccess(t: CommonBean<BrandListBean>) {
                    brandView.onGetBrand(t.`object`)
                }

                override fun onFail(msg: String) {
                    brandView.onFail(msg)
                }
            })
            2 -> NetWorks.getHeavyTruck(map, object : CommonObserver<CommonBean<BrandListBean>>() {
                override fun onSuccess(t: CommonBean<BrandListBean>) {
                    brandView.onGetBrand(t.`object`)
                }

                override fun onFail(msg: String) {
                    brandView.onFail(msg)
                }
            })
        }


    }

}
