/*
 * Connects the app to the Tencent IM UI kit. initTIM configures and starts the kit in the main
 * process, registers push clients by device brand and adds one event listener. loginTim signs a
 * user in and records the IM login flag on AutoPartsApplication. The two conversation starters
 * send a friend request and open ChatActivity for a one-to-one chat once it succeeds. The listener
 * built in customConfig sends the user back to LoginActivity when the session is forced offline or
 * its signature expires. For messages from other users it shows a notification, posts an
 * unread-count event and opens an in-app dialog while no chat screen is on top. loginTim does
 * nothing while the kit's general config is null, and initTIM is what sets it, so initTIM must run
 * first.
 */
package com.quanotro.autopartscity.utils

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.EventNewRongMsg
import com.quanotro.autopartscity.ui.activity.BaseActivity
import com.quanotro.autopartscity.ui.activity.IMMsgListActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.utils.tim.ChatActivity
import com.quanotro.autopartscity.utils2.MyUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.imsdk.session.SessionWrapper
import com.tencent.imsdk.utils.IMFunc
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

object TIMUtils {
    /**
     * Used as the log tag for the login results in loginTim; it is a var, so it can be reassigned.
     */
    var TAG = "TIMU"

    //初始化腾讯IM
    fun initTIM(context: Context) {
        // Any process other than the main one returns here without touching the kit, the listener
        // or the push clients.
        val isMainProcess = SessionWrapper.isMainProcess(context.applicationContext)
        if (isMainProcess) {
            val startTime = System.currentTimeMillis()
            // New SDK, face and general config objects replace whatever the kit held before. A
            // non-null generalConfig is what later lets loginTim go ahead.
            val configs = TUIKit.getConfigs()
            configs.sdkConfig = V2TIMSDKConfig()
            configs.customFaceConfig = CustomFaceConfig()
            configs.generalConfig = GeneralConfig()

            // The kit is bound to the application object, not to the caller's context.
            TUIKit.init(
                    AutoPartsApplication.getInstance(),
                    1400161304,
                    configs
            )
            // The listener is registered after init and keeps the given context. tickOut and the
            // notification code later use that context to start activities and get system
            // services.
            customConfig(context)
            // Offline push is registered according to the brand IMFunc detects. On other brands no
            // vendor push client is set up here.
            if (IMFunc.isBrandXiaoMi()) { // 小米离线推送
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
            }
            if (IMFunc.isBrandVivo()) {
                // vivo离线推送
                val client = PushClient.getInstance(context.applicationContext)
                // The vivo client is built from the application context, not the caller's.
                client.initialize()
            }
        }
    }

    // 判断当前进程是否为主进程
    private fun shouldMiInit(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val processInfos = am?.runningAppProcesses
        val mainProcessName = context.packageName
        val myPid = Process.myPid()
        for (info in processInfos!!) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    //退出到登录页
    private fun tickOut(context: Context) {
        // Clears the JPush alias before the login screen opens.
        JPushInterface.deleteAlias(AutoPartsApplication.getInstance(), 0) //清除别名
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK is required because the context kept by the listener need not be an activity.
        // CLEAR_TOP removes screens above an existing LoginActivity, and SINGLE_TOP reuses that
        // instance instead of creating another.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("flag", 1)
        context.startActivity(intent)
        // The flag is cleared after the login screen is started; only loginTim's success callback
        // sets it back to true.
        AutoPartsApplication.setTimLogin(false)
    }


    /**
     * Login is asynchronous and this returns at once. The flag on AutoPartsApplication becomes
     * true only in onSuccess. A failure is only logged, so the flag keeps its earlier value. The
     * context parameter is not used.
     */
    fun loginTim(context: Context, userId: String, userSig: String) {
        val generalConfig = TUIKit.getConfigs().generalConfig
        if (generalConfig != null) {
            TUIKit.login(userId, userSig, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    Log.e(TAG, "登录成功")
                    AutoPartsApplication.setTimLogin(true)
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    Log.e(TAG, "imLogin errorCode = $errCode, errorInfo = $errMsg")
                }
            })
        }
    }

    /**
     * Opening a chat goes through a friend request first. The chat screen opens only in onSuccess,
     * and only if the result's identifier equals uid, so a null result or a different identifier
     * opens nothing.
     */
    fun startConversation(context: Context, uid: String, name: String) {
        TIMFriendshipManager.getInstance().addFriend(object : TIMFriendRequest(uid) {},
                object : TIMValueCallBack<TIMFriendResult?> {
                    override fun onError(code: Int, desc: String?) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        when (code) {
                            // Each listed code only logs a string resource, and 30515 does nothing
                            // at all. Any other code also logs and shows a short failure toast.
                            30515 -> {
                            }

                            30525 -> Log.i(
                                    "addFriend", context.resources.getString(R.string.add_friend_to_blacklist)
                            )

                            30539 -> Log.i(
                                    "addFriend", context.resources.getString(R.string.add_friend_succeed)
                            )

                            0 -> Log.i(
                                    "addFriend", context.resources.getString(R.string.add_friend_added)
                            )
                            30516 -> Log.i(
                                    "addFriend", context.resources.getString(R.string.add_friend_refuse_all)
                            )
                            else -> {
                                Log.i(
                                        "addFriend", context.resources.getString(R.string.add_friend_error)
                                )
                                Toast.makeText(context, "私信消息失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onSuccess(result: TIMFriendResult?) {
                        if (result?.identifier == uid) {
                            // The ChatInfo describes a C2C conversation keyed by uid, titled with
                            // name. It reaches ChatActivity as a Serializable extra under
                            // "chatInfo".
                            val info = ChatInfo()
                            info.type = V2TIMConversation.V2TIM_C2C
                            info.id = uid
                            info.chatName = name

                            val intent = Intent(context, ChatActivity::class.java)
                            intent.putExtra("chatInfo", info as Serializable)
                            // The flag lets this start even when context is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    }
                })
    }

    /**
     * Same flow as startConversation; the only difference is the extra trans=1 on the ChatActivity
     * intent. Any change to the error handling has to be made in both methods.
     */
    fun startConversationAndTranslate(context: Context, uid: String, name: String) {
        TIMFriendshipManager.getInstance().addFriend(object : TIMFriendRequest(uid) {},
                object : TIMValueCallBack<TIMFriendResult?> {
                    override fun onError(code: Int, desc: String?) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        when (code) {
                            30515 -> {
                            }

                            30525 -> Log.i(
                                "addFriend", context.resources.getString(R.string.add_friend_to_blacklist)
                            )

                            30539 -> Log.i(
                                "addFriend", context.resources.getString(R.string.add_friend_succeed)
                            )

                            0 -> Log.i(
                                "addFriend", context.resources.getString(R.string.add_friend_added)
                            )
                            30516 -> Log.i(
                                "addFriend", context.resources.getString(R.string.add_friend_refuse_all)
                            )
                            else -> {
                                Log.i(
                                    "addFriend", context.resources.getString(R.string.add_friend_error)
                                )
                                Toast.makeText(context, "私信消息失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onSuccess(result: TIMFriendResult?) {
                        if (result?.identifier == uid) {
                            val info = ChatInfo()
                            info.type = V2TIMConversation.V2TIM_C2C
                            info.id = uid
                            info.chatName = name

                            val intent = Intent(context, ChatActivity::class.java)
                            intent.putExtra("chatInfo", info as Serializable)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // This extra is the only thing that tells ChatActivity this path was
                            // taken.
                            intent.putExtra("trans", 1)
                            context.startActivity(intent)
                        }
                    }
                })
    }


    private fun customConfig(context: Context) {
        TUIKit.addIMEventListener(object : IMEventListener() {
            // Shows a toast through the application instance, then sends the user to the login
            // screen.
            override fun onForceOffline() {
                super.onForceOffline()
                //跳转到登录页
                MyUtils.showToast(AutoPartsApplication.getInstance(), "您的账号已在其它终端登录")
                tickOut(context)
            }

            // An expired user signature logs out the same way, but with no toast.
            override fun onUserSigExpired() {
                super.onUserSigExpired()
                MyUtils.log("登录过期")
                tickOut(context)
            }

            override fun onConnected() {
                super.onConnected()
                MyUtils.log("建立链接")
            }

            override fun onNewMessage(msg: V2TIMMessage?) {
                super.onNewMessage(msg)

                // Null messages and the current user's own messages are dropped, so the user's own
                // sends raise no notification.
                if (msg == null || msg.isSelf) return

                // While the top activity's class name contains "ChatActivity", nothing below runs:
                // no notification, no unread event and no dialog.
                val cls = AppManager.getAppManager().currentActivity().componentName.className
                if (!cls.contains("ChatActivity")) {

                    val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(msg)

                    val intent = Intent(context, IMMsgListActivity::class.java)
                    // Tapping the notification opens IMMsgListActivity. The fixed request code
                    // with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
                    // each time.
                    val pi = PendingIntent.getActivity(context, 100000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    // Text messages use their own text as the preview. Image, video, file and
                    // custom elements get a fixed bracketed label. Any other element type leaves
                    // the preview empty.
                    var text = ""
                    if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                        text = msg.textElem.text

                    }else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                        text  = "[图片]"

                    }else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO){
                        text  = "[视频]"

                    }else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE){
                        text  = "[文件]"

                    }else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
                        text  = "[转账]"
                    }

                    // The same id 33 is passed to sendNotification and to notify. Each new message
                    // therefore replaces the previous notification instead of adding another.
                    val notificationUtils = NotificationUtils(context)
                    val builder = notificationUtils.sendNotification(33, "您有新的私信", text, R.mipmap.icon_logo, pi)
                    val warn: Any = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    val No: NotificationManager = warn as NotificationManager
                    No.notify(33, builder.build())

                    // The count comes from the sender's C2C conversation through the TIMManager
                    // API, so it covers only that conversation. For example, three unread messages
                    // from this sender post num = 3. The long count is narrowed to Int before it
                    // is posted on EventBus.
                    val num = TIMManager.getInstance().getConversation(TIMConversationType.C2C, msg.userID).unreadMessageNum
                    val eventNewRongMsg = EventNewRongMsg()
                    eventNewRongMsg.num = num.toInt()
                    EventBus.getDefault().post(eventNewRongMsg)

                    // The dialog appears only when the last activity in AppManager's stack is a
                    // BaseActivity. It receives the sender's user ID and nickname.
                    if (AppManager.activityStack[AppManager.activityStack.size - 1] is BaseActivity<*, *>) {
                        (AppManager.activityStack[AppManager.activityStack.size - 1] as BaseActivity<*, *>).showNoticeDialog(msg.userID, msg.nickName)
                    }

                }
            }

        })
    }

    fun initUserConfig(context: Context) {
    }
}
