/*
 * Lets the user choose one of four payment options for an order and submits the payment for the
 * order id and amount passed in the intent. The confirm button dispatches on payType, either to
 * PayPresenter or to a password check that ends in PayPresenter. Results return through the
 * PayView callbacks onPay, onPayWx and onFail. A successful payment opens PaySuccessActivity and
 * posts EventPaySuccessMsg. The activity also subscribes to that event, so any registered instance
 * of it finishes when the event is posted.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.EventPaySuccessMsg
import com.quanotro.autopartscity.bean.WxPayBean
import com.quanotro.autopartscity.common.Constants
import com.quanotro.autopartscity.dialog.DialogCallback
import com.quanotro.autopartscity.dialog.FillPayPwdDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.PayPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.PayView
import com.quanotro.autopartscity.ui.second.activity.SetPayPwdActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.wx.WXPayUtils
import com.quanotro.autopartscity.utils.zfb.AliPayUtils
import com.quanotro.autopartscity.utils.zfb.ZfbPayResultCallBack
import com.quanotro.autopartscity.utils2.MyUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 支付方式界面
 */
class PayTypeActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), PayView {
    /**
     * Selected option index: 0, 1, 2 and 3 match the four rows wired in setListener. It starts at
     * 1, so confirming without tapping a row takes branch 1.
     */
    private var payType = 1
    private var tid = ""
    private var money = ""
    /**
     * Order kind read from the intent. A value of 0 sends "POT_1" in every payment call, and any
     * other value sends "POT_2".
     */
    private var type = 0
    /**
     * Only when this is true does initData ask the server whether the offline payment row should
     * be shown.
     */
    private var isAskOrder = false
    private lateinit var payPresenter: PayPresenter
    override fun getLayoutId() = R.layout.activity_pay_type

    override fun createPresenter() = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "支付方式"
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_pay_type_zfb).setOnClickListener { updateType(0) }
        findViewById<LinearLayout>(R.id.ll_pay_type_wx).setOnClickListener { updateType(1) }
        findViewById<LinearLayout>(R.id.ll_pay_type_balance).setOnClickListener { updateType(2) }
        findViewById<LinearLayout>(R.id.ll_pay_type_underline).setOnClickListener { updateType(3) }
        findViewById<TextView>(R.id.tv_pay_type_confirm).setOnClickListener {
            when (payType) {
                0 -> payPresenter.payZfb(
                    if (type == 0)
                        "POT_1"
                    else
                        "POT_2", tid, money
                )
                1 -> payPresenter.payWx(
                    if (type == 0)
                        "POT_1"
                    else
                        "POT_2", tid, money
                )
                // A balance payment is not sent directly; checkSetPayPwd first makes sure a
                // payment password exists and collects it.
                2->{
                    checkSetPayPwd()
                }
                // The offline payment needs no password, so an empty string fills the last
                // argument of pay3.
                3 -> payPresenter.pay3(
                    tid,
                    if (type == 0)
                        "POT_1"
                    else
                        "POT_2",
                    "PT_Offline",
                    money,
                    ""
                )

            }
        }
    }

    /**
     * Sends an empty parameter map to had_set_pay_pwd. If hadSet is "1", it opens the password
     * dialog. Otherwise it shows a toast and opens SetPayPwdActivity with type 0, and no payment
     * is sent on this tap.
     */
    fun checkSetPayPwd() {
        val map = HashMap<String, String>()
        NetWorks.had_set_pay_pwd(map,object :CommonObserver<CommonBean<OtherInfo>>(){
            override fun onSuccess(bean: CommonBean<OtherInfo>) {
                if (bean.`object`.hadSet=="1"){
                    openPayPasswordDialog()
                }else{
                    MyUtils.showToast(getMActivity(),"为了您的账户安全，请先设置支付密码",17)
                    startActivity(Intent(getMActivity(),SetPayPwdActivity::class.java)
                        .putExtra("type",0))
                }
            }

            override fun onFail(msg: String) {
                MyUtils.showToast(getMActivity(),msg)
            }

        })
    }

    private fun openPayPasswordDialog(){
        // The lambda's own type parameter shadows the field, so this.type is needed for the order
        // kind. Only callback type 1 pays, and it reads args[0] as the password string.
        FillPayPwdDialog(getMActivity(), DialogCallback { type: Int, args: Array<out Any> ->
            if (type == 1) {
                val password =args[0] as String
                payPresenter.pay3(
                    tid, if (this.type == 0)
                        "POT_1"
                    else
                        "POT_2", "PT_Balance", money,password)
            }
        }).showDialog()
    }

    /**
     * Keeps the four checkboxes mutually exclusive. For example, updateType(2) checks only the
     * balance box and unchecks the other three.
     */
    private fun updateType(type: Int) {
        payType = type
        findViewById<CheckBox>(R.id.cb_pay_type_zfb).isChecked = payType == 0
        findViewById<CheckBox>(R.id.cb_pay_type_wx).isChecked = payType == 1
        findViewById<CheckBox>(R.id.cb_pay_type_balance).isChecked = payType == 2
        findViewById<CheckBox>(R.id.cb_pay_type_underline).isChecked = payType == 3
    }

    override fun initData() {
        // The offline row is only ever made visible when offlinePay is "1". On failure nothing
        // changes, so the row keeps its layout visibility.
        if (isAskOrder){
            val map = HashMap<String, String>()
            map["quotationId"] = intent.getStringExtra("id2")
            NetWorks.quotation_offline_pay_status(map, object :
                CommonObserver<CommonBean<TransferPack>>(){
                override fun onSuccess(bean: CommonBean<TransferPack>) {
                    if (bean.`object`.offlinePay=="1"){
                        findViewById<LinearLayout>(R.id.ll_pay_type_underline).visibility = View.VISIBLE
                    }
                }

                override fun onFail(msg: String) {
                }

            })
        }
    }

    /**
     * The intent fields and the presenter are set before super.onCreate, so they are ready when
     * the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        tid = intent.getStringExtra("tid")
        money = intent.getStringExtra("money")
        type = intent.getIntExtra("type", 0)
        isAskOrder = intent.getBooleanExtra("isAskOrder", false)
        payPresenter = PayPresenter(this)
        super.onCreate(savedInstanceState)
        // Registers with EventBus so that onPaySuccess can receive events. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {

    }

    /**
     * For payType 0, msg is handed to AliPayUtils and success is reached only through its
     * callback. Its failure callback does nothing, so the screen stays open. Every other payType
     * goes straight to the success screen.
     */
    override fun onPay(msg: String) {
        if (payType == 0) {
            AliPayUtils.pay(this, msg, object : ZfbPayResultCallBack {
                override fun onPay() {
                    toPaySuccess()
                }

                override fun onFail(msg: String) {

                }
            })
        } else {
            toPaySuccess()
        }
    }

    /**
     * Copies tid and money into the shared Constants fields before starting the WeChat payment.
     * This method does not open the success screen itself.
     */
    override fun onPayWx(wxPayBean: WxPayBean) {
        Constants.orderId = tid
        Constants.payMoney = money
        WXPayUtils.getInstance().pay(this, tid, money, wxPayBean)
    }

    /**
     * The success screen receives the amount and order id. The posted event then reaches every
     * registered PayTypeActivity through onPaySuccess.
     */
    private fun toPaySuccess() {
        val intent = Intent(this, PaySuccessActivity::class.java)
        intent.putExtra("money", money)
        intent.putExtra("oid", tid)
        startActivity(intent)
        finish()
        EventBus.getDefault().post(EventPaySuccessMsg())
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }


    @Subscribe
    fun onPaySuccess(eventPaySuccessMsg: EventPaySuccessMsg) {
        finish()
    }
}
