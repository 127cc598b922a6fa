/*
 * Static helpers that read device, system and network facts and return them as strings or 0/1
 * ints. Most read Build constants or system services from the Context passed in, while
 * SystemLanguge, NetConfig, AndtioID and UID read from the shared AppSdkHelper.activity, which
 * must be set before they are called. Failures in the reflection, telephony, device-id and
 * network-interface lookups are caught and turned into fallback results ("", 0, null or the
 * DisplayMetrics size) instead of exceptions. isWifiProxy and isVpnUsed feed NetConfig, which
 * folds their flags into one list string.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取系统信息
 */
public class SystemInfo {


    /**
     * Returns "width,height" in pixels. It starts from DisplayMetrics, which can leave out system
     * bar areas. API 14–16 replace that with the raw size through reflection, API 17+ with
     * getRealSize, and a failed reflective call keeps the earlier values. For example, a 1080x2340
     * panel gives "1080,2340".
     */
    public static String getScreenInfo(Context ctx) {
        Display display = ((WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                width = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer)Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return width + "," + height;
    }
    /**
     * 型号
     */
    public static String SystemModel(){
        return Build.MODEL;
    }
    /**
     * 设备制造商
     */
    public static String SystemFrom(){
        return Build.MANUFACTURER;
    }
    /**
     * 系统语言 CN
     */
    public static String SystemLanguge(){
        Locale locale;
        // On API 24+ the first entry of the locale list is used; older versions read the single
        // deprecated locale field. The result is Locale.toString(), e.g. "zh_CN" for Chinese
        // (China).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppSdkHelper.activity.getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            locale = AppSdkHelper.activity.getResources().getConfiguration().locale;
        }
        return (locale.toString());

    }
    /**
     * 系统版本 int
     */
    public static int SystemSDK(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统版本
     */
    public static String SystemVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否获取root权限
     */
    public static int isRoot(){
        // Returns 1 if an su binary exists at either of the two checked paths, else 0; a failing
        // check leaves the result at 0.
        boolean suFound = false;

        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                suFound = false;
            } else {
                suFound = true;
            }
        } catch (Exception e) {

        }
        return suFound==false?0:1;
    }

    /**
     * 获取系统时区
     */
    public static String SystemTimeZone(){
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time short name, so daylight time is not reflected
        // even while it is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    public static String getIMSI(Context ctx) {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE));
            // getSubscriberId returns null when the value is unavailable; both null and any
            // exception, such as one from a missing phone-state permission, give "".
            String imsi = telephonyManager.getSubscriberId();
            if (null == imsi) {
                imsi = "";
            }
            return imsi;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 获取当前手机的网络状态
     * WIFI:WIFI  MOBILE：流量  NONE：无连接或其它连接
     */
    public static String getNetWorkStates(Context context) {
        //连接管理器。提供管理网络连接的查询及设置
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A missing or unconnected active network counts as "NONE", as does any type other than
        // mobile and Wi-Fi, such as Ethernet.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return "MOBILE";
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                default:
                    return "NONE";
            }
        }
    }

    //wifi代理
    private static int isWifiProxy(Context context) {
        // From API 14 the proxy comes from the http.proxyHost and http.proxyPort system
        // properties, and older versions use the Proxy host and port getters. The result is 1 only
        // when a host is set and the port is not -1, so a host with no port property parses "-1"
        // and gives 0.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1)?1:0;
    }

    //检测vpn connected: 0 未连接，1 已连接
    public static int isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if(niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped; only an up tun0
                    // or ppp0 with an address counts as a VPN, and any Throwable during the scan
                    // gives 0.
                    if(!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
                        return 1;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
    public static String NetConfig() {
        // Builds a list string from the two flags: both set gives "[Proxy, VPN]", and only the VPN
        // gives "[VPN]". With neither, a single empty string is added, and its toString is "[]".
        List<String> list=new ArrayList<>();
        int proxy=isWifiProxy(AppSdkHelper.activity);
        if(proxy==1){
            list.add("Proxy");
        }
        int vpn=isVpnUsed();
        if(vpn==1){
            list.add("VPN");
        }
        if(list.size()<1){
            list.add("");
        }


        return list.toString();
    }
    /**
     * 获取 ANDROID_ID
     */
    public static String AndtioID() {
        // Also stores the id in AppSdkHelper.androidId as a side effect.
        AppSdkHelper.androidId = Settings.System.getString(AppSdkHelper.activity.getContentResolver(), Settings.System.ANDROID_ID);
        return AppSdkHelper.androidId;
    }
    /**
     * 获取 uid
     */
    public static String UID() {
        // Returns the Linux uid of the running process whose name matches this app's processName,
        // or "" when no running process matches.
        String uid="";
        ActivityManager manager = (ActivityManager) AppSdkHelper.activity.getSystemService(Context.ACTIVITY_SERVICE);
        ApplicationInfo application = AppSdkHelper.activity.getApplicationInfo();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName != null && process.processName.equals(application.processName)){
                uid= String.valueOf(process.uid);
                break;
            }
        }
        return uid;
    }
    /**
     * 获取 设备id
     */
    public static String getTestDeviceInfo(Context context){
        // Returns the general device id from DeviceConfig, or null when context is null or the
        // first call throws.
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo[0];
    }
}
