/*
 * Submits a star rating and a text review, either for a whole order or for one order item. Both
 * methods build the same three-field map apart from the id key and call different NetWorks
 * endpoints. Both report through the same commentOrder view callback with the response info and
 * payload, so the view gets no sign of which kind of review was sent.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderComBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderCommentView

class OrderCommentPresenter(var orderCommentView: OrderCommentView) : BasePersenter<OrderCommentView>() {

    fun commentOrder(oid: String, content: String, starNum: String) {
        val map = HashMap<String, String>()
        // The id is sent under the dotted key "order.orderId" here, whereas commentOrderGoods
        // sends its id as "targetId".
        map.put("order.orderId", oid)
        map.put("content", content)
        // starNum is passed through as text, for example "5", with no range check in this
        // presenter.
        map.put("qualityStar", starNum)
        NetWorks.orderComment(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<OrderComBean>>() {
            override fun onSuccess(t: CommonBean<OrderComBean>) {
                orderCommentView.commentOrder(t.info, t.`object` as OrderComBean)
            }

            override fun onFail(msg: String) {
                orderCommentView.onFail(msg)
            }
        })
    }

    fun commentOrderGoods(oid: String, content: String, starNum: String) {
        val map = HashMap<String, String>()
        map.put("targetId", oid)
        map.put("content", content)
        map.put("qualityStar", starNum)
        NetWorks.orderGoodsComment(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<OrderComBean>>() {
            override fun onSuccess(t: CommonBean<OrderComBean>) {
                orderCommentView.commentOrder(t.info, t.`object` as OrderComBean)
            }

            override fun onFail(msg: String) {
                orderCommentView.onFail(msg)
            }
        })
    }
}
