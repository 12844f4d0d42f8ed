/*
 * A process-wide singleton that holds no pool of its own; it hands out the worker executor owned
 * by AppExecutors.
 */
package com.common.commonutils.utils;

import java.util.concurrent.Executor;

/**
 * 网络请求用的线程池：即 AppExecutors 的工作线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return AppExecutors.getInstance().getThreadPool();
    }
}
