/*
 * Application entry point that stores itself as a static singleton, installs MultiDex, and on
 * create computes static device flags (product model, overlay permission, newer-ROM vendors,
 * ColorOS) before SDK initialisation and PetManager setup. It also keeps a synchronized list of
 * activities and holds helpers that start the locker service.
 */
package com.sc.scpet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.sc.scpet.service.BaseService;
import com.sc.scpet.service.LockerService;
import com.sc.scpet.tools.LockerSettings;
import com.sc.scpet.tools.RomUtils;
import com.common.commonutils.utils.SystemPropertiesUtils;

import java.io.File;
import java.util.ArrayList;


public class PetApplication extends Application {


    /**
     * Guarded by synchronizing on the list itself in addActivity and removeActivity.
     */
    private ArrayList<Activity> activities = new ArrayList();
    private static PetApplication instance;


    /**
     * Any message delivered here starts the locker service through BaseService; the message
     * content is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            BaseService.startLockerService(getApplicationContext(),"MyApplication.onCreate");
            return false;
        }
    });


    public PetApplication() {
        // Set in the constructor, so getInstance returns non-null as soon as the application
        // object exists.
        instance = this;
    }

    public static boolean isSpecialRom;

    public static boolean isNewAndroidRom;

    public static boolean isR9Plus;

    public static boolean overlayAllowed;

    public static void checkProductModel(){
        String model = SystemPropertiesUtils.get("ro.build.product");
        isR9Plus = false;
        if (!TextUtils.isEmpty(model)) {
            // Matches case-insensitively on the prefix r9plus; an empty property leaves isR9Plus
            // false.
            isR9Plus = model.toLowerCase().startsWith("r9plus");
        }
    }

    public static void checkSpecialRom() {
        // Only ever sets the flag to true; on other ROMs it keeps its default false.
        if (RomUtils.isColorOs3()) { isSpecialRom = true; }
    }

    public static void checkOverlayPermission() {
        // When enabled on ColorOS 3 or MIUI V9+, overlayAllowed keeps whatever value it already
        // had.
        if (!LockerSettings.isEnabled()) {
            overlayAllowed = false;
        } else if (!RomUtils.isColorOs3() && !RomUtils.isMiuiV9OrAbove()) {
            overlayAllowed = true;
        }
    }

    public static void checkNougatRom() {
        isNewAndroidRom = false;

        // Devices below API 25 (N_MR1) always report false; at or above it, only the listed
        // vendors set true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) { return; }

        if (RomUtils.isVivo()
                || RomUtils.isMiui()
                || RomUtils.isNubia()
                || RomUtils.isHuawei()
                || RomUtils.isMotorola()
                ) {
            isNewAndroidRom = true;
        }
    }

    private void startLockerService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second before starting; on ColorOS with API above 18 failures are
                    // swallowed, elsewhere they propagate on this thread.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

                if (RomUtils.isColorOsPresent() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        LockerService.startLocker(PetApplication.this);
                    } catch (Exception e) {
                    }
                } else {
                    LockerService.startLocker(PetApplication.this);
                }
            }
        }).start();
    }

    public static PetApplication getInstance(){
        return instance;
    }

    public File getExternalDir(){
        File externalFilesDir = null;

        // Returns null if the call throws, and getExternalFilesDir itself can return null when
        // external storage is unavailable.
        try{
            externalFilesDir = getExternalFilesDir(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return externalFilesDir;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super.attachBaseContext, since installation needs the attached context.
        MultiDex.install(this);
    }

    public void addActivity(Activity activity){
        synchronized (activities){
            activities.add(activity);
        }
    }

    public void initSdk(){
        InitializeUtils.initSDK(this);
    }

    public void removeActivity(Activity activity){
        synchronized (activities){
            activities.remove(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static flags are computed before SDK setup, and PetManager is initialized last.
        checkProductModel();
        checkOverlayPermission();
        checkNougatRom();
        checkSpecialRom();
        InitializeUtils.initWhenApplicationCreate(this);

        PetManager.getInstance().init(getApplicationContext());

    }



}
