/*
 * Handles JPush callbacks. When a user taps a notification, it reads the JSON extras and opens the
 * matching screen, with busType taking precedence over msgType and the message screen as the
 * fallback. Alias results drive recovery: for code 6027 it deletes the alias through the app's
 * backend and sets it again, and for code 6022 it retries the set after a delay. Each setAlias
 * call reports back to onAliasOperatorResult, so these recoveries can repeat. The other callbacks
 * log registration, connection state and vendor push tokens.
 */
package com.quanotro.autopartscity.utils.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.activity.InquiryListActivity;
import com.quanotro.autopartscity.ui.activity.MsgActivity;
import com.quanotro.autopartscity.ui.activity.MsgCommentActivity;
import com.quanotro.autopartscity.ui.second.activity.BankCardListActivity;
import com.quanotro.autopartscity.ui.second.activity.LinkManagerSystemActivity;
import com.quanotro.autopartscity.ui.second.activity.MyAdServiceListActivity;
import com.quanotro.autopartscity.ui.second.activity.MyAgreementListActivity;
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity;
import com.quanotro.autopartscity.ui.second.activity.MySaleListActivity;
import com.quanotro.autopartscity.ui.second.activity.MyScoreActivity;
import com.quanotro.autopartscity.ui.second.activity.WithdrawRecordActivity;
import com.quanotro.autopartscity.ui.second.activity.ZFBAccountListActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.DeleteBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class    MyReceiver extends JPushMessageReceiver {
    /**
     * Log tag used only by onCommandResult; the other callbacks log through MyUtils.log.
     */
    private static final String TAG = "JIGUANG-Example";


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        MyUtils.log("onNotifyMessageOpened::::" + message.notificationExtras);

        try {
            // The JSONObject constructor throws on null or malformed extras; the catch block below
            // then prints the error and no screen opens.
            JSONObject jsonObject = new JSONObject(message.notificationExtras);
            String msgType = jsonObject.optString("msgType");   //M_1 : 新消息/M_3 : 询价单状态变化
            String busType = jsonObject.optString("busType");   //  1支付宝 2银行卡 3货源管理 4资金流水 5广告服务 6协议 7系统 8联系人 9积分变化 10金钱变化 11积分过期
            String value = jsonObject.optString("value");

            // busType is checked first, so a message carrying both keys follows busType. The
            // literal string "null" is treated like a missing value, and optString returns an
            // empty string when the key is absent.
            if (!TextUtils.isEmpty(busType) && !"null".equals(busType)) {
                Intent intent = new Intent();
                // A busType outside 1 to 11 leaves the intent with no target class, so
                // startActivity throws and the catch block prints the error instead of opening
                // anything.
                switch (busType) {
                    case "1":  //支付宝
                        intent.setClass(context, ZFBAccountListActivity.class);
                        break;
                    case "2":  //银行卡
                        intent.setClass(context, BankCardListActivity.class);
                        break;
                    case "3":  //货源管理
                        intent.setClass(context, MySaleListActivity.class);
                        break;
                    case "4":  //资金流水
                        intent.setClass(context, WithdrawRecordActivity.class);
                        break;
                    case "5":  //广告服务
                        intent.setClass(context, MyAdServiceListActivity.class);
                        break;
                    case "6":  //协议
                        intent.setClass(context, MyAgreementListActivity.class);
                        break;
                    // Types 7 and 8 open the same screen, as do types 9 and 11.
                    case "7":  //系统消息
                        intent.setClass(context, LinkManagerSystemActivity.class);
                        break;
                    case "8":  //联系人
                        intent.setClass(context, LinkManagerSystemActivity.class);
                        break;
                    case "9": //通知 - 积分变动
                        intent.setClass(context, MyScoreActivity.class);
                        break;
                    case "10": //通知 - 金额变动
                        intent.setClass(context, MyPurseActivity.class);
                        break;
                    case "11": //通知 - 积分过期
                        intent.setClass(context, MyScoreActivity.class);
                        break;
                }
                // NEW_TASK is required because the context passed to a receiver is not an
                // Activity. CLEAR_TOP finishes any screens above an existing instance of the
                // target in that task.
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(msgType) && "M_1".equals(msgType)) { //评论跳转到对应的界面去
                //M_1 : 新消息
                Intent intent = new Intent(context, MsgCommentActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(msgType) && "M_3".equals(msgType)) { //M_3 : 询价单状态发生变化
                // optString returns an empty string when targetId is missing, so the list screen
                // then receives an empty inquiryId rather than null.
                String targetId = jsonObject.optString("targetId");
                //跳转到询价单列表界面
                Intent intent = new Intent(context, InquiryListActivity.class);
                intent.putExtra("inquiryId", targetId);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            } else { //默认直接跳转到通知公告的界面去
                // Reached for an empty busType combined with a msgType other than M_1 or M_3,
                // including a missing msgType.
                Intent intent1 = new Intent(context, MsgActivity.class);
                intent1.setFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP | intent1.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        MyUtils.log("收到推送！！！！！！！！！！");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        MyUtils.log("别名操作结果："+"："+ jPushMessage.getErrorCode());
        MyUtils.log("当前的别名：："+ jPushMessage.getAlias());

        // Code 6027 leads to a backend alias removal followed by a new setAlias. Code 6022
        // schedules one delayed retry on the application handler, but only while a user id is
        // present.
        if(jPushMessage.getErrorCode() == 6027){
            deleteAlias2();
        }else  if(jPushMessage.getErrorCode() == 6022){
            // 延迟后重新设置别名
            if (!TextUtils.isEmpty(AutoPartsApplication.Companion.getUserId())){
                // Retries after 20000 ms, that is 20 seconds. The user id is checked again inside
                // the Runnable because it may have become empty during the wait, and in that case
                // no alias is set.
                AutoPartsApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(AutoPartsApplication.Companion.getUserId())){
                            // Sequence 0 is passed. The result of this call comes back to
                            // onAliasOperatorResult, so a repeated 6022 keeps rescheduling a retry
                            // every 20 seconds.
                            JPushInterface.setAlias(AutoPartsApplication.instance,0, AutoPartsApplication.Companion.getUserId());
                        }
                    }
                }, 20000);
            }
        }
    }

    /**
     * Asks the app backend, through NetWorks.delete_alias with an empty parameter map, to delete
     * the alias. Only on success does it set the alias again to the current user id; onFail does
     * nothing, so the alias then stays unset.
     */
    private void deleteAlias2() {
        HashMap m = new HashMap();
        NetWorks.Companion.delete_alias(m, new CommonObserver<CommonBean<DeleteBean>>(){

            @Override
            public void onSuccess(CommonBean<DeleteBean> bean) {
                    MyUtils.log("请求成功！！！！！！！！！！！！！！！！！！");
                JPushInterface.setAlias(AutoPartsApplication.instance,0, AutoPartsApplication.Companion.getUserId());
            }

            @Override
            public void onFail(String ex) {

            }
        });
    }
    //自动删除别名
    public interface UsersService {

        //别名,平台,授权key
        @DELETE("v3/aliases/{alias_value}?platform=android")
        @Headers({"Accept: application/json"})
        Call<ResponseBody> deleteAlais(@Path("alias_value") String alias,@Header("Authorization") String basic_auth);
    }
    /**
     * Calls the JPush device API directly through the UsersService interface above. No converter
     * factory is added, so the call yields a raw ResponseBody. The request is made only on Android
     * 8.0 (API 26) or newer; on older versions the method does nothing.
     */
    private void deleteAlias(String mAlias) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://device.jpush.cn/")
                        .build();
        UsersService service = retrofit.create(UsersService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NO_WRAP keeps the Base64 text of the Authorization value on a single line, since an
            // HTTP header value cannot contain line breaks.
            Call<ResponseBody> user = service.deleteAlais(mAlias,"Basic " + Base64.encodeToString(("YOUR_APP_KEY:YOUR_MASTER_SECRET").getBytes(),Base64.NO_WRAP));
            user.enqueue(new Callback<ResponseBody>() {
                // Retrofit calls onResponse for any HTTP reply, including error status codes.
                // onFailure runs only when no reply arrives, such as on a network error.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    MyUtils.log("response.body().toString():::"+response.body().toString());
                    MyUtils.log("应该是删除成功了");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    MyUtils.log("response.body().toString():::"+call.toString());
                    MyUtils.log("删除失败了！！！！！");
                }
            });
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        MyUtils.log("极光推送——注册成功："+ s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        MyUtils.log("长连接：：：："+ b);
    }
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);

        // Only command 10000 that comes with an extras bundle is handled; that bundle carries a
        // vendor token and a platform code.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String token = cmdMessage.extra.getString("token");
            int platformType = cmdMessage.extra.getInt("platform");
            String platform;
            // The platform code is mapped to a vendor name for the log line only; 7 and any
            // unlisted value fall through to default.
            switch (platformType) {
                case 1:
                    platform = "小米";
                    break;
                case 2:
                    platform = "华为";
                    break;
                case 3:
                    platform = "魅族";
                    break;
                case 4:
                    platform = "OPPO";
                    break;
                case 5:
                    platform = "VIVO";
                    break;
                case 6:
                    platform = "ASUS";
                    break;
                case 8:
                    platform = "FCM";
                    break;
                default:
                    platform = "unkown";
            }

            Log.e(TAG, "获取到 " + platform + " 的token:" + token);
        }
    }
}
