/*
 * Maps a pull distance to a damped offset: it follows the finger up to total, then slows and stops
 * at twice total.
 */
package com.common.commonutils.fragment.refresh;

/**
 * 阻尼计算器
 * <p>
 * Damping Factor : 阻尼系数
 * </p>
 */

public class DampingCalculator implements OffsetCalculator {
    @Override
    public float calculateOffset(float offset, float total) {
        float MIN_DAMPING_DISTANCE = total;
        float mPullPercent = Math.min(1, Math.abs(offset / MIN_DAMPING_DISTANCE));
        // With total 100: offset 50 gives 50, 200 gives 175, and 300 or more gives 200; the result
        // is truncated to a whole number.
        double dSliding = Math.max(0, Math.min((Math.abs(offset) - MIN_DAMPING_DISTANCE), MIN_DAMPING_DISTANCE * 2) / MIN_DAMPING_DISTANCE) / 4;
        double pow = Math.pow(dSliding, 2);
        float dampingFactor = 2;
        float MAX_DRAG_DISTANCE = 2 * MIN_DAMPING_DISTANCE;
        return (int) (MIN_DAMPING_DISTANCE * mPullPercent + (float) (dSliding - pow) * dampingFactor * MAX_DRAG_DISTANCE);
    }
}
