/*
 * Static helpers around the package manager, activity manager and app-ops service, mostly reading
 * the state of this app or of other installed packages. init must run first: it stores the
 * Application that checkOpAllowed, getAppName, getPackageName, getResources, getSystemService,
 * getProcessName and the version lookups dereference, so before init these throw
 * NullPointerException while getApplication and getContext return null. Lookups that hit
 * NameNotFoundException log or print it and fall back to null, zero or an empty string. launchApp
 * combines getPackageContext and getLaunchIntent to start another package's launcher activity.
 */
package com.common.commonutils.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * APP相关工具类
 */
@SuppressWarnings("unused")
public class AppUtils {


    /**
     * Set only by init and stays false until init runs.
     */
    private static boolean debug = false;
    /**
     * Set only by init; the source for getContext and every helper that uses this app's own
     * package.
     */
    private static Application application;
    private static String cachedProcessName;
    public static final int API_NOUGAT = Build.VERSION_CODES.N;

    /**
     * Throwing keeps the class static-only, even if someone constructs it by reflection.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Calls AppOpsManager.checkOp through reflection for operation code op with this process's uid
     * and package name, and returns true only when the mode is MODE_ALLOWED. Below API 19 it logs
     * a message and returns false; any exception from the lookup, the call or unboxing the result
     * is logged and also yields false.
     */
    public static boolean checkOpAllowed(int op) {
        //AppOps 需API>=K
        String result = "Below API 19 cannot invoke!";
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Comes from getPackageName, so it is null if that package lookup fails, and checkOp then
        // receives a null package.
        String ct = getPackageName();

        if (currentApiVersion >= 19) {
            int uid = android.os.Process.myUid();
            AppOpsManager appOpsManager = (AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Object obj = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class).invoke(appOpsManager, op, uid, ct);
                return ((Integer) obj) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                return false;
            }
        } else {
            LogUtils.logObject(result);
            return false;
        }
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        try {
            // Needs init to have run, since application is dereferenced before the try block can
            // catch anything.
            PackageManager packageManager = application.getPackageManager();
            // The lookup key is this app's package name. If the lookup fails,
            // NameNotFoundException is logged and null is returned.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);
            if (applicationInfo != null) {
                return (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return null;
    }

    /**
     * Builds a MAIN/LAUNCHER intent, lists every launcher activity on the device and takes the
     * first whose package equals packageName. For a package with launcher activity X, the result
     * is that same intent made explicit for packageName/X; with no match it returns null.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK allows starting it from a non-activity context such as the package context in
        // launchApp; RESET_TASK_IF_NEEDED returns an existing task to its root state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        String className = null;
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                className = info.activityInfo.name;
                // Stops at the first match, so a package declaring several launcher activities
                // gets the first one listed.
                break;
            }
        }
        // isEmpty also covers null, which is the no-match case.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 获取渠道ID
     */
    public static String getChannel() {
        // Without init there is no package manager to read, so this returns an empty string
        // instead of throwing.
        if (application == null) {
            return "";
        }
        String channel = "";
        try {
            PackageManager pm = application.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    // Reads the UMENG_CHANNEL meta-data key as a string; if that is null or empty
                    // it is re-read as an int, so a numeric value 100 in the manifest yields
                    // "100", and a missing key yields "0" because getInt defaults to zero.
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    if (TextUtils.isEmpty(channel)) {
                        channel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the stack trace is printed and the empty string set above is
            // returned.
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public static Context getContext() {
        return application;
    }

    /**
     * 返回给定进程号的进程名
     */
    public static String getProcessName() {
        // Scans the running processes for the one whose pid matches this process and returns its
        // name; null when the activity manager is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Returns the given context itself for its own package; otherwise a context for the other
     * package with its code loaded and security checks ignored, or null after printing the trace
     * when that package is not installed.
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        if (context.getPackageName().equals(packageName)) {
            pkgContext = context;
        } else {
            // Create a context for the package
            try {
                pkgContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 获取当前应用的包名
     */
    public static String getPackageName() {
        // Goes through PackageManager instead of returning application.getPackageName() directly;
        // the name is the same unless the lookup throws, in which case null is returned.
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return null;
    }

    /**
     * 获取Resources
     *
     * @return Resources
     */
    public static Resources getResources() {
        return application.getResources();
    }

    /**
     * 获取SystemService
     *
     * @param name 系统服务名称
     * @return SystemService
     */
    public static <T> T getSystemService(String name) {
        // Unchecked cast: the caller chooses T, and a wrong choice shows up as a
        // ClassCastException where the result is assigned, not inside this method.
        return (T) application.getSystemService(name);
    }

    /**
     * 获取版本号(内部识别号)
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Read from the installed package at run time, using the deprecated int versionCode; it
        // stays 0 if the lookup fails.
        String packageName = application.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo pi = application.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return versionCode;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName() {
        try {
            // Returns the installed package's version name, or null after logging if the lookup
            // fails.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return null;
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     * @param isDebug 是否是Debug模式
     */
    public static void init(final Application context, boolean isDebug) {
        // Calling init again replaces the stored Application and debug flag and runs the logger
        // setup again.
        AppUtils.application = context;
        AppUtils.debug = isDebug;
        LogUtils.initLogger();
    }


    /**
     * 是否是DeBug模式
     *
     * @return True为DeBug模式
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 某个Activity是否存在栈中
     *
     * @param context 上下文
     * @param cls     类
     * @return 存在栈中为true, 反之false
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        // A null context gives false before any system service is touched.
        if (context == null) {
            return false;
        }

        // resolveActivity returns null when cls is not a declared activity, and then the result is
        // false without querying tasks.
        ComponentName component = new Intent(context, cls).resolveActivity(context.getPackageManager());
        if (component != null) {
            // Only the ten most recent tasks are scanned, and only each task's base activity is
            // compared, so an activity above the root of a stack is not found; getRunningTasks is
            // deprecated and limited to the caller's own tasks on newer platform versions.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                // baseActivity is compared on all API levels.
                if (component.equals(taskInfo.baseActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With suffix ":push", the result is true only when the first foreground process listed is
     * named like "app:push".
     */
    public static boolean isProcessForeground(Context context, String suffix) {

        // A missing activity manager or process list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runProcesses = am.getRunningAppProcesses();
        if (runProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runProcesses) {
            // Only the first process with foreground importance is checked. The result is whether
            // its name ends with the given suffix string.
            if (proInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return proInfo.processName.endsWith(suffix);
            }
        }
        return false;
    }


    /**
     * Compares the fully qualified name of cls with the class name of the top activity of the
     * single most recent task; null arguments, a missing manager or an empty task list give false.
     */
    public static boolean isTopActivity(Context context, Class cls) {
        if (context != null && cls != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }

            // Only the topmost task is inspected.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            String className = cls.getName();
            if (taskInfo != null && taskInfo.size() > 0) {
                ComponentName componentName = taskInfo.get(0).topActivity;
                return componentName != null && className.equals(componentName.getClassName());
            }
        }
        return false;
    }

    /**
     * 是否为Root
     *
     * @return True为Root
     */
    public static boolean isRooted() {
        // A su binary in one of the usual places.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            // Only the file's existence is checked; nothing is executed.
            if (FileUtils.fileExists(dir + "su")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否安装了QQ
     */
    public static boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Fetches every installed package and compares names one by one; isWeChatInstalled does
        // the same for its own package name.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某个服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Compares className with the class name of each running service in any process.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();
        while (l.hasNext()) {
            ActivityManager.RunningServiceInfo si = l.next();
            // The loop keeps going after a match, so the result is true if any entry matches.
            if (className.equals(si.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a chat through a custom-scheme URI when the install check passes; otherwise a toast
     * asks the user to install or update the app.
     */
    public static void openQQChat(Context context) {
        if (isQQInstalled(context)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890")));
        } else {
            ToastUtils.show("您的QQ版本过低或您当前未安装QQ,请安装最新版QQ后再试");
        }
    }

    /**
     * 启动APP
     */
    public static boolean launchApp(Context context, String pkgName) {
        // Returns false without starting anything when either the package context or the launcher
        // intent is null; the intent carries NEW_TASK, which lets a package context start it.
        Context packageContext = null;
        Intent launchIntent = null;
        boolean isLaunched = true;
        packageContext = getPackageContext(context, pkgName);
        launchIntent = getLaunchIntent(context, pkgName);
        if (packageContext == null || launchIntent == null) {
            isLaunched = false;
        } else {
            packageContext.startActivity(launchIntent);
        }
        return isLaunched;
    }


}
