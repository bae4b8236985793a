package com.quanotro.autopartscity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: 网络使用的工具类
 */
public class NetWorkUtils {

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo() returns null when there is no default network, which is reported
        // as not connected.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        } else {
            return mNetworkInfo.isAvailable();
        }
    }

    /**
     * 判断Wifi网络是否可用
     *
     * @param context Context对象
     * @return true 为可用， false 为不可用
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is null, this method returns false instead of failing.
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // This requires the active network to be connected, not just available, and to be Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;

    }

    /**
     * 判断移动网络是否可用
     *
     * @param context Context对象
     * @return true 为可用， false 为不可用
     */
    public final boolean isGPRSConnected(Context context) {
        // This is an instance method, unlike the others. A device with no mobile radio gets null
        // for TYPE_MOBILE, which yields false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null) {
            return mMobile.isAvailable();
        }
        return false;
    }

    /**
     * 得到连接网络的类型
     *
     * @param context Context对象
     * @return 1 为Wifi，0 为移动网络，-1 为都不可用
     */
    public final static int getNetWorkConnectionType(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo_wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWorkInfo_mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so when both networks are available the result is 1. The check
        // for Wi-Fi uses isConnected(); the mobile check uses isAvailable().
        if (null != netWorkInfo_wifi && netWorkInfo_wifi.isConnected()) {
            return 1;
        } else if (null != netWorkInfo_mobile && netWorkInfo_mobile.isAvailable()) {
            return 0;
        }
        return -1;
    }
}
