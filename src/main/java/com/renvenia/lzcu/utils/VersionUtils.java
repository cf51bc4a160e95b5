/*
 * Reads this app's own package info to report its version, opens the app's page in an app market,
 * and compares dotted version strings. getInstallAppMarkets picks an installed market from a
 * resource list and hands its package to goToMarket. goToMarket tries a details intent first and
 * falls back to a search intent when no activity handles it. isUpdateForVersion stands alone and
 * depends only on its arguments.
 */
package com.renvenia.lzcu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renvenia.lzcu.App;
import com.renvenia.lzcu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionUtils {

    public static String versionCode;

    /**
     * 获取手机当前版本号
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info.versionName;
    }

    /**
     * 获取当前的版本号
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info.versionCode;
    }

    /**
     * Looks up the package info for the app's own package name; any exception is printed and
     * swallowed, so null is returned when the lookup fails.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
            info = pm.getPackageInfo(App.getInstance().getApplicationContext().getPackageName(), 0x00004000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 跳转到应用市场的本应用详情页，可指定应用市场的包名
     */
    public static void goToMarket(Context context, String marketName) {
        // The URI is built from this app's own package name, so the details page opened is always
        // for this app.
        Uri uri = Uri.parse("market://details?id=" + getPackageInfo().packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // A null or empty marketName leaves the intent unbound, so the system chooses among all
        // handlers of the market scheme.
        if (!TextUtils.isEmpty(marketName)) {
            goToMarket.setPackage(marketName);
        }
        // Starting an activity from a non-activity context, such as the application context,
        // requires NEW_TASK.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // 详情页打不开时改为在应用市场中搜索
                Intent gotoMarketDetail = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketName)) {
                    gotoMarketDetail.setPackage(marketName);
                }
                // setData replaces the details URI passed to the constructor, so only the search
                // URI is sent.
                gotoMarketDetail.setData(Uri.parse("market://search?q=" + getPackageInfo().packageName));
                gotoMarketDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(gotoMarketDetail);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 跳转到已安装的常用应用市场，没有则交由系统选择
     */
    public static void getInstallAppMarkets(Context context) {
        List<String> list = new ArrayList<String>();
        // The resource list gives the preference order: retainAll keeps applist's order and drops
        // entries that are not installed, so index 0 is the highest-ranked installed market.
        String[] commonMarketArray = context.getResources().getStringArray(R.array.market_name);
        List<String> applist = new ArrayList<String>(Arrays.asList(commonMarketArray));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        // Activities matching MAIN plus CATEGORY_APP_MARKET identify installed market apps;
        // entries with an empty package name are skipped.
        List<ResolveInfo> infoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        for (int i = 0, len = infoList.size(); i < len; i++) {
            ResolveInfo ri = infoList.get(i);
            ActivityInfo ai = ri.activityInfo;
            String pkgName = ai.packageName;
            if (!TextUtils.isEmpty(pkgName)) {
                list.add(pkgName);
            }
        }
        applist.retainAll(list);
        if (applist.size() > 0) {
            goToMarket(context, applist.get(0));
        } else {
            // When no preferred market is installed, the empty name lets goToMarket leave the
            // choice to the system.
            goToMarket(context, "");
        }
    }

    /**
     * 基于比较前后版本号值大小，判断是否更新
     */
    public static boolean isUpdateForVersion(String newVersion, String indexVersion) {
        // Returns true only when both strings are non-empty and newVersion ranks higher; segments
        // are split on dots and parsed as integers, so a non-numeric segment throws
        // NumberFormatException.
        boolean isNeedUpdate = false;
        if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(indexVersion)) {
            String[] newNums = newVersion.split("\\.");
            String[] indexNums = indexVersion.split("\\.");
            // Any nonzero extra segment in newVersion first sets the result; the shared prefix is
            // then compared left to right, and the first differing segment overrides it. Example:
            // "1.2.1" vs "1.2" gives true, while "1.1.5" vs "1.2" is set true by the 5, then reset
            // to false at 1 < 2.
            if (newNums.length > indexNums.length) {
                for (int i = indexNums.length, len = newNums.length; i < len && !isNeedUpdate; i++) {
                    isNeedUpdate = Integer.parseInt(newNums[i]) > 0;
                }
                for (int i = 0, len = indexNums.length; i < len; i++) {
                    if (Integer.parseInt(newNums[i]) > Integer.parseInt(indexNums[i])) {
                        isNeedUpdate = true;
                        break;
                    }
                    if (Integer.parseInt(newNums[i]) < Integer.parseInt(indexNums[i])) {
                        isNeedUpdate = false;
                        break;
                    }
                }
            } else if (newNums.length <= indexNums.length) {
                for (int i = 0, newNumsLen = newNums.length; i < newNumsLen; i++) {
                    if (Integer.parseInt(newNums[i]) > Integer.parseInt(indexNums[i])) {
                        isNeedUpdate = true;
                        break;
                    }
                    if (Integer.parseInt(newNums[i]) < Integer.parseInt(indexNums[i])) {
                        break;
                    }
                }
            }
        }
        return isNeedUpdate;
    }
}
