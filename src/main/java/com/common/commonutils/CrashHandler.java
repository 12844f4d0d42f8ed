/*
 * Acts as the process-wide uncaught exception handler: it logs the throwable, gathers app, build,
 * screen, memory, battery, storage, root and network details, and writes them as key=value lines
 * plus the stack traces to a timestamped file under the app's external files directory. It then
 * waits half a second, schedules an alarm that relaunches an activity by class name, and kills its
 * own process. One lazily created instance is held by a nested holder, and install must be called
 * before any of this runs.
 */
package com.common.commonutils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.common.commonutils.config.NetConfig;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.DeviceUtils;
import com.common.commonutils.utils.FileUtils;
import com.common.commonutils.utils.FormatUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.NetworkUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Relative name passed to getExternalFilesDir, which resolves it to a logs/crash folder inside
     * app-specific external storage and creates it if needed.
     */
    private static final String CRASH_LOG_DIR = "logs" + File.separator + "crash";

    /**
     * 收集设备信息。
     *
     * @param ctx Android 上下文
     * @return 返回一个包含设备信息的键值对映射
     */
    private Map<String, String> collectDeviceInfo(Context ctx) {
        // ArrayMap orders entries by key hash, so the saved log does not list keys in put order.
        Map<String, String> infos = new ArrayMap<>();
        infos.put("package", ctx.getPackageName());
        infos.put("app_version", AppUtils.getVersionName());

        infos.put("brand", Build.BRAND); // 设备品牌
        infos.put("device", Build.DEVICE); // 设备名称
        infos.put("model", Build.MODEL); // 设备型号
        infos.put("product", Build.PRODUCT); // 产品名称
        infos.put("sdk", String.valueOf(Build.VERSION.SDK_INT)); // SDK版本
        infos.put("release", Build.VERSION.RELEASE); // 发行版本
        infos.put("incremental", Build.VERSION.INCREMENTAL); // 内部修订版本

        infos.put("height", String.valueOf(ctx.getResources().getDisplayMetrics().heightPixels)); // 屏幕高度
        infos.put("width", String.valueOf(ctx.getResources().getDisplayMetrics().widthPixels)); // 屏幕宽度
        infos.put("device_orientation", String.valueOf(ScreenUtils.getScreenOrientation())); // 设备方向
        infos.put("screen_layout", String.valueOf(ScreenUtils.getScreenLayoutSize())); // 屏幕布局大小

        infos.put("vm_heap_size", FileUtils.formatByteSize(Runtime.getRuntime().totalMemory())); // 虚拟机堆大小
        // Used heap is total minus free: with 64 MB reserved and 16 MB free, this records 48 MB.
        infos.put("allocated_vm_size", FileUtils.formatByteSize(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())); // 虚拟机已用内存
        infos.put("vm_max_heap_size", FileUtils.formatByteSize(Runtime.getRuntime().maxMemory())); // 虚拟机最大可用内存
        infos.put("vm_free_heap_size", FileUtils.formatByteSize(Runtime.getRuntime().freeMemory())); // 虚拟机空闲内存
        infos.put("native_allocated_size", FileUtils.formatByteSize(Debug.getNativeHeapAllocatedSize())); // 本机堆已分配大小

        infos.put("battery_charging_status", DeviceUtils.getChargeStatus()); // 电池充电状态
        infos.put("battery_charging_via", DeviceUtils.getChargeSource()); // 充电来源

        infos.put("sdcard_status", StorageUtils.getExternalStorageStatus()); // SD卡状态
        infos.put("internal_memory_size", StorageUtils.getDataTotalSize()); // 内部存储大小
        infos.put("external_memory_size", StorageUtils.getExternalTotalSize()); // 外部存储大小
        infos.put("internal_free_space", StorageUtils.getDataAvailableSize()); // 内部可用空间
        infos.put("external_free_space", StorageUtils.getExternalAvailableSize()); // 外部可用空间

        infos.put("device_is_rooted", DeviceUtils.isRooted() ? "1" : "0"); // 设备是否被Root
        infos.put("network_mode", NetworkUtils.getDetailedNetworkType()); // 网络类型
        // A Locale built from the country code alone yields just that country's display name in
        // the default language, so a configuration country of CN becomes that country's name.
        infos.put("country", new Locale("", ctx.getResources().getConfiguration().locale.getCountry()).getDisplayCountry()); // 国家

        return infos;
    }

    /**
     * 将崩溃日志保存到文件。
     *
     * @param ctx    Android 上下文
     * @param infos  设备信息
     * @param ex     异常信息
     * @return 返回日志文件路径，失败时返回 null
     */
    private String saveCrashLog(Context ctx,
                                Map<String, String> infos,
                                Throwable ex
    ) {

        // 构建日志内容
        StringBuilder logBuilder = new StringBuilder();
        // 添加设备信息到日志内容
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            logBuilder.append(key).append("=").append(value).append("\n");
        }
        StringWriter writer = new StringWriter(); // 异常堆栈信息打印流
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace writes ex's full trace with its Caused by sections; the loop then prints
        // each cause as its own trace until getCause returns null.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        logBuilder.append(writer.toString());// 向输出流中写入异常堆栈信息
        // 保存文件
        try {
            // The name is 14 digits, to the second, so two crashes in one second share a name and
            // the later write replaces the file.
            String timeStamp = FormatUtils.getDateFormat("yyyyMMddHHmmss").format(new Date());// 将当前时间格式化
            String fileName = timeStamp + ".log"; //命名日志文件
            // 检查外部sdcard是否已安装
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Can be null when shared storage is unavailable; then nothing is written and null
                // is returned.
                File crashLogDirectory = ctx.getExternalFilesDir(CRASH_LOG_DIR);// 获取保存的目录
                // 创建文件输出流
                if (crashLogDirectory != null) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(new File(crashLogDirectory, fileName));
                        fos.write(logBuilder.toString().getBytes(NetConfig.CHARSET));
                    } catch (IOException e) {
                        LogUtils.logThrowable(e);
                    } finally {
                        if (fos != null) {
                            // An IOException from close escapes the inner block and reaches the
                            // outer catch, which logs it and returns null.
                            fos.close();
                        }
                    }
                    return crashLogDirectory.getPath() + File.separator + fileName;// 返回日志文件路径
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        return null;
    }

    /**
     * 未捕获异常时的处理方法。
     *
     * @param t 发生异常的线程
     * @param e 异常信息
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logged first, so the throwable is recorded even if collecting details or saving the file
        // throws.
        LogUtils.logThrowable(e);

        // The handler is bound to the main Looper; the restart runs directly on the crashing
        // thread, since that Looper may no longer be running.
        RestartHandler restartHandler = new RestartHandler();
        // Must run before the handleMessage call below, because the handler field stays null until
        // this assigns it.
        restartHandler.createHandler();

        Context ctx = AppUtils.getContext();
        Map<String, String> infos = collectDeviceInfo(ctx);
        this.saveCrashLog(ctx, infos, e);
        // 延迟0.5秒
        SystemClock.sleep(500);

        // 使应用重新启动。
        restartHandler.handler.handleMessage(restartHandler.handler.obtainMessage(0));
        // Ends the process once the alarm is set, so uncaughtException never returns and the next
        // launch comes from the alarm.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private CrashHandler() {
    }

    /**
     * INSTANCE is created when getInstance first touches this class; JVM class initialisation
     * makes that happen once even across threads.
     */
    private static class SingletonHolder {
        static CrashHandler INSTANCE = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandler.SingletonHolder.INSTANCE;
    }

    /**
     * 安装 CrashHandler。
     */
    public static void install() {
        // Replaces any earlier default handler; this class keeps no reference to it and does not
        // pass crashes on.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
    }

    public static class RestartHandler {
        Handler handler;

        RestartHandler() {
        }

        /**
         * 创建用于处理重启消息的 Handler。
         */
        public void createHandler() {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any exception here, such as the named class not being found, is swallowed so
                    // the caller still reaches killProcess.
                    try {
                        // Resolved by name at run time: the app's launcher activity.
                        Class<?> cls = Class.forName("com.sc.scpet.ui.activity.SplashActivity");
                        Intent intent = new Intent(AppUtils.getContext(), cls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AlarmManager mgr = (AlarmManager) AppUtils.getSystemService(Context.ALARM_SERVICE);
                        // Request code 0; FLAG_IMMUTABLE supplies the mutability flag newer
                        // Android releases require on every PendingIntent.
                        PendingIntent pi = PendingIntent.getActivity(AppUtils.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        // RTC with the current wall-clock time makes the alarm due at once; RTC
                        // does not wake a sleeping device.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), pi);
                    } catch (Exception ignored) {
                    }
                }
            };
        }
    }
}
