package com.common.commonutils.fragment.refresh;

/**
 * Turns a pull distance and a reference total into a displayed offset.
 */
public interface OffsetCalculator {
    float calculateOffset(float offset, float total);
}
