package com.common.commonutils.fragment.refresh;

/**
 * Reports whether a refresh may start at this moment.
 */
public interface RefreshChecker {
    boolean canRefresh();
}
