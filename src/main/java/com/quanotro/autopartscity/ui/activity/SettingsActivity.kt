/*
 * Settings screen that shows the cache size and app version, lets the user clear the cache, check
 * for updates, open the two agreement pages and switch push notifications on or off, with that
 * choice kept in SharedPreferences. Signing out and cancelling the account both confirm through a
 * tips dialog and then call LogoutPresenter.logout(). The presenter reports back through the
 * logout(msg) callback, which clears the session and moves to the login screen. The base presenter
 * slot stays null, so logoutPresenter, created in onCreate, is the only presenter here.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.EventLogoutMsg
import com.quanotro.autopartscity.custom.dialog.CacheClearDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.LogoutPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.LogoutView
import com.quanotro.autopartscity.utils.AppUtils
import com.quanotro.autopartscity.utils.DataCacheManager
import com.quanotro.autopartscity.utils.DialogManager
import com.quanotro.autopartscity.utils.FileUtils
import com.quanotro.autopartscity.utils.LogUtil
import com.quanotro.autopartscity.utils.UpdateUtils
import com.quanotro.autopartscity.utils.showToast
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

import kotlinx.android.synthetic.main.activity_settings.*

import org.greenrobot.eventbus.EventBus

/**
 * 设置页
 */
class SettingsActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),LogoutView{
    /**
     * Clicks are handled by the lambdas set in setListener, so this LogoutView override does
     * nothing.
     */
    override fun onClick(v: View?) {
    }


    private var phone = ""
     /**
      * Assigned in onCreate and read only inside dialog confirm callbacks, which can run only
      * after a user click.
      */
     lateinit var logoutPresenter: LogoutPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutPresenter= LogoutPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun initView() {
        this.tv_title.text = "设置"
        tv_settings_cache_num.text = DataCacheManager.getTotalCacheSize(this)
        tv_settings_version.text = "v" + AppUtils.getVersionName(this)
        // An empty userId marks guest mode, so the sign-out button, the change-password entry and
        // its divider are hidden.
        if (TextUtils.isEmpty(AutoPartsApplication.userId)) {
            //游客模式
            tv_settings_logout.visibility = View.GONE
            ll_settings_modify_pwd.visibility = View.GONE
            view_settings_divider_modify_pwd.visibility = View.GONE
        }
    }

    override fun setListener() {
        this.iv_back.setOnClickListener {
            finish()
        }
        ll_settings_modify_pwd.setOnClickListener {
            startActivity(Intent(this,ForgetPwdActivity::class.java))
        }
        ll_settings_cache.setOnClickListener {
            //缓存清除提示
            showClearCacheDialog()
        }
        ll_user_protocol.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // The "type" extra tells WebActivity which page to open: 0 from the user agreement
            // entry here, 1 from the privacy entry below.
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        ll_private_protocol.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        tv_settings_logout.setOnClickListener {
            showLogoutTipsDialog()
        }
        ll_settings_version.setOnClickListener {
            UpdateUtils.checkUpdate(this) {
                LogUtil.d("获取版本更新" + it)
                // The server's versionNo is parsed as an integer and compared with the local
                // version code. For example, "12" against a local 12 shows the "already latest"
                // toast, and any other result shows nothing in this lambda.
                if (Integer.parseInt(it.versionNo) <= AppUtils.getVersionCode(this)) {
                    // 没有新的版本
                    showToast(this, "已经是最新版本了")
                }
            }
        }

        //默认打开
        val sharedPreferences = getSharedPreferences("settings_push", Context.MODE_PRIVATE)
        // With no saved value the default is true, so on first launch push shows as enabled.
        val pushIs = sharedPreferences.getBoolean("settings_push_is",true)
        cb_settings_push.isChecked = pushIs

        ll_settings_push.setOnClickListener {
            // The checkbox state decides which way to toggle. Turning push off stops JPush and
            // saves false. Turning it on resumes JPush only if it is stopped, then saves true.
            if (cb_settings_push.isChecked) {
                cb_settings_push.isChecked = false
                JPushInterface.stopPush(this)
                sharedPreferences.edit().putBoolean("settings_push_is",false).apply()
            } else {
                cb_settings_push.isChecked = true
                if (JPushInterface.isPushStopped(this)) {
                    JPushInterface.resumePush(this);
                }
                sharedPreferences.edit().putBoolean("settings_push_is",true).apply()
            }
        }
        ll_zhuxiao.setOnClickListener {
            // The account-cancellation confirm calls the same logoutPresenter.logout() as
            // sign-out, so it ends in the same logout(msg) callback.
            DialogManager.showTipsDialog(
                this,
                "你正在申请注销你在“汽配无忧”下的账号。注销后，你将退出“汽配无忧”，该账号将无法使用且无法恢复，账号下的所有数据也将被删除。请确认是否继续注销?", "取消", "确定",
                object : DialogManager.OnTipsDialogBtnClickListener {
                    override fun onConfirm() {
                        logoutPresenter.logout()
                    }

                    override fun onCancle() {
                    }

                    override fun onDismiss() {
                    }
                })
        }
    }

    private fun showLogoutTipsDialog() {
        DialogManager.showTipsDialog(
            this, "确定要退出登录吗?",
            object : DialogManager.OnTipsDialogBtnClickListener {
                override fun onConfirm() {
                    logoutPresenter.logout()
                }

                override fun onCancle() {
                }

                override fun onDismiss() {
                }
            })
    }

    private fun showClearCacheDialog() {
        val cacheClearDialog = CacheClearDialog(this)
        cacheClearDialog.setOnDialogBtnClickListener(object : CacheClearDialog.OnDialogBtnClickListener {
            override fun onConfirm() {
                //清除
                DataCacheManager.cleanApplicationData(this@SettingsActivity, FileUtils.getFileRootPath() + "/autoParts")
                // The label is set to a fixed zero value instead of being recomputed with
                // getTotalCacheSize.
                tv_settings_cache_num.text = "0.00M"
            }

            override fun onCancle() {
            }
        })
        cacheClearDialog.show()
    }

    override fun initData() {

    }

    override fun onFail(msg: String) {

    }



    /**
     * Returning null leaves the base presenter unused. Logout work goes through logoutPresenter
     * instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    /**
     * Runs after the presenter reports a successful logout. The IM logout is asynchronous and its
     * callbacks only log, so the steps below do not wait for it.
     */
    override fun logout(msg: String) {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                Log.i("tim", "退出登录")
            }
            override fun onError(code: Int, desc: String) {
                Log.i("tim", desc)
            }
        })
        // Clearing userId puts the app into the guest state that initView checks with isEmpty.
        AutoPartsApplication.userId = ""
        AutoPartsApplication.userBean = null
        JPushInterface.deleteAlias(AutoPartsApplication.instance, 0)
        // 通知账号已退出登录
        EventBus.getDefault().post(EventLogoutMsg())
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }


}
