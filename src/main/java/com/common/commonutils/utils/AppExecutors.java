/*
 * Lazily created singleton that sends work to three kinds of threads: a fixed pool owned here, the
 * shared architecture-components IO executors, and the main thread through one Handler. Callers
 * get the instance from getInstance and then either submit runnables through it or fetch the
 * executor or handler to use directly.
 */
package com.common.commonutils.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建一个全局的管理不同事务线程池的类
 */
@SuppressLint("RestrictedApi")
public final class AppExecutors {

    /**
     * Bound to the main looper when the singleton is built, so runnables posted through it run on
     * the UI thread whatever the caller's thread; removeMainCallbacks can only cancel runnables
     * posted through this same handler.
     */
    private  volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor threadPool;

    private AppExecutors() {
        // Fifty threads are reused for every executeOnThreadPool call; further tasks wait in the
        // pool's unbounded queue until a thread frees up.
        threadPool = Executors.newFixedThreadPool(50);
    }

    /**
     * 获取单例对象
     *
     * @return 返回单例对象
     */
    @NonNull
    public static AppExecutors getInstance() {
        return SingletonHolder.instance;
    }

    public void executeOnDiskIO(@NonNull Runnable command) {
        // Delegates to the process-wide ArchTaskExecutor, not to threadPool, so this work does not
        // compete with the fifty pool threads.
        ArchTaskExecutor.getInstance().executeOnDiskIO(command);
    }

    public void executeOnThreadPool(@NonNull Runnable command) {
        threadPool.execute(command);
    }

    /**
     * 获取IO线程池
     *
     * @return 返回IO线程池
     */
    @NonNull
    public Executor getIOExecutor() {
        return ArchTaskExecutor.getIOThreadExecutor();
    }

    /**
     * 获取工作线程池
     *
     * @return 返回工作线程池
     */
    @NonNull
    public Executor getThreadPool() {
        return threadPool;
    }

    @NonNull
    public ExecutorService createSingleThreadExecutor() {
        // Each call makes a new executor that the caller owns; nothing here keeps a reference to
        // it or shuts it down.
        return Executors.newSingleThreadExecutor();
    }

    /**
     * 获取MainHandler
     *
     * @return MainHandler
     */
    @NonNull
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 判断是否在主线程
     *
     * @return true 为在主线程，false不在主线程
     */
    public boolean isMainThread() {
        // Compares the main looper's thread with the current one, so it works on any thread, even
        // one without a looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 清除等待
     *
     * @param runnable 要清除的对象
     */
    public void removeMainCallbacks(@NonNull Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 放到主线程执行
     *
     * @param runnable 要执行的Runnable
     */
    public void postToMain(@NonNull Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 主线程延时执行
     *
     * @param runnable    要执行的Runnable
     * @param delayMillis 延时时间
     */
    public void postDelayedToMain(@NonNull Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }



    /**
     * 单例Holder
     */
    private static class SingletonHolder {
        /**
         * The holder is only initialized on the first getInstance call, so creation is lazy and
         * made thread-safe by class initialization.
         */
        static AppExecutors instance = new AppExecutors();
    }
}
