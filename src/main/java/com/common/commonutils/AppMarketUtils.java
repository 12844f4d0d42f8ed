package com.common.commonutils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.common.commonutils.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtils {

    // 返回packages中已安装的包名(保持packages中的顺序)
    public static ArrayList<String> filterInstalledPackages(Context context, ArrayList<String> packages) {
        // A new list is returned in every case, so a null context or empty input gives an empty
        // list rather than null.
        ArrayList<String> list = new ArrayList<>();
        if (context == null || packages == null || packages.size() == 0) {
            return list;
        }

        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for no extra package details; only the package name is read below.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        int infoNum = packageInfos.size();

        int marketNum = packages.size();

        // The outer loop runs over the requested packages, so the output keeps their order, and
        // the inner scan stops at the first installed match. A package listed twice in the input
        // and installed appears twice in the output. The cost is the requested count times the
        // installed count.
        for (int i = 0; i < marketNum; i++) {
            for (int j = 0; j < infoNum; j++) {
                String marketPack = packages.get(i);
                String appPack = "";
                try {
                    PackageInfo info = packageInfos.get(j);
                    appPack = info.applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(appPack) && appPack.equals(marketPack)) {
                    list.add(appPack);
                    break;
                }
            }
        }

        return list;
    }

    // 获取应用市场包名列表(系统中查询到的市场排前面，常见市场中未查询到的加在列表后面；未查询到任何市场时返回空列表)
    public static ArrayList<String> getAppMarketPackages(Context context) {
        // 常见应用市场
        ArrayList<String> seq = new ArrayList<>();
        // Fallback store packages, appended in this order after the ones actually resolved.
        seq.add("com.xiaomi.market");
        seq.add("com.lenovo.leos.appstore");
        seq.add("com.oppo.market");
        seq.add("com.tencent.android.qqdownloader");
        seq.add("com.qihoo.appstore");
        seq.add("com.baidu.appsearch");
        seq.add("com.huawei.appmarket");
        seq.add("com.wandoujia.phoenix2");
        seq.add("com.hiapk.marketpho");

        ArrayList<String> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = context.getPackageManager();
        // Flags 0 applies no extra filtering, so a package that exposes several matching
        // activities is added once per activity.
        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
        // When nothing resolves, the fallback list is not used and an empty list is returned.
        if (resolveList == null || resolveList.size() == 0) {
            return list;
        }

        int resolveInfoSize = resolveList.size();
        for (int i = 0; i < resolveInfoSize; i++) {
            String appPack = "";
            try {
                ResolveInfo info = resolveList.get(i);
                appPack = info.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(appPack)) {
                list.add(appPack);
            }
        }

        // 去掉已存在的
        seq.removeAll(list);

        list.addAll(seq);

        return list;
    }

    // 打开应用市场对应应用详情界面
    public static void openMarketDetail(Context context, String appName) {
        try {
            String url = "market://details?id=" + appName;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("您的手机没有安装Android应用市场");
        }
    }

    // 打开腾讯应用宝对应应用详情界面
    public static void openTencentAppStore(Context context, String appName) {
        try {
            String url = "market://details?id=" + appName;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An explicit component means only that one store activity can take the URI; if it is
            // absent, ActivityNotFoundException reaches the catch and the toast is shown.
            intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("您的手机没有安装应用宝");
        }
    }

    public static void openMarketAppForPackage(Context context, String appPackage, String marketPackage) {
        try {
            // A null or empty appPackage opens nothing.
            if (TextUtils.isEmpty(appPackage)) {
                return;
            }

            String url = "market://details?id=" + appPackage;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a market package, the intent is limited to that app; without one, any handler
            // of market URIs may take it.
            if(!TextUtils.isEmpty(marketPackage)){
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same query as getAppMarketPackages but returns only the resolved packages, without
     * the fallback list.
     */
    public static ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
        if (resolveList == null || resolveList.size() == 0) {
            return list;
        }

        int resolveInfoSize = resolveList.size();
        for (int i = 0; i < resolveInfoSize; i++) {
            String appPack = "";
            try {
                ResolveInfo info = resolveList.get(i);
                appPack = info.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(appPack)) {
                list.add(appPack);
            }
        }

        return list;
    }

}
