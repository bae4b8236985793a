/*
 * Shows the user's management-system status screen. It loads auth and contract data from the
 * server, draws a verification badge, the company name and the account limit, and sends taps to
 * different screens depending on auth status and contract status. getDetail runs from initData,
 * from onNewIntent, and from EventBus MessageEvent types 15 or 21. When the type is 21 it also
 * navigates once the data arrives. The fetched MyManageSystemInfo is kept in a field that onClick
 * reads, so badge and module-row taps do nothing until a load has succeeded. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkManagerSystemActivity extends BaseActivity2 {

    /**
     * Views filled by getDetail's success callback; tv_m_goods_name and iv_verify_id are also tap
     * targets handled in onClick.
     */
    private TextView tv_company_name, tv_m_goods_name;
    private ImageView iv_verify_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_manager_system;
    }

    @Override
    protected void initView() {
        setTitleText("接入管理系统");
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        iv_verify_id = (ImageView) findViewById(R.id.iv_verify_id);
        tv_m_goods_name = (TextView) findViewById(R.id.tv_m_goods_name);
        // Passing this as the listener routes every tap to onClick below, which switches on the
        // view id.
        tv_m_goods_name.setOnClickListener(this);
        iv_verify_id.setOnClickListener(this);
        findViewById(R.id.ll_make_ticket).setOnClickListener(this);
        findViewById(R.id.ll_watch_agreement).setOnClickListener(this);
        findViewById(R.id.ll_rebuy).setOnClickListener(this);
        MyUtils.log("注册Eventbus");
        // Registration is paired with the unregister in onDestroy; EventBus keeps registered
        // subscribers, so both calls are needed together.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // A type extra of 21 asks getDetail to navigate after loading; any other value, including
        // the default 0, only refreshes the screen.
        getDetail(getIntent().getIntExtra("type", 0) == 21);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDetail(intent.getIntExtra("type", 0) == 21);
    }

    /**
     * Sends an empty parameter map and stores the result. It redraws the badge and texts, and only
     * when isContract is true chooses a next step from authStatus. For "0" it shows a toast; for
     * "1" it opens MyAgreementListActivity; for any other non-empty value it opens
     * VerifyIdActivity with reverify=true; for missing auth or an empty status it shows a toast
     * and opens VerifyIdActivity.
     */
    private void getDetail(boolean isContract) {
        HashMap<String, String> p = new HashMap<>();
        NetWorks.Companion.getMyManageSystemInfo(p, new CommonObserver<CommonBean<MyManageSystemInfo>>() {
            @Override
            public void onSuccess(CommonBean<MyManageSystemInfo> response) {
                // Replaces the field the click handlers read, so later taps act on the latest
                // server state.
                myManageSystemInfo = response.getObject();
                // Badge mapping: missing auth or an empty status gives qurenzheng, "0" gives
                // rz_waiting, "1" gives rz_success, and any other value, for example "2", gives
                // rz_failed.
                if (myManageSystemInfo.auth == null || TextUtils.isEmpty(myManageSystemInfo.auth.authStatus)) {
                    iv_verify_id.setImageResource(R.mipmap.qurenzheng);
                } else if (myManageSystemInfo.auth.authStatus.equals("0")) {
                    iv_verify_id.setImageResource(R.mipmap.rz_waiting);
                } else if (myManageSystemInfo.auth.authStatus.equals("1")) {
                    iv_verify_id.setImageResource(R.mipmap.rz_success);
                } else {
                    iv_verify_id.setImageResource(R.mipmap.rz_failed);
                }
                // Saves the company name through SpUtils under the key "companyName" before
                // showing it.
                SpUtils.putData(getMActivity(), "companyName", myManageSystemInfo.contract.companyName);
                tv_company_name.setText(myManageSystemInfo.contract.companyName);
                // shopNumber is concatenated into the label, so a shopNumber of 5 yields
                // "最多可添加（5）个账号".
                tv_m_goods_name.setText("最多可添加（" + myManageSystemInfo.contract.shopNumber + "）个账号");
                if (isContract) {
                    if (myManageSystemInfo.auth != null && !TextUtils.isEmpty(myManageSystemInfo.auth.authStatus)) {
                        if (myManageSystemInfo.auth.authStatus.equals("0")) {
                            MyUtils.showToast(getMActivity(), "认证审核中");
                        } else if (myManageSystemInfo.auth.authStatus.equals("1")) {
                            startActivity(new Intent(getMActivity(), MyAgreementListActivity.class));
                        } else {
                            startActivity(new Intent(getMActivity(), VerifyIdActivity.class).putExtra("reverify", true));
                        }
                    } else {
                        MyUtils.showToast(getMActivity(), "请先实名认证");
                        startActivity(new Intent(getMActivity(), VerifyIdActivity.class));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure only the message is shown; myManageSystemInfo keeps its previous
                // value, or null before the first success.
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Runs on the main thread because getDetail's callback touches views. Type 15 refreshes only,
     * type 21 refreshes and navigates, and every other type is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onfresh(MessageEvent messageEvent) {
        MyUtils.log("支付成功：：：" + messageEvent.type);
        if (messageEvent.type == 15 || messageEvent.type == 21) {//支付成功、合同跳转
            MyUtils.log("支付回调：：：：" + (messageEvent.type == 21));
            getDetail(messageEvent.type == 21);
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Null until getDetail first succeeds; each onClick branch that reads it checks for null
     * first.
     */
    private MyManageSystemInfo myManageSystemInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_m_goods_name://管理系统模组
                // Ignores the tap until data with an auth block has loaded.
                if (myManageSystemInfo == null || myManageSystemInfo.auth == null) return;
                if (TextUtils.isEmpty(myManageSystemInfo.auth.authStatus)) {
                    startActivity(new Intent(getMActivity(), VerifyIdActivity.class));
                } else if (myManageSystemInfo.auth.authStatus.equals("0")) {
                    MyUtils.showToast(getMActivity(), "认证审核中，请耐心等待");
                } else if (myManageSystemInfo.auth.authStatus.equals("1")) {
                    // Contract status codes: "1" opens ManagerSystemTemplateActivity, "-1" and "3"
                    // show a toast and open ApplyManagerSystemActivity, "0" and "2" only show a
                    // toast, and any other value does nothing.
                    if (myManageSystemInfo.contract.status.equals("1")) {
                        startActivity(new Intent(getMActivity(), ManagerSystemTemplateActivity.class));
                    } else if (myManageSystemInfo.contract.status.equals("-1")) {
                        MyUtils.showToast(getMActivity(), "合同已作废，请重新购买");
                        startActivity(new Intent(getMActivity(), ApplyManagerSystemActivity.class));
                    } else if (myManageSystemInfo.contract.status.equals("0")) {
                        MyUtils.showToast(getMActivity(), "合同审核中，我们会尽快为您审核");
                    } else if (myManageSystemInfo.contract.status.equals("3")) {
                        MyUtils.showToast(getMActivity(), "合同已过期，请重新购买");
                        startActivity(new Intent(getMActivity(), ApplyManagerSystemActivity.class));
                    } else if (myManageSystemInfo.contract.status.equals("2")) {
                        MyUtils.showToast(getMActivity(), "服务未开始");
                    }
                } else {
                    // Any auth status other than empty, "0" or "1" is sent to re-verification.
                    startActivity(new Intent(getMActivity(), VerifyIdActivity.class).putExtra("reverify", true));
                }
                break;
            case R.id.ll_rebuy://续费
                if (myManageSystemInfo == null || myManageSystemInfo.contract == null) return;
                // Renewal passes the current contract's systemComboId as the "id" extra.
                startActivity(new Intent(getMActivity(), ApplyManagerSystemActivity.class).putExtra("id", myManageSystemInfo.contract.systemComboId));

                break;
            case R.id.ll_watch_agreement://查看协议
                startActivity(new Intent(getMActivity(), MyAgreementListActivity.class));
                break;
            case R.id.ll_make_ticket://申请开票
                // Asks for the same list MakeTicketSelectActivity loads, and opens that screen
                // only if at least one contract comes back.
                HashMap<String, String> p = new HashMap<>();
                NetWorks.Companion.getNoTAgreementList(p, new CommonObserver<CommonBean<List<ContractInfo>>>() {
                    @Override
                    public void onSuccess(CommonBean<List<ContractInfo>> response) {
                        if (response.getObject().size() > 0) {
                            startActivity(new Intent(getMActivity(), MakeTicketSelectActivity.class));
                        } else {
                            MyUtils.showToast(getMActivity(), "暂无可开票合同", Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        MyUtils.showToast(getMActivity(), msg);
                    }
                });
                break;
            case R.id.iv_verify_id:
                // Uses the same auth branches as the module row, except that status "1" only shows
                // a toast instead of checking the contract.
                if (myManageSystemInfo == null || myManageSystemInfo.auth == null) return;
                if (TextUtils.isEmpty(myManageSystemInfo.auth.authStatus)) {
                    startActivity(new Intent(getMActivity(), VerifyIdActivity.class));
                } else if (myManageSystemInfo.auth.authStatus.equals("0")) {
                    MyUtils.showToast(getMActivity(), "认证审核中");
                } else if (myManageSystemInfo.auth.authStatus.equals("1")) {
                    MyUtils.showToast(getMActivity(), "已认证成功，无需重复认证");
                } else {
                    startActivity(new Intent(getMActivity(), VerifyIdActivity.class).putExtra("reverify", true));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
