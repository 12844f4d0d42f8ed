/*
 * Compares floating-point values against a fixed absolute tolerance of 1e-6 rather than testing
 * exact equality. Float arguments are widened and checked against the same tolerance.
 */
package com.common.commonutils.utils;

/**
 * 双精度工具类
 */
public class DoubleUtils {

    private final static double EPSILON = 1e-6;

    private DoubleUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean equalsDouble(double x, double y) {
        return Math.abs(x - y) < EPSILON;
    }

    public static boolean equalsFloat(float x, float y) {
        return Math.abs(x - y) < EPSILON;
    }

    public static boolean isZeroDouble(double val) {
        return Math.abs(val) < EPSILON;
    }

    public static boolean isZeroFloat(float val){
        return  Math.abs(val) < EPSILON;
    }

}
