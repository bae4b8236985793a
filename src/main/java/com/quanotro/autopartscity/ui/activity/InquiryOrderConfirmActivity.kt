/*
 * Shows the order confirmation screen for one quotation, whose id comes from the intent, and turns
 * it into an order that is handed to payment. initData asks InquiryOrderConfirmPresenter for the
 * confirmation data. onConfirmInquiryOrder stores that bean, fills the parts list and header,
 * requests amounts from OrderConfirmMoneyUpdatePresenter and shows the address, and
 * onUpdateOrderConfirmMoney writes those amounts back into the same bean. The order button
 * validates the bean, then InquiryOrderAddPresenter creates the order, and onAddInquiryOrder opens
 * PayTypeActivity. The bean is lateinit, so handlers that can run before it loads check it first;
 * EventBus registration spans onCreate to onDestroy.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OnKeyboardListener
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryOrderConfirmAdapter
import com.quanotro.autopartscity.bean.AddressBean
import com.quanotro.autopartscity.bean.EventInquiryOrderAddMsg
import com.quanotro.autopartscity.bean.EventPaySuccessMsg
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.InquiryOrderConfirmBean
import com.quanotro.autopartscity.bean.InquiryQuotePartsBean
import com.quanotro.autopartscity.bean.OrderConfirmMoneyUpdateBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryOrderAddPresenter
import com.quanotro.autopartscity.mvp.presenter.InquiryOrderConfirmPresenter
import com.quanotro.autopartscity.mvp.presenter.OrderConfirmMoneyUpdatePresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryOrderAddView
import com.quanotro.autopartscity.mvp.view.InquiryOrderConfirmView
import com.quanotro.autopartscity.mvp.view.OrderConfirmMoneyUpdateView
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.NumberUtils

import kotlinx.android.synthetic.main.activity_inquiry_order_confirm.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 询价单确认订单页
 */
class InquiryOrderConfirmActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    InquiryOrderConfirmView, InquiryOrderAddView,
    OrderConfirmMoneyUpdateView {

    /**
     * Built in onCreate and used only by startConfirmOrder; its result comes back through
     * onAddInquiryOrder.
     */
    private lateinit var inquiryOrderAddPresenter: InquiryOrderAddPresenter
    /**
     * No presenter is supplied through the base class; the three presenters this screen uses are
     * created by hand in onCreate.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    //报价单id
    private var quotationId: String = ""

    /**
     * The quotation id and all three presenters are assigned before super.onCreate, so initData,
     * which reads both the id and the confirm presenter, finds them ready whenever the base class
     * calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        quotationId = intent.getStringExtra("quotationId")
        inquiryOrderConfirmPresenter = InquiryOrderConfirmPresenter(this)
        inquiryOrderAddPresenter = InquiryOrderAddPresenter(this)
        orderConfirmMoneyUpdatePresenter = OrderConfirmMoneyUpdatePresenter(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_order_confirm
    }

    override fun initView() {
        tv_title.text = "确认订单"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "取消订单"
        tv_right.setTextColor(resources.getColor(R.color.color_333333))
        tv_inquiry_manifest_tips.visibility = View.GONE
        tv_order_confirm_bottom_sign.setTextColor(resources.getColor(R.color.color_666666))
        tv_order_confirm_bottom_money.setTextColor(resources.getColor(R.color.color_666666))
        // The adapter holds the same data list that onConfirmInquiryOrder clears and refills, so a
        // notifyDataSetChanged there is enough to redraw it.
        rv_order_confirm_shopping_list.layoutManager = LinearLayoutManager(this)
        inquiryOrderConfirmAdapter = InquiryOrderConfirmAdapter(this, data)
        rv_order_confirm_shopping_list.adapter = inquiryOrderConfirmAdapter
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        rv_order_confirm_shopping_list.setNestedScrollingEnabled(false)
        rv_order_confirm_shopping_list.setFocusableInTouchMode(false)
        rv_order_confirm_shopping_list.requestFocus()
    }


    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }

        // Cancelling only closes the screen; nothing is sent to the server.
        tv_right.setOnClickListener {
            //取消
            finish()
        }

        tv_order_confirm_bottom_order.setOnClickListener {
            if (checkData()) {
                //创建订单接口
                startConfirmOrder()
            }
        }

        // Only the "no need" button gives 0; any other checked id gives 1. Every change asks the
        // server for fresh amounts, because the invoice choice changes the invoice and total
        // amounts.
        rg_order_confirm_isNeed.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == rb_order_confirm_no_need.getId()) {
                isNeed = 0
            } else {
                isNeed = 1
            }
            updateMoney()
        }

        // Both address rows open MyAddressActivity in selection mode with request code 100, which
        // onActivityResult matches.
        ll_order_confirm_no_address.setOnClickListener {
            val intent = Intent(this@InquiryOrderConfirmActivity, MyAddressActivity::class.java)
            intent.putExtra("isSelectAddress", true)
            startActivityForResult(intent, 100)
        }

        ll_order_confirm_address.setOnClickListener {
            val intent = Intent(this@InquiryOrderConfirmActivity, MyAddressActivity::class.java)
            intent.putExtra("isSelectAddress", true)
            startActivityForResult(intent, 100)
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * 数据
     */
    private val data = ArrayList<InquiryQuotePartsBean>()
    private lateinit var inquiryOrderConfirmAdapter: InquiryOrderConfirmAdapter

    /**
     * 数据校验
     */
    private fun checkData(): Boolean {
        // Before the confirmation data arrives the button does nothing and shows no message.
        if (!::inquiryOrderConfirmBean.isInitialized) {
            return false
        }
        // An empty address id means no address has been chosen, which is the same test
        // updateAddressUi uses to show the "no address" row.
        if (TextUtils.isEmpty(inquiryOrderConfirmBean.myDefAddress.addressId)) {
            showToast(this, "请选择收货地址")
            return false
        }
        return true
    }

    private lateinit var inquiryOrderConfirmPresenter: InquiryOrderConfirmPresenter
    /**
     * This is set only in onConfirmInquiryOrder. Reading it earlier throws
     * UninitializedPropertyAccessException, so checkData, onActivityResult and
     * onUpdateOrderConfirmMoney check it first.
     */
    private lateinit var inquiryOrderConfirmBean: InquiryOrderConfirmBean
    /**
     * Starts the only load of the confirmation data; the rest of the screen is filled when
     * onConfirmInquiryOrder runs.
     */
    override fun initData() {
        inquiryOrderConfirmPresenter.confirmInquiryOrder(quotationId)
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
            .setOnKeyboardListener(object : OnKeyboardListener {
                // The bottom order bar is hidden while the soft keyboard is up, for example while
                // typing the remark, and shown again when it closes.
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    if (isPopup) {
                        ll_include_order_item_bottom_root.visibility = View.GONE
                    } else {
                        ll_include_order_item_bottom_root.visibility = View.VISIBLE
                    }
                }
            })
            .statusBarDarkFont(true, 1.0f)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, missing data or a pick made before the confirm data has loaded leaves
        // the current address unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data && ::inquiryOrderConfirmBean.isInitialized) {
            // The picked address replaces myDefAddress inside the bean, so checkData and
            // startConfirmOrder then use the new address.
            inquiryOrderConfirmBean.myDefAddress = data.getSerializableExtra("addressBean") as AddressBean
            updateAddressUi(inquiryOrderConfirmBean)
        }
    }

    /**
     * 是否需要发票
     * 0不需要，1需要
     */
    private var isNeed = 0

    /**
     * 更新地址相关显示
     */
    private fun updateAddressUi(inquiryOrderConfirmBean: InquiryOrderConfirmBean) {
        if (TextUtils.isEmpty(inquiryOrderConfirmBean.myDefAddress.addressId)) {
            ll_order_confirm_no_address.visibility = View.VISIBLE
            ll_order_confirm_address.visibility = View.GONE
        } else {
            ll_order_confirm_no_address.visibility = View.GONE
            ll_order_confirm_address.visibility = View.VISIBLE
            tv_order_confirm_recive_name.text = inquiryOrderConfirmBean.myDefAddress.userName
            tv_order_confirm_recive_phone.text = inquiryOrderConfirmBean.myDefAddress.mobile
            tv_order_confirm_recive_address.text =
                inquiryOrderConfirmBean.myDefAddress.addressArea +
                        inquiryOrderConfirmBean.myDefAddress.addressInfo
        }
    }

    /**
     * 发起下单
     */
    private fun startConfirmOrder() {
        // The amounts sent are those last written into the bean by onUpdateOrderConfirmMoney; the
        // invoice flag goes as "0" or "1", and the remark is trimmed.
        inquiryOrderAddPresenter.addInquiryOrder(
            quotationId,
            inquiryOrderConfirmBean.myDefAddress.userName,
            inquiryOrderConfirmBean.myDefAddress.mobile,
            inquiryOrderConfirmBean.myDefAddress.addressArea,
            inquiryOrderConfirmBean.myDefAddress.addressInfo,
            inquiryOrderConfirmBean.totalAmount.toString(),
            inquiryOrderConfirmBean.myDefAddress.addressId,
            isNeed.toString(),
            inquiryOrderConfirmBean.invioceAmount.toString(),
            "",
            et_inquiry_order_confirm_remark.text.toString().trim()
        )
    }

    /**
     * The money extra is the formatted text of the bottom total label, not a number. This screen
     * finishes, then EventInquiryOrderAddMsg is posted for other subscribers.
     */
    private fun toPayType(inquiryOrderAddBean: InquiryOrderAddBean) {
        val intent = Intent(this@InquiryOrderConfirmActivity, PayTypeActivity::class.java)
        intent.putExtra("tid", inquiryOrderAddBean.parentOrderId)/*订单id*/
        intent.putExtra("money", tv_order_confirm_bottom_money.getText().toString())/*支付金额*/
        intent.putExtra("type", 0)
        intent.putExtra("isAskOrder", true)  //是否是询价单
        intent.putExtra("id2", inquiryOrderAddBean.quotationId)
        startActivity(intent)
        finish()
        EventBus.getDefault().post(EventInquiryOrderAddMsg())
    }

    private lateinit var orderConfirmMoneyUpdatePresenter: OrderConfirmMoneyUpdatePresenter

    /**
     * The server works out the amounts from the invoice flag and quotation id; the answer arrives
     * in onUpdateOrderConfirmMoney.
     */
    private fun updateMoney() {
        orderConfirmMoneyUpdatePresenter.updateInuqiryOrderConfirmMoney(
            isNeed,
            quotationId
        )
    }

    override fun onConfirmInquiryOrder(inquiryOrderConfirmBean: InquiryOrderConfirmBean) {
        // Stored first so that checkData, onActivityResult and onUpdateOrderConfirmMoney can use
        // the bean from here on.
        this.inquiryOrderConfirmBean = inquiryOrderConfirmBean
        // Only enquiryWay "W_1" gets the type 1 image; any other value, including empty, gets type
        // 2.
        if (inquiryOrderConfirmBean.quotationList.enquiryInfo.enquiryWay == "W_1") {
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_1_default)
        } else {
            iv_inquiry_manifest_img.setImageResource(R.mipmap.img_inquiry_type_2_default)
        }
        data.clear()
        // A part is added once for each of its prices with isChecked equal to 1. For parts A with
        // checks [1, 0] and B with checks [1, 1], data becomes [A, B, B]; a part with no checked
        // price is left out.
        for (i in 0 until inquiryOrderConfirmBean.quotationList.quotationInfo.partlist.size) {
            for (j in 0 until inquiryOrderConfirmBean.quotationList.quotationInfo.partlist[i].quotationPrice.size) {
                if (inquiryOrderConfirmBean.quotationList.quotationInfo.partlist[i].quotationPrice[j].isChecked == 1) {
                    data.add(inquiryOrderConfirmBean.quotationList.quotationInfo.partlist[i])
                }
            }
        }
        inquiryOrderConfirmAdapter.notifyDataSetChanged()
        tv_item_shopping_car_store_name.text = inquiryOrderConfirmBean.quotationList.merchantInfo.companyName
        tv_inquiry_manifest_vin_no.text = inquiryOrderConfirmBean.quotationList.enquiryInfo.vinCode
        tv_inquiry_manifest_title.text = inquiryOrderConfirmBean.quotationList.enquiryInfo.carInfo.brand
        tv_inquiry_manifest_parts.text = inquiryOrderConfirmBean.quotationList.enquiryInfo.carInfo.carType
        // The amounts are requested again after each load, then the address area is shown or
        // hidden from the bean.
        updateMoney()
        updateAddressUi(inquiryOrderConfirmBean)
    }

    override fun onUpdateOrderConfirmMoney(orderConfirmMoneyUpdateBean: OrderConfirmMoneyUpdateBean) {
        // An amount reply arriving before the bean exists is dropped.
        if (!::inquiryOrderConfirmBean.isInitialized) {
            return
        }
        // The amounts are copied into the bean because startConfirmOrder reads totalAmount and
        // invioceAmount from it.
        inquiryOrderConfirmBean.productAmount = orderConfirmMoneyUpdateBean.productAmount
        inquiryOrderConfirmBean.invioceAmount = orderConfirmMoneyUpdateBean.invioceAmount
        inquiryOrderConfirmBean.totalAmount = orderConfirmMoneyUpdateBean.totalAmount
        tv_order_confirm_shop_money.text = NumberUtils.get2BitPointFromFloat(inquiryOrderConfirmBean.productAmount)
        // The order amount label shows the product amount, the same value as the goods label above
        // it.
        tv_order_confirm_ordre_money.text = NumberUtils.get2BitPointFromFloat(inquiryOrderConfirmBean.productAmount)
        tv_order_confirm_bottom_money.text = NumberUtils.get2BitPointFromFloat(inquiryOrderConfirmBean.totalAmount)
        tv_order_confirm_fp_money.text = NumberUtils.get2BitPointFromFloat(inquiryOrderConfirmBean.invioceAmount)
    }

    /**
     * All three presenters report errors here; only a message is shown and the screen state is
     * left unchanged.
     */
    override fun onFail(msg: String) {
        showToast(this, msg)
    }

    override fun onAddInquiryOrder(inquiryOrderAddBean: InquiryOrderAddBean) {
        toPayType(inquiryOrderAddBean)
    }

    /**
     * A posted payment success closes this screen if it is still registered.
     */
    @Subscribe
    fun onPaySuccess(eventPaySuccessMsg: EventPaySuccessMsg) {
        finish()
    }
}
