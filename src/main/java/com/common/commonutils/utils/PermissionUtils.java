/*
 * Permission and app-op queries for the current app, all made through AppUtils.getContext, so
 * AppUtils.init must have run first. checkOp returns the raw mode code from the app-ops service,
 * or -1 below API 19 or when reflection fails. The two list methods read the permissions the
 * manifest requests and split them by the result of checkCallingOrSelfPermission.
 */
package com.common.commonutils.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PermissionUtils {

    private PermissionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Unlike AppUtils.checkOpAllowed, it finds checkOp with getDeclaredMethod on the service
     * object's runtime class and passes Binder.getCallingUid, which outside an incoming binder
     * call is this process's own uid. Callers compare the result with AppOpsManager mode
     * constants; -1 means no answer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int checkOp(int op) {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= 19) {
            Object object = AppUtils.getContext().getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return (int) lMethod.invoke(object, op, Binder.getCallingUid(), AppUtils.getContext().getPackageName());
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns a new list of requested permissions that are currently denied: null only when the
     * package info is null, an empty list when nothing is denied or the lookup throws.
     */
    public static List<String> getDeniedPermissions() {
        //PERMISSION_GRANTED = 0
        //PERMISSION_DENIED = -1;
        List<String> permissionList = null;
        PackageManager pm = AppUtils.getContext().getPackageManager();
        permissionList = new ArrayList<>();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return null;
            }
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    // checkCallingOrSelfPermission answers only GRANTED or DENIED, so this method
                    // and getGrantedPermissions split the requested permissions into two disjoint
                    // lists.
                    int permBool = AppUtils.getContext().checkCallingOrSelfPermission(permission);
                    if (permBool == PackageManager.PERMISSION_DENIED) {
                        permissionList.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return permissionList;
    }

    /**
     * Mirror of getDeniedPermissions with the test reversed; it has the same null and empty-list
     * cases.
     */
    public static List<String> getGrantedPermissions() {
        //PERMISSION_GRANTED = 0
        //PERMISSION_DENIED = -1;
        List<String> permissionList = null;
        PackageManager pm = AppUtils.getContext().getPackageManager();
        permissionList = new ArrayList<>();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return null;
            }
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    int permBool = AppUtils.getContext().checkCallingOrSelfPermission(permission);
                    if (permBool == PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable(e);
        }
        return permissionList;
    }

}
