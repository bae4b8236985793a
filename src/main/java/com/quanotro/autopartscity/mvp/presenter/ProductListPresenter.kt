/*
 * Requests one page of the product list, filtered by product type, keyword, area, year and sort
 * code, and passes it to productListView. Two overloads build the form map and call
 * NetWorks.getProductList with no user id. Both deliver the result through the same
 * onGetProductList and onFail callbacks, so the view cannot tell which overload produced a page.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ProductListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ProductListView

class ProductListPresenter(var productListView: ProductListView) : BasePersenter<ProductListView>() {
    /**
     * 获取指定分页数据
     */
    fun getProductList(productTypeId: String, keywords: String, cityId: String, year: String,
                       sortTypeCode: String, page: Int) {
        // The parameter names differ from the field names: keywords goes out as "productName" and
        // cityId as "openareaId". Every filter is sent even when it is an empty string.
        val map: HashMap<String, String> = hashMapOf(
            "productTypeId" to productTypeId,
            "productName" to keywords,
            "openareaId" to cityId,
            "year" to year,
            "sortTypeCode" to sortTypeCode,
            "page" to page.toString()
        )

        // Success hands over the ProductListBean payload as it is. Merging it with earlier pages,
        // for example appending page 2 after page 1, is left to the view.
        NetWorks.getProductList(map, object : CommonObserver<CommonBean<ProductListBean>>() {
            override fun onSuccess(t: CommonBean<ProductListBean>) {
                productListView.onGetProductList(t.`object`)
            }

            override fun onFail(msg: String) {
                productListView.onFail(msg)
            }
        })
    }

    /**
     * 获取指定分页数据
     */
    fun getProductList(productTypeId: String, keywords: String, cityId: String, year: String,
                       sortTypeCode: String, page: Int, isSelf: String) {
        // Identical to the six-argument overload except for the extra "isSelf" field. Callers pick
        // this one only when that filter must be sent.
        val map: HashMap<String, String> = hashMapOf(
                "productTypeId" to productTypeId,
                "productName" to keywords,
                "openareaId" to cityId,
                "year" to year,
                "sortTypeCode" to sortTypeCode,
                "page" to page.toString(),
                "isSelf" to isSelf
        )

        NetWorks.getProductList(map, object : CommonObserver<CommonBean<ProductListBean>>() {
            override fun onSuccess(t: CommonBean<ProductListBean>) {
                productListView.onGetProductList(t.`object`)
            }

            override fun onFail(msg: String) {
                productListView.onFail(msg)
            }
        })
    }

}
