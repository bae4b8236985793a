/*
 * Base screen that runs a fixed setup sequence in onCreate: content view, initView, setListener,
 * status bar setup, presenter creation and attach, then initData, and finally registration with
 * AppManager. Subclasses fill in the abstract hooks, and any state those hooks read must be set
 * before super.onCreate. onDestroy undoes the setup by detaching the presenter, destroying the
 * immersion bar and telling AppManager the activity has finished. It also offers keyboard
 * hit-testing and hiding, plus a reusable private-message notice dialog.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.utils.AppManager
import com.quanotro.autopartscity.utils.TIMUtils

abstract class BaseActivity<V, P : BasePersenter<V>> : AppCompatActivity(), View.OnClickListener

{
    private var persenter: P? = null

    protected fun getPersenter(): P? {
        return persenter
    }

    protected fun setPersenter(persenter: P?) {
        this.persenter = persenter
    }


    protected fun getMImmersionBar(): ImmersionBar? {
        return mImmersionBar
    }

    protected fun setMImmersionBar(mImmersionBar: ImmersionBar?) {
        this.mImmersionBar = mImmersionBar
    }

    private var mImmersionBar: ImmersionBar? = null
    @JvmField protected var loadDialog: WaitDialog? = null

    /**
     * @return 初始化界面资源
     */
    protected abstract fun getLayoutId(): Int

    /**
     * @return 动态加载布局
     */
    open fun getContentView(): View? {
        return null
    }

    /**
     * @return 绑定presenter
     */
    protected abstract fun createPresenter(): P?

    /**
     * 初始化视图
     */
    protected abstract fun initView()

    /**
     * 设置监听器

     */
    protected abstract fun setListener()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 设置状态栏样式
     */
    protected open fun setStateBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,1f)
                .init()
    }

    /**
     * 初始化透明状态栏
     */
    private fun initStateBar() {
        mImmersionBar = ImmersionBar.with(this)
        if (mImmersionBar != null) { mImmersionBar!!.init() }
    }

    private fun initPresenter() {
        persenter = createPresenter()
        // The cast to V is unchecked, so a subclass with a non-null presenter must itself
        // implement V.
        if (persenter != null) { persenter!!.attachView(this as V) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        // A non-null getContentView result takes priority over getLayoutId. getContentView is
        // called twice here, once to test and once to set.
        if (null != getContentView()) {
            setContentView(getContentView()!!)
        } else {
            setContentView(getLayoutId())
        }
        // initView and setListener run before the presenter is attached, so they must not rely on
        // getPersenter. initData runs after it.
        initView()
        setListener()
        initStateBar()
        setStateBar()
        initPresenter()
        initData()
        AppManager.getAppManager().addActivity(this)
        Log.i("aaaaaaa1",AppManager.getAppManager().currentActivity().componentName.className)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (persenter != null) { persenter!!.detachView() }
        if (mImmersionBar != null) { mImmersionBar!!.destroy() }
        AppManager.getAppManager().finishActivity(this)
    }

    // Returns true only when v is an EditText and the touch lies outside its bounds in window
    // coordinates. The bounds are strict: for left 100 and width 200, right is 300, so x = 300
    // counts as outside.
    fun isShouldHideKeyboard(v: View, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return if (event.x > left && event.x < right
                    && event.y > top && event.y < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                false
            } else {
                true
            }
        }
        return false
    }

    // A null token does nothing. Any exception from the input method manager is printed and
    // swallowed.
    open fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getNoticeDialog(): Sure2DeleteDialog? {
        return noticeDialog
    }

    fun setNoticeDialog(noticeDialog: Sure2DeleteDialog?) {
        this.noticeDialog = noticeDialog
    }

    private var noticeDialog: Sure2DeleteDialog? = null
    private var noticeUserID: String? = null
    private var noticeNickName: String? = null
    // The dialog is built once and reused. Its click lambda reads noticeUserID and noticeNickName
    // when clicked, so a later call still retargets the conversation to the newest sender. A
    // dialog that is already showing is not shown again. The lambda uses !!, so a click with type
    // 1 needs both values and mActivity to be non-null.
    fun showNoticeDialog(userID: String?,nickName: String?) {
        noticeUserID = userID
        noticeNickName = nickName
        if (noticeDialog == null) {
            noticeDialog = Sure2DeleteDialog(mActivity, "您收到一条私信消息，请前往最近联系查看？") { type, `object` ->
                if (type == 1) {
                    TIMUtils.startConversation(mActivity!!, noticeUserID!!, noticeNickName!!)
                }
            }.setLeftText("知道了").setRightText("去回复")
        }
        if (noticeDialog != null) {
            if (!noticeDialog!!.isShowing)
                noticeDialog!!.showDialog()
        }
    }

    // Set to this in onCreate. It is used as the context and target for the notice dialog and its
    // conversation launch.
    @JvmField protected var mActivity: AppCompatActivity? = null


    fun getLoadDialog(): WaitDialog? {
        return loadDialog
    }

    fun setLoadDialog(loadDialog: WaitDialog?) {
        this.loadDialog = loadDialog
    }

    fun getMActivity(): AppCompatActivity? {
        return mActivity
    }

    fun setMActivity(mActivity: AppCompatActivity?) {
        this.mActivity = mActivity
    }

}
