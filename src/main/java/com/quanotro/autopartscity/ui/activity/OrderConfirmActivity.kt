/*
 * Runs the order confirmation screen: it loads the cart's order summary, shows the delivery
 * address and the price totals, and submits the order. The activity acts as the view for four
 * presenters that it builds itself. confirmOrder fills the store list and then asks for updated
 * money figures. onUpdateOrderConfirmMoney writes those figures back into orderConfirmBean, and
 * startConfirmOrder later reads them. A quantity change on a cart item, or a new invoice choice,
 * sends a fresh request. A successful quantity change reloads the whole order, and a successful
 * submit opens the payment screen.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShoppingCarStoreAdapter
import com.quanotro.autopartscity.bean.AddressBean
import com.quanotro.autopartscity.bean.EventPaySuccessMsg
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.OrderConfirmBean
import com.quanotro.autopartscity.bean.OrderConfirmMoneyUpdateBean
import com.quanotro.autopartscity.bean.ShoppingCarSotoreBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.OrderAddPresenter
import com.quanotro.autopartscity.mvp.presenter.OrderConfirmMoneyUpdatePresenter
import com.quanotro.autopartscity.mvp.presenter.OrderConfirmPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarNumModifyPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.OrderAddView
import com.quanotro.autopartscity.mvp.view.OrderCancleView
import com.quanotro.autopartscity.mvp.view.OrderConfirmMoneyUpdateView
import com.quanotro.autopartscity.mvp.view.OrderConfirmView
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumModifyView
import com.quanotro.autopartscity.utils.NumberUtils
import com.quanotro.autopartscity.utils.showToast

import kotlinx.android.synthetic.main.activity_order_confirm.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The base presenter is null. This class builds its own presenters and receives each of their
 * callbacks through the view interfaces it implements.
 */
class OrderConfirmActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), OrderConfirmView,
    OrderAddView, OrderCancleView, ShoppingCarNumModifyView, OrderConfirmMoneyUpdateView {

    private lateinit var orderConfirmPresenter: OrderConfirmPresenter
    private lateinit var orderAddPresenter: OrderAddPresenter
    private lateinit var shoppingCarNumModifyPresenter: ShoppingCarNumModifyPresenter
    private lateinit var orderConfirmMoneyUpdatePresenter: OrderConfirmMoneyUpdatePresenter

    /**
     * Holds the stores shown in the list. The adapter gets this same list instance, so
     * confirmOrder refills it in place rather than replacing it.
     */
    private var data = ArrayList<ShoppingCarSotoreBean>()
    private lateinit var orderBuyAdapter: ShoppingCarStoreAdapter
    /**
     * This is assigned only in confirmOrder. onUpdateOrderConfirmMoney reads it, so it depends on
     * the first confirmOrder response having arrived; checkData, onActivityResult and the invoice
     * radio listener check that it is assigned first.
     */
    private lateinit var orderConfirmBean: OrderConfirmBean

    /**
     * Holds the invoice choice. It is 0 when the "no need" radio button is checked and 1
     * otherwise. It is sent as-is to the money update and, as a string, to addOrder.
     */
    private var isNeed = 0

    /**
     * Holds the address picked in MyAddressActivity. While it is null, the address from the server
     * response is used.
     */
    private var selectedAddress:AddressBean?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenters are assigned before super.onCreate, so they are already set for anything
        // that runs during the base class's onCreate.
        orderConfirmPresenter = OrderConfirmPresenter(this)
        orderAddPresenter = OrderAddPresenter(this)
        shoppingCarNumModifyPresenter = ShoppingCarNumModifyPresenter(this)
        orderConfirmMoneyUpdatePresenter = OrderConfirmMoneyUpdatePresenter(this)
        super.onCreate(savedInstanceState)
        // This registers onPaySuccess with EventBus. The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_confirm
    }

    override fun initView() {
        tv_title.text = "确认订单"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "取消订单"
        tv_right.setTextColor(resources?.getColor(R.color.color_333333)!!)

        rv_order_confirm_shopping_list.layoutManager = LinearLayoutManager(this)
        orderBuyAdapter = ShoppingCarStoreAdapter(this, data, false)
        rv_order_confirm_shopping_list.adapter = orderBuyAdapter
        rv_order_confirm_shopping_list.isNestedScrollingEnabled = false
        rv_order_confirm_shopping_list.isFocusableInTouchMode = false
        rv_order_confirm_shopping_list.requestFocus()
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        // The right-hand "cancel order" text closes the screen in the same way as the back arrow,
        // and it sends no request.
        tv_right.setOnClickListener { finish() }

        tv_order_confirm_bottom_order.setOnClickListener {
            if (checkData()) {
                startConfirmOrder()
            }
        }

        rg_order_confirm_isNeed.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == rb_order_confirm_no_need.id) {
                isNeed = 0
            } else {
                isNeed = 1
            }
            // Before the first confirmOrder response arrives, there is no bean for
            // onUpdateOrderConfirmMoney to write into, so the recalculation is skipped.
            // confirmOrder calls updateMoney itself, using the isNeed set here.
            if (::orderConfirmBean.isInitialized) {
                updateMoney()
            }
        }

        ll_order_confirm_no_address.setOnClickListener {
            val intent = Intent(this, MyAddressActivity::class.java)
            intent.putExtra("isSelectAddress",true)
            startActivityForResult(intent,100)
        }

        ll_order_confirm_address.setOnClickListener {
            val intent = Intent(this, MyAddressActivity::class.java)
            intent.putExtra("isSelectAddress",true)
            startActivityForResult(intent,100)
        }

        // The two positions pick the store and then the item within it from data, which gives the
        // cartId. The new quantity is sent as a string. On success, modifyShoppingCarNum reloads
        // the whole order.
        orderBuyAdapter.setOnShoppingCarItemNumChangedListener { storePosition, shoppingCarItemPosition, mun ->
            shoppingCarNumModifyPresenter.modifyShoppingCarNum(
                data.get(storePosition).productList.get(
                    shoppingCarItemPosition
                ).cartId, mun.toString()
            )
        }
    }

    private fun updateMoney() {
        orderConfirmMoneyUpdatePresenter.updateOrderConfirmMoney(isNeed)
    }

    private fun checkData(): Boolean {
        // A submit tapped before the order has loaded does nothing and shows no message.
        if (!::orderConfirmBean.isInitialized) {
            return false
        }
        if (TextUtils.isEmpty(orderConfirmBean.defAddress.addressId)) {
            showToast(this, "请选择收货地址")
            return false
        }
        return true
    }

    override fun initData() {
        getData()
    }


    fun getData() {
        orderConfirmPresenter.confirmOrder()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setStateBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .setOnKeyboardListener { isPopupShowing, keyboardHeight ->
                if (isPopupShowing) {
                    // The bottom order bar is hidden while the soft keyboard is open, for example
                    // while the remark is being typed, and shown again when the keyboard closes.
                    ll_include_order_item_bottom_root.visibility = View.GONE
                } else {
                    ll_include_order_item_bottom_root.visibility = View.VISIBLE
                }
            }.statusBarDarkFont(true, 1f).init()
    }


    override fun confirmOrder(orderConfirmBean: OrderConfirmBean) {
        // The bean is replaced on every load, including the reloads after a quantity change.
        this.orderConfirmBean = orderConfirmBean
        data.clear()
        data.addAll(orderConfirmBean.cartList)
        orderBuyAdapter.notifyDataSetChanged()
        // Totals are fetched again after every load, because the item list or the quantities may
        // have changed.
        updateMoney()

        // A fresh response carries the server's default address. This re-applies the user's
        // earlier pick. For example, after picking address B and then changing a quantity, the
        // reload would otherwise show the default address A again.
        if(selectedAddress!=null){
            orderConfirmBean.defAddress=selectedAddress!!
        }
        updateAddressUi(orderConfirmBean)
    }

    private fun updateAddressUi(orderConfirmBean: OrderConfirmBean){
        // An empty addressId shows the "no address" prompt instead of the address card. checkData
        // uses the same test to block submission.
        if (TextUtils.isEmpty(orderConfirmBean.defAddress.addressId)) {
            ll_order_confirm_no_address.visibility=View.VISIBLE
            ll_order_confirm_address.visibility=View.GONE
        }else{
            ll_order_confirm_no_address.visibility=View.GONE
            ll_order_confirm_address.visibility=View.VISIBLE

            tv_order_confirm_recive_name.text=orderConfirmBean.defAddress.userName
            tv_order_confirm_recive_phone.text= (orderConfirmBean.defAddress.mobile)
            tv_order_confirm_recive_address.text=(orderConfirmBean.defAddress.addressArea+orderConfirmBean.defAddress.addressInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==100&&resultCode==RESULT_OK&&data!=null){
            // The result intent must carry a serializable "addressBean" extra. A missing extra
            // reaches the non-null cast as null.
            // The pick is kept apart from orderConfirmBean so it can be restored after the next
            // confirmOrder replaces the bean, or applied by the first one if it has not arrived yet.
            selectedAddress = data.getSerializableExtra("addressBean") as AddressBean
            if (::orderConfirmBean.isInitialized) {
                orderConfirmBean.defAddress = selectedAddress!!
                updateAddressUi(orderConfirmBean)
            }
        }
    }


    override fun addOrder(inquiryOrderAddBean: InquiryOrderAddBean) {
        // The order has been created on the server, so the screen moves on to payment.
        toPayType(inquiryOrderAddBean)
    }

    override fun onCancleOrder(msg: String) {
        finish()
    }

    /**
     * The amounts sent here are the ones last written by onUpdateOrderConfirmMoney, so they match
     * the current invoice choice. The ninth argument is always an empty string. The remark is
     * trimmed first.
     */
    private fun startConfirmOrder() {
        orderAddPresenter.addOrder(
            orderConfirmBean.defAddress.userName,
            orderConfirmBean.defAddress.mobile,
            orderConfirmBean.defAddress.addressArea,
            orderConfirmBean.defAddress.addressInfo,
            orderConfirmBean.totalAmount.toString(),
            orderConfirmBean.defAddress.addressId,
            isNeed.toString(),
            orderConfirmBean.invioceAmount.toString(),
            "",
            et_order_confirm_remark.text.toString().trim()
        )
    }

    private fun toPayType(inquiryOrderAddBean: InquiryOrderAddBean) {
        val intent = Intent(this, PayTypeActivity::class.java)
        intent.putExtra("tid", inquiryOrderAddBean.parentOrderId)
        // The amount passed on is the formatted text of the bottom total label, not the numeric
        // totalAmount.
        intent.putExtra("money", tv_order_confirm_bottom_money.text.toString())
        intent.putExtra("type", 0)
        startActivity(intent)
        // This screen closes after the payment screen starts, so going back from payment does not
        // return here.
        finish()
    }

    override fun modifyShoppingCarNum(msg: String) {
        // Success of a quantity change triggers a full reload. That reload then recomputes the
        // list, the totals and the address shown.
        getData()
    }

    /**
     * The fields are copied into orderConfirmBean so that startConfirmOrder submits the same
     * figures that are displayed.
     */
    override fun onUpdateOrderConfirmMoney(orderConfirmMoneyUpdateBean: OrderConfirmMoneyUpdateBean) {
        orderConfirmBean.productAmount = orderConfirmMoneyUpdateBean.productAmount
        orderConfirmBean.invioceAmount = orderConfirmMoneyUpdateBean.invioceAmount
        orderConfirmBean.totalAmount = orderConfirmMoneyUpdateBean.totalAmount

        tv_order_confirm_shop_money.text = NumberUtils.get2BitPointFromFloat(orderConfirmBean.productAmount)
        // Both the goods amount and the order amount labels show productAmount.
        tv_order_confirm_ordre_money.text = NumberUtils.get2BitPointFromFloat(orderConfirmBean.productAmount)
        tv_order_confirm_bottom_money.text = NumberUtils.get2BitPointFromFloat(orderConfirmBean.totalAmount)
        tv_order_confirm_fp_money.text = NumberUtils.get2BitPointFromFloat(orderConfirmBean.invioceAmount)
    }

    override fun onFail(msg: String) {
        // The error message from each of the presenters comes here and is shown as a toast.
        showToast(this, msg)
    }

    @Subscribe
    fun onPaySuccess(eventPaySuccessMsg: EventPaySuccessMsg) {
        finish()
    }


}
