/*
 * Process-wide singleton holding one int status; volatile makes a write on one thread visible to
 * reads on others.
 */
package com.common.commonutils.common;

/**
 * 应用所处的阶段（启动页设为 2）
 */
public class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    private volatile int status;

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
