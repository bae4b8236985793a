/*
 * The "My" tab screen: after the view is created it sets up the title bar and a four-column grid,
 * wires the click handlers, and, when a user id is present, asks the presenters for the profile
 * and the order counts. Results come back through the view-interface callbacks, which fill the
 * views. Data is reloaded on resume, when the tab becomes visible, and after a daily sign-in. The
 * workbench button runs two requests to the management-system info endpoint: the first checks the
 * response code, then checkVerify routes by auth and contract status, while waitDialog stays open
 * in between. EventBus registration lasts from onCreate to onDestroy, so a logout event can reset
 * the views.
 */
package com.quanotro.autopartscity.ui.fragment.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MyBottomAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.EventLogoutMsg
import com.quanotro.autopartscity.bean.MyOrderNumBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.dialog.SignResultDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.MyOrderNumPresenter
import com.quanotro.autopartscity.mvp.presenter.UserInfoPresenter
import com.quanotro.autopartscity.mvp.presenter.UserSignPresenter
import com.quanotro.autopartscity.mvp.view.MyOrderNumView
import com.quanotro.autopartscity.mvp.view.UserInfoView
import com.quanotro.autopartscity.mvp.view.UserSignView
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.MsgActivity
import com.quanotro.autopartscity.ui.activity.MyOrderActivity
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity
import com.quanotro.autopartscity.ui.activity.UserInfoActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.BusinessServiceActivity
import com.quanotro.autopartscity.ui.second.activity.LinkManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerSystemTemplateActivity
import com.quanotro.autopartscity.ui.second.activity.MyAgreementListActivity
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity
import com.quanotro.autopartscity.ui.second.activity.MySaleListActivity
import com.quanotro.autopartscity.ui.second.activity.MyScoreActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.utils.DaoManager
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.UserManager
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.MyUtils
import com.quanotro.autopartscity.utils2.SpUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the three view interfaces, so each presenter built with `this` delivers its results
 * to the overrides below.
 */
class MyFragment : Fragment(), UserInfoView, UserSignView, MyOrderNumView {
    /**
     * The presenters are nullable and called with `?.`, so a getData call that comes before
     * onCreate, such as from setUserVisibleHint, does nothing.
     */
    private var userInfoPresenter: UserInfoPresenter? = null
    private var myOrderNumPresenter: MyOrderNumPresenter? = null
    /**
     * Assigned only in onGetUserInfo; reading it earlier throws, which is why the head click
     * checks isInitialized first.
     */
    private lateinit var userInfoBean: UserInfoBean
    private lateinit var userSignPresenter: UserSignPresenter
    /**
     * A new dialog is created on each workbench tap and shared by the outer observer and
     * checkVerify; their `!!` dismissals assume that tap has already set it.
     */
    var waitDialog: WaitDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        userInfoPresenter = UserInfoPresenter(this)
        userSignPresenter = UserSignPresenter(this)
        myOrderNumPresenter = MyOrderNumPresenter(this)
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, past the view's lifetime, so onLogout can arrive
        // while no view exists; resetData checks for that.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent container; the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_my, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        // Runs after the listeners are set, so results land on views that are already configured.
        getData()
    }

    private fun initView() {
        tv_title.text = "我的"
        iv_back.visibility = View.GONE
        iv_right.visibility = View.VISIBLE
        tv_left.visibility = View.VISIBLE
        tv_left.text = "工作台"
        iv_right.setImageResource(R.mipmap.icon_home_msg)
        rv_fragment_my_bottom.layoutManager = GridLayoutManager(activity, 4)
        // `activity!!` relies on the fragment being attached, which holds during onViewCreated.
        rv_fragment_my_bottom.adapter = MyBottomAdapter(activity!!)
        // Nested scrolling is turned off so that an enclosing scrolling parent handles the grid's
        // scroll gestures.
        rv_fragment_my_bottom.isNestedScrollingEnabled = false
        rv_fragment_my_bottom.isFocusableInTouchMode = false
        rv_fragment_my_bottom.requestFocus()
    }

    private fun getData() {
        // TextUtils.isEmpty covers both null and "", so a logged-out user triggers no requests and
        // the views keep their defaults or their reset state.
        if (!TextUtils.isEmpty(AutoPartsApplication.userId)) {
            userInfoPresenter?.getUserInfo()
            myOrderNumPresenter?.getMyOrderNum()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the profile, counts and back-money button each time the user returns from one
        // of the activities launched here.
        this.getData()
        checkStatus(0)
    }

    /**
     * Queries the management info with empty params. With type 0 it only updates tv_back_money's
     * visibility; with type 1 it then also opens the agreement list, whatever the code was.
     */
    fun checkStatus(type: Int) {
        val params = HashMap<String, String>()
        NetWorks.getMyManageSystemInfo(params, object : CommonObserver<CommonBean<MyManageSystemInfo>>() {
            override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {}
            override fun onFail(msg: String) {}
            // onNext is overridden without calling super, so the response is handled only here and
            // the empty onSuccess/onFail are not reached from this path.
            override fun onNext(t: CommonBean<MyManageSystemInfo>) {
                if (t.code == 100) {
                    // The response can arrive after the view is destroyed, when the synthetic
                    // lookup returns null; the checks prevent a crash then.
                    if (tv_back_money != null) {
                        tv_back_money.visibility = View.VISIBLE
                    }
                } else {
                    if (tv_back_money != null) {
                        tv_back_money.visibility = View.GONE
                    }
                }
                // For example, a tap sends type 1: with code 100 the button stays visible, with
                // any other code it is hidden, and in both cases the agreement list opens.
                if (type == 1) {
                    startActivity(Intent(this@MyFragment.activity, MyAgreementListActivity::class.java))
                }
            }
        })
    }

    /**
     * Called by pager-style hosts; it can run before onCreate, when the safe calls in getData skip
     * the requests.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getData();
        }
    }

    private fun setListener() {
        ll_my_user_info.setOnClickListener {
            if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        iv_fragment_my_head.setOnClickListener {
            if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else if (this::userInfoBean.isInitialized) {
                val intent = Intent(activity, PhotoViewPagerActivity::class.java)
                intent.putExtra("data", arrayListOf<String>("http://resource.partsapp.example/" + this.userInfoBean.userhead))
                intent.putExtra("position", 0)
                startActivity(intent)
            }
        }


        tv_back_money.setOnClickListener {
            checkStatus(1)
        }
        tv_left.setOnClickListener {
            if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                // This first request only checks the response code; checkVerify then calls the
                // same endpoint again to read the auth and contract details.
                val params = HashMap<String, String>()
                this.waitDialog = activity?.let { WaitDialog(it) }!!
                this.waitDialog!!.show()
                NetWorks.getMyManageSystemInfo(params, object : CommonObserver<CommonBean<MyManageSystemInfo>>() {
                    override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {
                        this@MyFragment.checkVerify()
                    }

                    override fun onFail(msg: String) {
                        MyUtils.showToast(this@MyFragment.activity, msg)
                        this@MyFragment.waitDialog!!.dismiss()
                    }

                    // Code 100 goes to onSuccess and on to checkVerify, with the dialog still
                    // showing; 102 falls back to the base observer's handling; 103 closes the
                    // dialog and opens the apply page; any other code reuses onFail, which shows
                    // t.info as a toast and closes the dialog.
                    override fun onNext(t: CommonBean<MyManageSystemInfo>) {
                        if (t.code == 100) {
                            onSuccess(t)//继续走下一步
                        } else if (t.code == 102) {
                            super.onNext(t)
                        } else if (t.code == 103) {
                            this@MyFragment.waitDialog!!.dismiss()
                            startActivity(Intent(this@MyFragment.activity, ApplyManagerSystemActivity::class.java))
                        } else {
                            this.onFail(t.info)//接口错误直接走onFail
                        }
                    }
                })
            }
        }

        ll_2_sale_order_exchange_score.setOnClickListener {
            // Each of these entries opens its screen only when UserManager.isUserLogin returns
            // true.
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MySaleListActivity::class.java))
            }
        }

        ll_fragment_my_score.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MyScoreActivity::class.java))
            }
        }

        tv_fragment_my_sign.setOnClickListener {
            // There is no login check here; the result arrives in one of the two userSign
            // overloads.
            userSignPresenter.userSign2()
        }

        ll_my_purse.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MyPurseActivity::class.java))
            }
        }

        ll_shop_server.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, BusinessServiceActivity::class.java))
            }
        }

        ll_my_order.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MyOrderActivity::class.java))
            }
        }

        // The three order shortcuts open MyOrderActivity with position 1, 2 or 3, while
        // ll_my_order passes no position at all.
        rl_fragment_my_unpay.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                val intent = Intent(activity, MyOrderActivity::class.java)
                intent.putExtra("position", 1)
                startActivity(intent)
            }
        }
        rl_fragment_my_dsx.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                val intent = Intent(activity, MyOrderActivity::class.java)
                intent.putExtra("position", 2)
                startActivity(intent)
            }
        }
        rl_fragment_my_bzz.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                val intent = Intent(activity, MyOrderActivity::class.java)
                intent.putExtra("position", 3)
                startActivity(intent)
            }
        }
        iv_right.setOnClickListener {
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MsgActivity::class.java))
            }
        }
    }

    /**
     * Closes the wait dialog and routes by authStatus. An empty status or "0" opens the link page
     * with a toast; "1" routes further by contract status; any other value reports failed
     * verification. For example, authStatus "1" with contract "3" shows the expired toast and
     * opens the apply page. A contract status outside "-1".."3" causes no navigation.
     */
    internal fun checkVerify() {
        val paramsAuth = HashMap<String, String>()
        NetWorks.getMyManageSystemInfo(paramsAuth, object : CommonObserver<CommonBean<MyManageSystemInfo>>() {
            override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {
                // The dismissal comes first, so every outcome of the success path closes the
                // dialog that the workbench tap opened.
                this@MyFragment.waitDialog!!.dismiss()
                val info = t.`object`
                if (TextUtils.isEmpty(info.auth.authStatus)) {
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    MyUtils.showToast(activity, "请先进行实名认证")
                } else if (info.auth.authStatus == "0") {
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    MyUtils.showToast(activity, "认证审核中请耐心等待")
                } else if (info.auth.authStatus == "1") {
                    if (info.contract.status == "1") {
                        startActivity(Intent(activity, ManagerSystemTemplateActivity::class.java))
                    } else if (info.contract.status == "-1") {
                        MyUtils.showToast(activity, "合同已作废，请重新购买")
                        startActivity(Intent(activity, ApplyManagerSystemActivity::class.java))
                    } else if (info.contract.status == "0") {
                        MyUtils.showToast(activity, "合同审核中，我们会尽快为您审核")
                        startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    } else if (info.contract.status == "3") {
                        MyUtils.showToast(activity, "合同已过期，请重新购买")
                        startActivity(Intent(activity, ApplyManagerSystemActivity::class.java))
                    } else if (info.contract.status == "2") {
                        MyUtils.showToast(activity, "服务未开始")
                        startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    }
                } else {
                    MyUtils.showToast(activity, "实名认证失败，请重新认证")
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                }
                // Runs after every auth branch, so companyName is stored from info.contract even
                // when verification has not passed.
                SpUtils.putData(activity, "companyName", info.contract.companyName)
            }

            override fun onFail(msg: String) {
                this@MyFragment.waitDialog!!.dismiss()
                MyUtils.showToast(activity, msg)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; without it, the bus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Stores the profile globally and in the field, refreshes the views, pushes it to the IM
     * profile, and persists it with insertOrReplace, so repeated fetches overwrite the stored row
     * instead of adding one. The cart count is requested only when the host is MainActivity,
     * because the safe cast yields null otherwise.
     */
    override fun onGetUserInfo(userInfoBean: UserInfoBean) {
        AutoPartsApplication.userBean = userInfoBean
        this.userInfoBean = userInfoBean
        setDataToView()
        setUserInfo(userInfoBean)
        DaoManager.getSession().userInfoBeanDao.insertOrReplace(userInfoBean)
        (activity as? MainActivity)?.getShoppingCarNum()
    }

    /**
     * Sets the IM nickname from companyName, a fixed gender value of 1, an avatar URL built from
     * userhead, and accept-any friend requests. Success and failure are only logged.
     */
    private fun setUserInfo(userInfoBean: UserInfoBean) {
        val profileMap = HashMap<String, Any>()
        profileMap.put("Tag_Profile_IM_Nick", userInfoBean.companyName)
        profileMap.put("Tag_Profile_IM_Gender", 1)
        profileMap.put("Tag_Profile_IM_Image", "http://resource.partsapp.example/" + userInfoBean.userhead)
        profileMap.put("Tag_Profile_IM_AllowType", "AllowType_Type_AllowAny")
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap,
                object : TIMCallBack {
                    override fun onError(code: Int, desc: String) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.e(this@MyFragment.tag, "modifySelfProfile failed: $code desc$desc")
                    }

                    override fun onSuccess() {
                        Log.e(this@MyFragment.tag, "modifySelfProfile success")
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun setDataToView() {
        // The profile callback can come back after the fragment detaches or its view is destroyed;
        // this guard avoids touching missing views.
        if (activity == null || view == null) return
        GlideUtils.loadImageViewCircleImg(activity!!, "http://resource.partsapp.example/" + userInfoBean.userhead, iv_fragment_my_head, R.mipmap.img_default_head)
        tv_fragment_my_name_or_login.text = userInfoBean.companyName
        tv_fragment_my_phone.text =  "手机号：" + userInfoBean.telephone.toString()
        tv_fragment_my_score.text =  userInfoBean.cent
        // Only isTodaySign == "1" shows the signed label; any other value, null included, shows
        // the sign button text.
        tv_fragment_my_sign.text =  if (userInfoBean.isTodaySign == "1") "已签到" else "签到"
    }

    /**
     * Restores the logged-out look: default head, the login prompt, and hidden order badges. The
     * phone, score and sign texts are left as they were.
     */
    private fun resetData() {
        if (view == null) return
        iv_fragment_my_head.setImageResource(R.mipmap.img_default_head)
        tv_fragment_my_name_or_login.text ="登录/注册"
        tv_my_order_unpay_num.visibility = View.GONE
        tv_my_order_dsx_num.visibility = View.GONE
        tv_my_order_bzz_num.visibility = View.GONE
    }

    /**
     * Both overloads mark the day as signed and reload, so the score shown updates. This one shows
     * a result dialog with the awarded points; the String overload shows a toast.
     */
    override fun userSign(msg: OtherInfo) {
        SignResultDialog(context, 1, msg.point).showDialog()
        tv_fragment_my_sign.text = "已签到"
        getData()
    }

    override fun userSign(msg: String) {
        if (activity != null) showToast(activity!!, msg)
        tv_fragment_my_sign.text = "已签到"
        getData()
    }


    /**
     * Each badge shows its count when it is above 0 and is hidden for 0 or less; for example,
     * onPay.number 3 shows "3" on the unpaid badge.
     */
    override fun onGetMyOrderNum(myOrderNumBean: MyOrderNumBean) {
        if (tv_my_order_unpay_num != null) {
            if (myOrderNumBean.onPay.number > 0) {
                tv_my_order_unpay_num.visibility = View.VISIBLE
                tv_my_order_unpay_num.text = myOrderNumBean.onPay.number.toString()
            } else {
                tv_my_order_unpay_num.visibility = View.GONE
            }
        }
        if (tv_my_order_dsx_num != null) {
            if (myOrderNumBean.send.number > 0) {
                tv_my_order_dsx_num.visibility = View.VISIBLE
                tv_my_order_dsx_num.text = myOrderNumBean.send.number.toString()
            } else {
                tv_my_order_dsx_num.visibility = View.GONE
            }
        }
        if (tv_my_order_dsx_num != null) {
            if (myOrderNumBean.finish.number > 0) {
                tv_my_order_bzz_num.visibility = View.VISIBLE
                tv_my_order_bzz_num.text = myOrderNumBean.finish.number.toString()
            } else {
                tv_my_order_bzz_num.visibility = View.GONE
            }
        }
    }

    /**
     * Failures reported to this view only show a toast, and only while the fragment has an
     * activity.
     */
    override fun onFail(msg: String) {
        if (activity != null) showToast(activity!!, msg)
    }


    /**
     * Subscribed with EventBus's default threading, so it runs on the posting thread; resetData
     * returns early if the view is already gone.
     */
    @Subscribe
    fun onLogout(eventLogoutMsg: EventLogoutMsg) {
        resetData()
    }


}
