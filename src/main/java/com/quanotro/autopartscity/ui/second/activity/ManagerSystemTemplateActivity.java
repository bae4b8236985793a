/*
 * Manager home screen that loads the user's role templates from the server, shows the selected
 * role's permitted menu as a grid and, if that role includes statistics, shows shop figures for
 * one of three time ranges. getManageMenu fills systemTemplateList and picks systemTemplate;
 * setSelect then writes the role's ids to SpUtils, builds the grid and triggers getCalcData.
 * Tapping a grid entry opens a screen keyed by its resCode, mostly passing groupId and shopId from
 * systemTemplate, so systemTemplate must be loaded before the grid is used. The title bar also
 * switches roles through a dialog and opens a QR scanner whose result can start a scan login.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.utils.StatusBarUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.skateboard.zxinglib.CaptureActivity;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.OnKeyCreateOrderDialog;
import com.quanotro.autopartscity.dialog.SelectCompanyNameDialog;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.activity.HelpCenterActivity;
import com.quanotro.autopartscity.ui.activity.ManagePartsListActivity;
import com.quanotro.autopartscity.ui.activity.ManageProjectListActivity;
import com.quanotro.autopartscity.ui.activity.MyOrderActivity;
import com.quanotro.autopartscity.ui.activity.OrderCardBeforeSearchActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ManagerMenuAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CalcData;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemMenu;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemTemplate;
import com.quanotro.autopartscity.utils.PermissionUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSystemTemplateActivity extends BaseActivity2 {

    /**
     * Text labels turned into AdServiceBean entries by initVData; the grid itself is built from
     * the server's authList, not from this array.
     */
    private String[] menuTextArr = new String[]{
            "扫一扫", "车主查询", "开工单",
            "办卡", "工单管理", "一键开单",
            "收银台", "审批", "数据中心",
            "库存管理", "挂账管理", "全车件查询",
            "项目管理", "配件管理", "保险售卖",
            "采购管理", "帮助中心", "", "", ""
    };
    private GridView gv_manager_menu;
    private TextView tv_company_text;
    private ManagerMenuAdapter managerMenuAdapter;
    /**
     * Index of the selected time-range tab, 0 to 2; getCalcData sends it plus one as timeType.
     */
    private int showType;
    private TextView tv_manager_1;
    private TextView tv_manager_2;
    private TextView tv_manager_3;
    private View v_manager_1;
    private View v_manager_2;
    private View v_manager_3;
    private View ll_data_calc;
    private TextView tv_real_made_money, tv_borrow_money, tv_single_price, tv_average_service_count,
            tv_over_order_count, tv_sale_card_amount, tv_recive_car_count, tv_paid_borrow;
    /**
     * Role template currently shown; null until the first menu request succeeds, and every menu
     * action and stats request reads its groupId and shopId.
     */
    private SystemTemplate systemTemplate;
    /**
     * True only when the selected template contains a "shujutongji" entry; onResume uses it to
     * decide whether to refetch the figures.
     */
    private boolean hasCalc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_system_template;
    }

    @Override
    protected void initView() {
        // Pull to refresh waits one second and then reloads the menu; finishRefreshing is called
        // right after the request starts, not when it returns.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
        gv_manager_menu = (GridView) findViewById(R.id.gv_manager_menu);
        // The adapter starts with no data and is filled later by setSelect.
        gv_manager_menu.setAdapter(managerMenuAdapter = new ManagerMenuAdapter(getMActivity(), null));
        ll_data_calc = findViewById(R.id.ll_data_calc);
        tv_company_text = (TextView) findViewById(R.id.tv_company_text);
        findViewById(R.id.rl_manager_1).setOnClickListener(this);
        findViewById(R.id.rl_manager_2).setOnClickListener(this);
        findViewById(R.id.rl_manager_3).setOnClickListener(this);
        tv_manager_1 = findViewById(R.id.tv_manager_1);
        tv_manager_2 = findViewById(R.id.tv_manager_2);
        tv_manager_3 = findViewById(R.id.tv_manager_3);
        v_manager_1 = findViewById(R.id.v_manager_1);
        v_manager_2 = findViewById(R.id.v_manager_2);
        v_manager_3 = findViewById(R.id.v_manager_3);
        // Dispatch on the entry's resCode; codes not listed here do nothing when tapped.
        gv_manager_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemMenu systemMenu = managerMenuAdapter.getData().get(position);
                switch (systemMenu.resCode) {
                    case "saoyisao":
                        //扫一扫
                        startActivity(new Intent(getMActivity(), ScanCarInfoActivity.class));
                        break;
                    case "chezhuchaxun":

                        //车主查询
                        startActivity(new Intent(getMActivity(), CarerSearchActivity.class)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "kaigongdan":

                        //开工单
                        startActivity(new Intent(getMActivity(), OrderCardBeforeSearchActivity.class)
                                .putExtra("type", 0)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "banka":

                        startActivity(new Intent(getMActivity(), OrderCardBeforeSearchActivity.class)
                                .putExtra("type", 1)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "gongdanguanli":
                        startActivity(new Intent(getMActivity(), WorkingOrderManageActivity.class));
                        break;
                    case "yijiankaidan":
                        // One-key ordering first fetches its project list and only shows a picker
                        // if the list is non-empty.
                        getOnkeyProject();
                        break;
                    case "shouyintai":
                        // TextUtils.isEmpty treats null and "" alike, so a template without a
                        // shopId opens the company cashier, otherwise the purse screen in cashier
                        // mode.
                        if (TextUtils.isEmpty(systemTemplate.shopId)) {
                            startActivity(new Intent(getMActivity(), CompanyCashierActivity.class));
                        } else {
                            startActivity(new Intent(getMActivity(), MyPurseActivity.class).putExtra("cashier", true));
                        }
                        break;
                    case "shenpi":
                        startActivity(new Intent(getMActivity(), ApprovalActivity.class));
                        break;
                    case "shujuzhongxin":
                        startActivity(new Intent(getMActivity(), DataCenterActivity.class));
                        break;
                    case "kucunguanli":
                        startActivity(new Intent(getMActivity(), StockManageActivity.class)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "guazhangguanli":
                        startActivity(new Intent(getMActivity(), OnAccountManageActivity.class));
                        break;
                    case "quanchejianchaxun":
                        startActivity(new Intent(getMActivity(), AllPartsSearchActivity.class));
                        break;
                    case "xiangmuguanli":
                        startActivity(new Intent(getMActivity(), ManageProjectListActivity.class)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "peijianguanli":
                        startActivity(new Intent(getMActivity(), ManagePartsListActivity.class)
                                .putExtra("groupId", systemTemplate.groupId)
                                .putExtra("shopId", systemTemplate.shopId));
                        break;
                    case "caigouguanli":
                        startActivity(new Intent(getMActivity(), MyOrderActivity.class));
                        break;
                    case "bangzhuzhongxin":
                        startActivity(new Intent(getMActivity(), HelpCenterActivity.class));
                        break;
                }
            }
        });
        findViewById(R.id.ll_title_name_change).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        tv_real_made_money = (TextView) findViewById(R.id.tv_real_made_money);
        tv_borrow_money = (TextView) findViewById(R.id.tv_borrow_money);
        tv_single_price = (TextView) findViewById(R.id.tv_single_price);
        tv_average_service_count = (TextView) findViewById(R.id.tv_average_service_count);
        tv_over_order_count = (TextView) findViewById(R.id.tv_over_order_count);
        tv_sale_card_amount = (TextView) findViewById(R.id.tv_sale_card_amount);
        tv_recive_car_count = (TextView) findViewById(R.id.tv_recive_car_count);
        tv_paid_borrow = (TextView) findViewById(R.id.tv_paid_borrow);
    }

    private List<ServiceProject> onKeyProjectList;

    /**
     * Requests the one-key projects for the current group and shop; an empty or null result shows
     * a toast and no dialog.
     */
    private void getOnkeyProject() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", systemTemplate.groupId);
        map.put("shopId", systemTemplate.shopId);
        NetWorks.Companion.getOnKeyProject(map, new CommonObserver<CommonBean<List<ServiceProject>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> t) {
                onKeyProjectList = t.getObject();
                if (onKeyProjectList == null || onKeyProjectList.size() == 0) {
                    MyUtils.showToast(getMActivity(), "暂无一键开单项目");
                    return;
                }
                showOneKeySelectDialog();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    private OnKeyCreateOrderDialog onKeyCreateOrderDialog;

    /**
     * The dialog callback gets the chosen index, or a negative value when nothing was picked.
     */
    private void showOneKeySelectDialog() {
        onKeyCreateOrderDialog = new OnKeyCreateOrderDialog(getMActivity(), onKeyProjectList, new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... ob) {
                if (position >= 0) {
                    onKeyCreateOrderDialog.dismissDialog();
                    // The chosen project is handed over through the shared static list on
                    // AddProjectServiceActivity, so it is cleared first to leave exactly one entry
                    // before the scan screen starts with one_key set to 1.
                    AddProjectServiceActivity.selectProjects.clear();
                    AddProjectServiceActivity.selectProjects.add(onKeyProjectList.get(position));
                    startActivity(new Intent(getMActivity(), ScanCarInfoActivity.class)
                            .putExtra("one_key", 1));
                } else {
                    MyUtils.showToast(getMActivity(), "请选择要一键开单的项目");
                }
            }
        });
        onKeyCreateOrderDialog.showDialog();
    }

    private List<SystemTemplate> systemTemplateList;

    /**
     * Builds one AdServiceBean per label in menuTextArr, keeping array order, including the
     * trailing empty labels.
     */
    private List<AdServiceBean> initVData() {
        List<AdServiceBean> adServiceBeanList = new ArrayList<>();
        for (int i = 0; i < menuTextArr.length; i++) {
            AdServiceBean adServiceBean = new AdServiceBean();
            adServiceBean.comboName = menuTextArr[i];
            adServiceBeanList.add(adServiceBean);
        }
        return adServiceBeanList;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getManageMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume systemTemplate is still null because the menu request has not
        // returned, so nothing is fetched here.
        if (systemTemplate != null) {
            if (hasCalc) {
                // The ids are written again so that SpUtils matches systemTemplate before the
                // figures are refetched.
                SpUtils.putData(getMActivity(), "groupId", systemTemplate.groupId);
                SpUtils.putData(getMActivity(), "shopId", systemTemplate.shopId);
                getCalcData();
            }
        }
    }

    /**
     * Fetches figures for the current shop and time range and writes them into the eight text
     * views; the average amount is passed through MyUtils.get2Point before display.
     */
    private void getCalcData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", systemTemplate.groupId);
        map.put("shopId", systemTemplate.shopId);
        // Tab index maps to timeType by adding one, e.g. tapping the third tab sets showType 2 and
        // sends "3".
        map.put("timeType", String.valueOf(showType + 1));
        NetWorks.Companion.getShopCalcData(map, new CommonObserver<CommonBean<CalcData>>() {
            @Override
            public void onSuccess(CommonBean<CalcData> t) {
                CalcData calcData = t.getObject();
                tv_real_made_money.setText(calcData.receiveAmount);
                tv_borrow_money.setText(calcData.tickAmount);
                tv_single_price.setText(MyUtils.get2Point(calcData.avgAmount));
                tv_average_service_count.setText(calcData.avgServiceNo);
                tv_over_order_count.setText(calcData.settleNo);
                tv_sale_card_amount.setText(calcData.cardAmount);
                tv_recive_car_count.setText(calcData.carNo);
                tv_paid_borrow.setText(calcData.settleAmount);
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Loads all role templates with an empty parameter map while a wait dialog is shown; both
     * success and failure dismiss it.
     */
    private void getManageMenu() {
        HashMap<String, String> map = new HashMap<>();
        showWaitDialog();
        NetWorks.Companion.getManageMenu(map, new CommonObserver<CommonBean<List<SystemTemplate>>>() {
            @Override
            public void onSuccess(CommonBean<List<SystemTemplate>> t) {
                dismissDialog();
                systemTemplateList = t.getObject();
                if (systemTemplateList == null || systemTemplateList.size() == 0) {
                    MyUtils.showToast(getMActivity(), "暂无可用服务，请联系管理员");
                    return;
                }
                // On first load the first template is selected; on a refresh the previous choice
                // is found again by systemRoleId in the new list.
                if (systemTemplate == null) {
                    systemTemplate = systemTemplateList.get(0);
                    systemTemplate.isSelect = true;
                } else {
                    for (int i = 0; i < systemTemplateList.size(); i++) {
                        SystemTemplate systemTemplate2 = systemTemplateList.get(i);
                        // If no new entry has the same systemRoleId, systemTemplate keeps pointing
                        // at the object from the old list.
                        if (systemTemplate2.systemRoleId.equals(systemTemplate.systemRoleId)) {
                            systemTemplate2.isSelect = true;
                            systemTemplate = systemTemplate2;
                        }
                    }
                }
                setSelect();
            }


            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Applies the selected template: stores its employee and shop values in SpUtils, shows its
     * roleName, and rebuilds the grid from authList.
     */
    private void setSelect() {
        SpUtils.putData(getMActivity(), "employeeName", systemTemplate.employeeName);
        SpUtils.putData(getMActivity(), "employeeId", systemTemplate.employeeId);
        SpUtils.putData(getMActivity(), "groupId", systemTemplate.groupId);
        SpUtils.putData(getMActivity(), "shopId", systemTemplate.shopId);
        SpUtils.putData(getMActivity(), "shopName", systemTemplate.shopName);

        tv_company_text.setText(systemTemplate.roleName);
        // Reset before scanning so a role without statistics hides the panel even if the previous
        // role showed it.
        hasCalc = false;
        List<SystemMenu> systemMenuList = new ArrayList<>();
        for (int i = 0; i < systemTemplate.authList.size(); i++) {
            SystemMenu systemMenu = systemTemplate.authList.get(i);
            // The "shujutongji" entry is not a grid item; it turns on the stats panel and starts a
            // fetch, once for each such entry found.
            if (systemMenu.resCode.equals("shujutongji")) {
                ll_data_calc.setVisibility(View.VISIBLE);
                hasCalc = true;
                getCalcData();
            } else {
                systemMenuList.add(systemMenu);
            }
        }
        if (!hasCalc) {
            ll_data_calc.setVisibility(View.GONE);
        }
        // pad the menu grid to full rows of four
        if (systemMenuList.size() % 4 != 0) {
            // The bound is recomputed as the list grows; e.g. with 5 entries, 5%4=1 adds one (6),
            // 6%4=2 adds another (7), 7%4=3 adds a third (8), then 8%4=0 stops the loop.
            for (int i = 0; i < systemMenuList.size() % 4; i++) {
                systemMenuList.add(new SystemMenu());
            }
        }
        // Padding entries are blank SystemMenu objects, placed after the real ones.
        managerMenuAdapter.setData(systemMenuList);
        managerMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The three tab rows only set showType; changeSelect restyles them and refetches the
        // figures.
        if (viewId == R.id.rl_manager_1) {
            showType = 0;
            changeSelect();
        } else if (viewId == R.id.rl_manager_2) {
            showType = 1;
            changeSelect();
        } else if (viewId == R.id.rl_manager_3) {
            showType = 2;
            changeSelect();
        } else if (viewId == R.id.ll_title_name_change) {
            // Role switch dialog, placed below the status bar plus 45dp; a non-negative position
            // moves the isSelect flag from the old template to the chosen one before setSelect
            // applies it.
            new SelectCompanyNameDialog(getMActivity(), systemTemplateList, new DialogCallback() {
                @Override
                public void onCallBack(int position, Object... ob) {
                    if (position >= 0) {
                        systemTemplate.isSelect = false;
                        systemTemplate = systemTemplateList.get(position);
                        systemTemplate.isSelect = true;
                        setSelect();
                    }
                }
            }).showDialog(0, (StatusBarUtils.getHeight(getMActivity()) + MyUtils.dip2px(getMActivity(), 45)));
        } else if (viewId == R.id.iv_right) {

            // The scanner opens only after the camera permission is granted, with request code 10
            // so its result reaches onActivityResult.
            final PermissionUtils permissionUtils = new PermissionUtils(getMActivity());
            permissionUtils.setCallBack(new PermissionUtils.CallBack() {
                @Override
                public void onGrant() {//全部权限已获得
                    startActivityForResult(new Intent(getMActivity(), CaptureActivity.class), 10);
                }

                @Override
                public void onDenied() {//权限被拒绝
                    Toast.makeText(getMActivity(), "权限未授权", Toast.LENGTH_LONG).show();
                }
            });
            permissionUtils.startPermission(new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 10 && resultCode == 10) {
            String result = data.getStringExtra("key_data");
            // The notice sound plays for every scan, before the content is checked.
            playSound(getMActivity(), R.raw.notice);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String qrType = jsonObject.getString("qrType");
                // Only qrType "login" goes on to a login request; any other type, a missing key or
                // text that is not JSON shows the retry dialog.
                if (qrType.equals("login")) {
                    String id = jsonObject.getString("id");
                    read(id);
                } else {
                    showNoticeDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNoticeDialog();
            }
        }
    }

    /**
     * Position 1 from the dialog reopens the scanner with the same request code, so the next
     * result goes through onActivityResult again.
     */
    private void showNoticeDialog() {
        new Sure2DeleteDialog(getMActivity(), "无法识别的二维码，请扫描系统二维码。", new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... ob) {
                if (position == 1) {
                    startActivityForResult(new Intent(getMActivity(), CaptureActivity.class), 10);
                }
            }
        }).setLeftText("关闭").setRightText("重新扫描").showDialog();
    }

    /**
     * Sends the scanned id to login_scan and, once the server accepts it, opens the login
     * permission screen with the same id as "data".
     */
    private void read(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        NetWorks.Companion.login_scan(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> t) {
                startActivity(new Intent(getMActivity(), ScannerLoginPermissionActivity.class)
                        .putExtra("data", id));
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * One player is reused for every scan sound and released in onDestroy.
     */
    private MediaPlayer mp = new MediaPlayer();

    /**
     * reset returns the player to its idle state so a new data source can be set on each call; any
     * failure is only printed and the sound is skipped.
     */
    public void playSound(Context context, int t) {
        try {
            mp.reset();
            AssetFileDescriptor file = context.getResources().openRawResourceFd(t);
            mp.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            // MediaPlayer takes its own hold on the descriptor in setDataSource, so the resource
            // file can be closed before prepare.
            file.close();
            mp.prepare();
            mp.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Release frees the native player before the activity is torn down.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    /**
     * Gives the selected tab the first color and a visible underline, the other two the second
     * color and no underline, then refetches figures if a template is loaded.
     */
    private void changeSelect() {
        tv_manager_1.setTextColor(showType == 0 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_2.setTextColor(showType == 1 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_3.setTextColor(showType == 2 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        v_manager_1.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        if (systemTemplate != null) {
            getCalcData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and ANDs each result, so an empty grantResults array also counts as granted.
        boolean granted = true;
        for (int result : grantResults) {
            granted &= (result == PackageManager.PERMISSION_GRANTED);
        }
        if (granted) {
            // Only request code 101 opens the scanner here; any denial shows the manual-settings
            // toast whatever the code.
            if (requestCode == 101) {
                startActivityForResult(new Intent(getMActivity(), CaptureActivity.class), 10);
            }
        } else {
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        }
    }
}
