/*
 * Drives the home screen: a refreshable list of advertisement items, with a header that holds an
 * ad banner, a four-column grid, a management-system entry and a repair-type picker. Loading is
 * chained. When a user id is set, onGetUserInfo picks the repair code, then either fetches the
 * repair-type list or calls getData directly; onGetHomeType builds the picker items and also calls
 * getData, and onGetHome fills the banner, the list and the unread badge. The fields sliderType,
 * carTypeList and sortData are shared by these callbacks and the picker handler, and sortData must
 * stay index-aligned with carTypeList. The entry's background is refreshed by checkStatus, while
 * tapping it runs a request chain that ends in checkVerify.
 */
package com.quanotro.autopartscity.ui.fragment.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.cloud.SpeechUtility
import com.makeramen.roundedimageview.RoundedImageView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.HomeAdapter
import com.quanotro.autopartscity.adapter.HomeTypeAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.EventHomeNumMsg
import com.quanotro.autopartscity.bean.EventNewRongMsg
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.HomeBannarBean
import com.quanotro.autopartscity.bean.HomeBean
import com.quanotro.autopartscity.bean.HomeClassifyBean
import com.quanotro.autopartscity.bean.HomeTypeListBean
import com.quanotro.autopartscity.bean.ItemBean
import com.quanotro.autopartscity.bean.PCABean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.custom.dialog.CommonDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.HomePresenter
import com.quanotro.autopartscity.mvp.presenter.HomeTypePresenter
import com.quanotro.autopartscity.mvp.presenter.UserInfoPresenter
import com.quanotro.autopartscity.mvp.presenter.VersionUploadPresenter
import com.quanotro.autopartscity.mvp.view.HomeTypeView
import com.quanotro.autopartscity.mvp.view.HomeView
import com.quanotro.autopartscity.mvp.view.UserInfoView
import com.quanotro.autopartscity.ui.activity.HomeSearchActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.MsgActivity
import com.quanotro.autopartscity.ui.activity.SelectCityActivity
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.ui.activity.WebActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.LinkManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerSystemTemplateActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo
import com.quanotro.autopartscity.utils.DaoManager
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PermissionUtils
import com.quanotro.autopartscity.utils.PopupWindowManager
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.UpdateUtils
import com.quanotro.autopartscity.utils.UserManager
import com.quanotro.autopartscity.utils.dp2px
import com.quanotro.autopartscity.utils2.AtyUtils
import com.quanotro.autopartscity.utils2.MyUtils
import com.quanotro.autopartscity.utils2.SpUtils
import com.quanotro.autopartscity.utils2.SpeechUtils
import com.quanotro.autopartscity.weidgt.LinearLayout_165_1014
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Implements the three presenter view interfaces itself, so the presenters built in onCreate
 * deliver results straight to onGetUserInfo, onGetHome, onGetHomeType and onFail.
 */
class HomeFragment : Fragment(), UserInfoView, HomeView, HomeTypeView {
    /**
     * Repair-type entries from the last non-empty onGetHomeType; null until then. Whether it is
     * empty decides if onGetUserInfo fetches types again or only reloads home data.
     */
    private var carTypeList: List<HomeClassifyBean>? = null
    private lateinit var homeTypePresenter: HomeTypePresenter
    /**
     * Last home payload. The banner click handler reads its sliders by position and ignores clicks
     * while it is null.
     */
    var homeBean: HomeBean? = null
    private lateinit var homeTypeAdapter: HomeTypeAdapter
    /**
     * Inflated in onViewCreated and added to the list as its header. Every header view lookup goes
     * through it, so code that touches it must run after that assignment.
     */
    private lateinit var headView:View


    private var homePresenter: HomePresenter? = null


    private var userInfoPresenter:UserInfoPresenter?=null

    /**
     * City returned by SelectCityActivity, kept to label the location title.
     */
    private var selectedCityBean: PCABean? = null

    /**
     * Handed to HomeAdapter by reference. onGetHome clears and refills it in place and then
     * notifies the adapter, so it must not be replaced with a new list.
     */
    private val homeData = ArrayList<HomeAdListBean>()

    private var isHasRongMsg=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenters are created before any view exists and receive this fragment as their view.
        homePresenter = HomePresenter(this)
        homeTypePresenter=HomeTypePresenter(this)
        userInfoPresenter=UserInfoPresenter(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These synthetic view references resolve only after onCreateView has returned the
        // inflated layout.
        irv_fragment_home.setLayoutManager(LinearLayoutManager(activity))
        irv_fragment_home.setIAdapter(HomeAdapter(activity!!, homeData))

        headView = layoutInflater.inflate(R.layout.head_fragment_home, null)

        irv_fragment_home.addHeaderView(headView)

        headView.findViewById<RecyclerView>(R.id.rv_fragment_home_middle_type).setLayoutManager(GridLayoutManager(activity,4))

        homeTypeAdapter=HomeTypeAdapter(activity!!)

        headView.findViewById<RecyclerView>(R.id.rv_fragment_home_middle_type).adapter=homeTypeAdapter

        //去掉焦点
       headView.findViewById<RecyclerView>(R.id.rv_fragment_home_middle_type).setNestedScrollingEnabled(false)

        headView.findViewById<RecyclerView>(R.id.rv_fragment_home_middle_type).setFocusableInTouchMode(false)

        headView.findViewById<RecyclerView>(R.id.rv_fragment_home_middle_type).requestFocus()

        // Colours the management entry on first display. onResume calls checkStatus again, so on
        // first show the request runs twice.
        checkStatus()
        headView.findViewById<Banner>(R.id.banner_fragment_home).let { banner:Banner ->
            val params = banner.layoutParams
            // The banner is the screen width minus 30 dp wide and keeps a 680:382 ratio. If 30 dp
            // converts to 90 px, a 1080 px screen gives 990 px wide and 990*382/680 = 556 px high
            // after integer division.
            val width = AtyUtils.getScreenWidth(banner.context) - AtyUtils.dp2px(
                banner.context,
                30
            )
            params.width = width
            params.height = width * 382 / 680
            banner.layoutParams = params
        }
        //设置Banner样式
        headView.findViewById<Banner>(R.id.banner_fragment_home).setImageLoader(object : ImageLoaderInterface<View> {

            // Each banner page is the inflated view_banner_home layout rather than a bare image
            // view, so displayImage fills its child views.
            override fun createImageView(context: Context?): View {
                return layoutInflater.inflate(R.layout.view_banner_home,null)
            }

            // path is an element of the list given to setImages in onGetHome, so this cast holds
            // only while sliders contain HomeBannarBean items.
            override fun displayImage(context: Context?, path: Any?, imageView: View?) {
                val bannerItem = path as HomeBannarBean
                // The online marker shows only when isOnline is 1. Tapping it opens a TIM
                // conversation with that item's account id and company name.
                imageView?.findViewById<LinearLayout>(R.id.ll_is_online)?.let { linearLayout:LinearLayout ->
                    linearLayout.visibility= if(bannerItem.isOnline==1) View.VISIBLE else View.GONE
                }
                imageView?.findViewById<LinearLayout>(R.id.ll_is_online)?.let { linearLayout:LinearLayout ->
                    linearLayout.setOnClickListener {
                        TIMUtils.startConversation(activity!!,bannerItem.accountInfoId,bannerItem.companyName)
                    }
                }

               // The image address is a fixed host prefix followed by the item's relative
               // sliderImg path.
               GlideUtils.loadImageView(activity, "http://resource.partsmall.example/"+bannerItem.sliderImg,imageView?.findViewById<RoundedImageView>(R.id.iv_view_banner_home))
            }

        })

        // Attached only after headView is assigned, because several listeners are looked up
        // through it.
        setListener()
        // Without a user id no data loads at all. getUserInfo starts the whole chain, and getData
        // checks the id again.
        if (!TextUtils.isEmpty(AutoPartsApplication.userId)) {
            userInfoPresenter?.getUserInfo()
        }

        // uploadVersion returns early when there is no user id; checkUpdate runs in either case.
        uploadVersion()

        checkUpdate()

    }

    /**
     * Created when the management entry is tapped. It is dismissed by whichever callback of that
     * tap, or of checkVerify, ends the flow.
     */
    var waitDialog:WaitDialog?=null
    /**
     * The result arrives in onGetHomeType, which goes on to call getData.
     */
    private fun getTypeData() {
        homeTypePresenter.getHomeType()
    }

    /**
     * Rows shown by the repair-type popup, one per carTypeList entry in the same order; isSelect
     * marks the current code.
     */
    var sortData=ArrayList<ItemBean>()
    /**
     * Repair-type code sent with getHome. It stays empty until onGetUserInfo, onGetHomeType or the
     * picker sets it.
     */
    var sliderType=""

    /**
     * Requests home data for the app-wide cityId and sliderType. Without a user id it does
     * nothing; results come back to onGetHome or onFail.
     */
    fun getData(){
        if(!TextUtils.isEmpty(AutoPartsApplication.userId)){

            homePresenter?.getHome(AutoPartsApplication.cityId,sliderType)
        }
    }

    /**
     * One shared instance, so the ACTION_UP branch stops the same recognizer that ACTION_DOWN
     * started.
     */
    var speechUtils:SpeechUtils= SpeechUtils()

    private fun setListener() {

        //点击所在城市
        tv_title_home_location.setOnClickListener {
            // onActivityResult matches this request code 100 together with result code 100.
            this.startActivityForResult(Intent(activity, SelectCityActivity::class.java),100)
        }


        //消息
        iv_title_home_msg.setOnClickListener {
            // MsgActivity opens only when UserManager reports a login; otherwise this handler
            // starts nothing.
            if (UserManager.isUserLogin(activity!!)) {
                startActivity(Intent(activity, MsgActivity::class.java))
            }
        }
        //搜索
        iv_title_home_search.setOnClickListener {
            startActivity((Intent(activity,HomeSearchActivity::class.java)))
            // Each time search opens, an EventNewRongMsg is posted on the default bus for
            // subscribers elsewhere.
            EventBus.getDefault().post(EventNewRongMsg())
        }

        //管理系统
        headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setOnClickListener {
            // Without a user id the tap goes to login. Otherwise a wait dialog shows while the
            // management info is fetched.
            if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                val map=HashMap<String,String>()
                waitDialog=activity?.let { WaitDialog(it) }!!
                waitDialog!!.show()
                // This first request only checks the response code. Code 100 leads to checkVerify,
                // which fetches the same info again and routes on its contents.
                NetWorks.getMyManageSystemInfo(map,object :CommonObserver<CommonBean<MyManageSystemInfo>>(){
                    override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {
                        //认证前界面的状态
                        checkVerify()
                    }

                    // Code 100 calls onSuccess, which leaves the dialog open for checkVerify to
                    // dismiss. 102 falls back to the observer's own handling, 103 closes the
                    // dialog and opens the apply screen, and any other code is routed to onFail
                    // with the server's info text.
                    override fun onNext(t: CommonBean<MyManageSystemInfo>) {
                        when(t.code){
                            100->{
                                onSuccess(t)
                            }
                            102->{
                                super.onNext(t)
                            }
                            103->{
                                waitDialog!!.dismiss()
                                startActivity(Intent(activity, ApplyManagerSystemActivity::class.java))
                            }
                            else->{
                                onFail(t.info)
                            }
                        }

                    }

                    // Shows the message and closes the wait dialog.
                    override fun onFail(msg: String) {
                        MyUtils.showToast(activity, msg)
                        waitDialog!!.dismiss()
                    }
                })
            }

        }

        // createUtility runs on every touch event, before the action is checked. Returning true
        // consumes the whole gesture, so the later up and cancel events reach this listener.
        iv_press_and_listen.setOnTouchListener { v, event ->
            SpeechUtility.createUtility(AutoPartsApplication.instance, "appid=YOUR_IFLYTEK_APPID");
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    // On press, listening starts only after RECORD_AUDIO is granted; a denial
                    // shows a long toast instead.
                    var permissionUtils=PermissionUtils(activity)
                    permissionUtils.setCallBack(object :PermissionUtils.CallBack{
                        override fun onGrant() {
                            //申请语音录入
                            speechUtils.speech(activity,rl_listener_layout)
                            speechUtils.startListening()
                        }

                        override fun onDenied() {
                            Toast.makeText(activity, "权限未授权", Toast.LENGTH_LONG).show()
                        }

                    })

                    permissionUtils.startPermission(listOf(Manifest.permission.RECORD_AUDIO))

                }
                // Releasing or cancelling the touch stops the shared recognizer.
                MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                    MyUtils.log("手指抬起。。。。。")
                    speechUtils.stop()
                }
            }

            true
        }
        //广告轮播图
        headView.findViewById<Banner>(R.id.banner_fragment_home).setOnBannerListener { position ->
            if(homeBean==null){
                return@setOnBannerListener
            }
            val bean =homeBean!!.sliders?.get(position)
            bean?.let {
                MyUtils.log("点击首页轮播图跳转,way="+bean.jumpWay+",url="+bean.jumpUrl+",package="+bean.androidPackage)
                // jumpWay "2" asks first through a dialog. Any other value opens the shop detail
                // for targetId directly.
                if(bean.jumpWay=="2"){
                    val tipDialog= CommonDialog(activity!!,"即将打开\""+bean.companyName+"\"应用","电话咨询","打开")
                    tipDialog.setOnDialogBtnClickListener(object : CommonDialog.OnDialogBtnClickListener{
                        // Confirm tries, in order, launching the installed app named by
                        // androidPackage, then WebActivity with jumpUrl and type 3, then the shop
                        // detail. An exception while launching falls through to the later steps.
                        override fun onConfirm() {
                            if(!bean.androidPackage.isNullOrBlank()){
                                try {
                                    if(MyUtils.checkPackInfo(bean.androidPackage)){
                                        val intent = AutoPartsApplication.instance.applicationContext.packageManager
                                            .getLaunchIntentForPackage(bean.androidPackage)
                                        startActivity(intent)

                                        // After a launch while the fragment is attached, this
                                        // return skips the fallbacks. With no attached activity,
                                        // execution goes on to the web or shop step.
                                        if (activity != null) {
                                            return
                                        }
                                    }
                                }catch (e:Exception){
                                    MyUtils.log("跳转外部APP失败"+e.localizedMessage)
                                    e.printStackTrace()
                                    //如果抛出异常，就去跳转网页服务
                                }
                            }
                            if(!bean.jumpUrl.isNullOrBlank()){
                                var intent =
                                    Intent(context, WebActivity::class.java)
                                intent.putExtra("type", 3)
                                intent.putExtra("url", bean.jumpUrl)
                                startActivity(intent)
                                return
                            }
                            var intent = Intent(context, ShopDetailActivity::class.java)
                            intent.putExtra("shopId",bean.targetId)
                            startActivity(intent)
                        }

                        // The dialog's cancel button opens the shop detail for the same targetId.
                        override fun onCancle() {
                            var intent = Intent(context, ShopDetailActivity::class.java)
                            intent.putExtra("shopId",bean.targetId)
                            startActivity(intent)
                        }

                    })
                    tipDialog.show()

                }
                else{
                    var intent = Intent(context, ShopDetailActivity::class.java)
                    intent.putExtra("shopId",bean.targetId)
                    startActivity(intent)
                }
            }

        }

        //点击车型
        tv_title_home_car_type.setOnClickListener {
            // The popup needs sortData filled by onGetHomeType. With an empty list, or when the
            // fragment is detached, the tap has no effect.
            if(sortData.isNullOrEmpty()) return@setOnClickListener
            if (activity == null) return@setOnClickListener
            //设置表单显示
            val window = PopupWindowManager.createComDialog(activity!!,
                    sortData
            , fun(position: Int) {
                // Choosing a row renames the title, stores the code under REPAICODE and reloads
                // home data with it.
                tv_title_home_car_type.text=sortData[position].name
                // The position picks from carTypeList, which onGetHomeType used to build sortData
                // in the same order.
                sliderType=carTypeList!![position].code
                SpUtils.putData(activity,"REPAICODE",sliderType)
                getData()
            })
            //设置表单在view中的位置并显示
            window.showAsDropDown(
                tv_title_home_car_type,
                -dp2px(activity!!, 25),
                -dp2px(activity!!, 10)
            )
            // The title stays selected while the popup is open; the dismiss listener clears it.
            tv_title_home_car_type.isSelected=true

            window.setOnDismissListener {
                tv_title_home_car_type.isSelected=false
            }

        }



        // Pull-to-refresh restarts the chain at getUserInfo, and onGetHome or onFail later stops
        // the spinner. Without a user id no request starts.
        irv_fragment_home.setOnRefreshListener {
            if(!TextUtils.isEmpty(AutoPartsApplication.userId)){
                userInfoPresenter?.getUserInfo()
            }
        }

    }

    /**
     * Fetches the management info again and routes by auth status, then by contract status. Both
     * callbacks dismiss waitDialog, so this expects the entry tap to have created it first.
     */
    fun checkVerify() {
        val map=HashMap<String,String>()
        NetWorks.getMyManageSystemInfo(map,object :CommonObserver<CommonBean<MyManageSystemInfo>>(){
            override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {
                waitDialog!!.dismiss()
                val systemInfo = t.`object`
                // Empty or "0" auth status opens the link screen with a toast. "1" defers to the
                // contract status. Any other value is treated as failed authentication and also
                // opens the link screen.
                if(TextUtils.isEmpty(systemInfo.auth.authStatus)){
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    MyUtils.showToast(activity, "请先进行实名认证")
                }else if (systemInfo.auth.authStatus=="0"){
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    MyUtils.showToast(activity, "认证审核中请耐心等待")
                }else if (systemInfo.auth.authStatus=="1"){
                    // Contract "1" opens the template screen, "-1" and "3" open the apply screen,
                    // and "0" and "2" open the link screen. Other values start no screen.
                    if(systemInfo.contract.status=="1"){
                        startActivity(Intent(activity, ManagerSystemTemplateActivity::class.java))
                    }else if(systemInfo.contract.status=="-1"){
                        //-1：合同已作废
                        MyUtils.showToast(activity,"合同已作废，请重新购买")
                        startActivity(Intent(activity, ApplyManagerSystemActivity::class.java))
                    }else if(systemInfo.contract.status=="0"){
                        //0：合同审核中
                        MyUtils.showToast(activity,"合同审核中，我们会尽快为您审核")
                        startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    }else if(systemInfo.contract.status=="3"){
                        //3：合同已过期
                        MyUtils.showToast(activity,"合同已过期，请重新购买")
                        startActivity(Intent(activity, ApplyManagerSystemActivity::class.java))
                    }else if(systemInfo.contract.status=="2"){
                        MyUtils.showToast(activity,"服务未开始")
                        startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                    }
                }else{
                    MyUtils.showToast(activity,"实名认证失败，请重新认证")
                    startActivity(Intent(activity, LinkManagerSystemActivity::class.java))
                }

                // The contract's company name is saved after every successful response, whichever
                // branch ran.
                SpUtils.putData(activity,"companyName",systemInfo.contract.companyName)
            }
            override fun onFail(msg: String) {
                waitDialog!!.dismiss()
                MyUtils.showToast(activity,msg)
            }
        })
    }

    //    当前页面也要更新认证的状况
    override fun onResume() {
        super.onResume()
        // Re-running checkStatus lets the entry's background reflect changes made on the screens
        // that the management flow opened.
        checkStatus()
    }
    /**
     * Uses the same request as the entry tap, but only to choose the entry's background. has_mana
     * shows for auth status "1"; no_mana shows for code 103 and for any other status. Failures
     * change nothing.
     */
    fun checkStatus(){
        val map=HashMap<String,String>()
        NetWorks.getMyManageSystemInfo(map,object :CommonObserver<CommonBean<MyManageSystemInfo>>(){
            override fun onNext(t: CommonBean<MyManageSystemInfo>) {
                // Returns if the header lacks the entry view. Code 103 skips the observer's
                // default handling, and every other code goes to it.
                headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager) ?: return
                when(t.code){

                    103->{
                        headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setBackgroundResource(R.mipmap.no_mana)
                    }
                    else->{
                        super.onNext(t)
                    }
                }
            }
            override fun onSuccess(t: CommonBean<MyManageSystemInfo>) {
                val systemInfo = t.`object`
                if(TextUtils.isEmpty(systemInfo.auth.authStatus)){
                    headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setBackgroundResource(R.mipmap.no_mana)
                }else if (systemInfo.auth.authStatus=="0"){
                    headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setBackgroundResource(R.mipmap.no_mana)
                }else if (systemInfo.auth.authStatus=="1"){
                    headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setBackgroundResource(R.mipmap.has_mana)
                }else{
                    // 认证失败也按未认证处理
                    headView.findViewById<LinearLayout_165_1014>(R.id.ll_2_shop_manager).setBackgroundResource(R.mipmap.no_mana)

                }
            }
            override fun onFail(msg: String) {
            }
        })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 100. The chosen area's id becomes the app-wide cityId before home
        // data reloads for it.
        if (requestCode == 100 && resultCode == 100) {//用户选择了新的城市
            selectedCityBean= data?.getSerializableExtra("pcaBean") as PCABean
            tv_title_home_location.text = selectedCityBean?.areaName
            AutoPartsApplication.cityId = selectedCityBean?.areaId!!
            getData()
        }


    }

    override fun onDestroy() {
        super.onDestroy()

    }

    //首页
    override fun onGetHome(homeBean: HomeBean) {

        // Kept for banner clicks. The badge shows only when msgNoRead is above 0.
        this.homeBean=homeBean
        tv_main_msg_unread_num.visibility=if(homeBean.msgNoRead>0) View.VISIBLE else View.GONE
        Log.d("轮播图数据",homeBean.sliders.toString())
        // Restarting the banner with the new sliders keeps click positions aligned with
        // homeBean.sliders.
        headView.findViewById<Banner>(R.id.banner_fragment_home) .setImages(homeBean.sliders)
        headView.findViewById<Banner>(R.id.banner_fragment_home) .start()
        homeData.clear()
        homeData.addAll(homeBean.advertisements)
        irv_fragment_home.adapter?.notifyDataSetChanged()
        // The server's selected area overrides any label set in onActivityResult.
        tv_title_home_location.setText(homeBean.selectedOpenarea.areaName)
        val msg = EventHomeNumMsg().apply {
            num= homeBean.newInteractions
        }
        // newInteractions is broadcast as an EventHomeNumMsg for other screens to show.
        EventBus.getDefault().post(msg)
        Log.d("发送未读消息",msg.toString())
        // Stops the refresh spinner started by pull-to-refresh.
        irv_fragment_home.setRefreshing(false)
    }

    //首页 维修类型
    override fun onGetHomeType(homeTypeListBean: HomeTypeListBean) {
        // A null or empty list leaves carTypeList, sortData and sliderType as they were and skips
        // getData.
        if (homeTypeListBean.sliderTypeList.isNullOrEmpty()) {
            return
        }

        // sortData is rebuilt in the same order as this list, which the picker and onGetUserInfo
        // rely on.
        carTypeList = homeTypeListBean.sliderTypeList
        sortData.clear()
        // With a saved repairText, an entry is selected when its code equals the user's
        // repairCode. Without one, only the first entry is selected.
        for (i in 0 until homeTypeListBean.sliderTypeList!!.size) {
            if(!TextUtils.isEmpty(AutoPartsApplication.userBean?.repairText)){
                if(homeTypeListBean.sliderTypeList!![i]?.code==AutoPartsApplication.userBean?.repairCode){
                    if(tv_title_home_car_type!=null){
                        tv_title_home_car_type.setText(AutoPartsApplication.userBean?.repairText)
                    }
                }
                sortData.add(ItemBean(homeTypeListBean.sliderTypeList!![i]?.code==AutoPartsApplication.userBean?.repairCode,homeTypeListBean.sliderTypeList!![i].text))
            }else{
                if(i==0){
                    sortData.add(ItemBean(true,homeTypeListBean.sliderTypeList!![i].text))
                    sliderType=homeTypeListBean.sliderTypeList!![i].code
                    if(tv_title_home_car_type!=null){
                        tv_title_home_car_type.setText(homeTypeListBean.sliderTypeList!![i]?.text)
                    }

                }else{
                    sortData.add(ItemBean(false,homeTypeListBean.sliderTypeList!![i].text))
                }
            }
        }

        // For codes [A, B, C] with saved repairText and repairCode B, the flags are false, true,
        // false and sliderType is B. Without repairText the flags are true, false, false and
        // sliderType is A.
        if(!TextUtils.isEmpty(AutoPartsApplication.userBean?.repairText)){
            sliderType=AutoPartsApplication.userBean?.repairCode!!
        }else{
            sliderType=homeTypeListBean.sliderTypeList!!.first().code
        }

        // Same REPAICODE key the picker writes, here stored through the application instance.
        SpUtils.putData(AutoPartsApplication.instance,"REPAICODE",sliderType)

        getData()
    }

    /**
     * Failure callback for the presenters. It only stops the refresh spinner and shows no message.
     */
    override fun onFail(msg: String) {
        irv_fragment_home.setRefreshing(false)
    }


    private fun checkUpdate(){
        // The completion callback is empty, so nothing happens here after the check.
        UpdateUtils.checkUpdate(activity!!){

        }
    }

    /**
     * Requires a user id, and is called once from onViewCreated.
     */
    fun uploadVersion(){
        if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
            return
        }
        val presenter=VersionUploadPresenter()
        presenter.uploadVersion(activity!!)
    }

    /**
     * Caches the user in the application and in the database. A missing repairCode leaves
     * sliderType to onGetHomeType or to its current value. A present one takes precedence: it sets
     * the title and REPAICODE before any type list loads.
     */
    override fun onGetUserInfo(userInfoBean: UserInfoBean) {
        AutoPartsApplication.userBean=userInfoBean
        DaoManager.getSession().userInfoBeanDao.insertOrReplace(userInfoBean)
        if(TextUtils.isEmpty(userInfoBean.repairCode)){
            if(carTypeList.isNullOrEmpty()){
                getTypeData()
            }else{
                getData()
            }

        }else{
            sliderType=userInfoBean.repairCode
            tv_title_home_car_type.setText(userInfoBean.repairText)
            SpUtils.putData(activity,"REPAICODE",sliderType)
            if(carTypeList.isNullOrEmpty()){
                getTypeData()
            }else{
                // Re-flags the existing picker rows by index. This assumes sortData is as long as
                // carTypeList, which onGetHomeType ensures by building both together.
                for (i in 0 until carTypeList!!.size){
                    // A row is selected only when repairText is set and its code equals the user's
                    // repairCode.
                    sortData[i].isSelect=
                        if(!TextUtils.isEmpty(AutoPartsApplication.userBean?.repairText)) carTypeList?.get(i)?.code==sliderType else false
                }
                getData()
            }
        }
    }

}
