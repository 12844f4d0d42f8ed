/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class.
 * The static initializer resolves its get(String) and get(String, String) methods once, and get
 * and getWithDefault then invoke them statically. If the lookup fails, the Method fields stay
 * null. Each call then throws NullPointerException inside its own try, and the methods return an
 * empty string.
 */
package com.common.commonutils.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统属性工具类
 */
public class SystemPropertiesUtils {

    private static final String CLASS_NAME = "SystemProperties";

    /**
     * Stays null when the class or method lookup in the static block fails.
     */
    private static Method getWithDefaultMethod;
    private static Method getMethod;

    static {
        Class<?> classType = null;
        try {
            classType = Class.forName("android.os.SystemProperties");
            getWithDefaultMethod = classType.getDeclaredMethod("get", new Class<?>[]
                    {String.class, String.class});
            getMethod = classType.getDeclaredMethod("get", new Class<?>[]
                    {String.class});
            StringBuilder builder = new StringBuilder();
            builder.append(CLASS_NAME + "  ").append("sysPropGetWithDefault= ")
                    .append(getWithDefaultMethod).append(",sysPropGet=")
                    .append(getMethod);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" whenever the reflective call throws; otherwise returns whatever the invoked
     * method gives back.
     */
    public static String get(String key) {
        String value = "";
        try {
            value = (String)getMethod.invoke(null, key);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append(CLASS_NAME).append(" 1  ").append("key=")
                .append(key).append(" value=").append(value);
        return value;
    }

    /**
     * On any failure this returns "" rather than def, so def reaches the caller only through a
     * successful invoke.
     */
    public static String getWithDefault(String key, String def) {
        String value = "";
        try {
            value = (String)getWithDefaultMethod.invoke(null,
                    new Object[]{key, def});
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new StringBuilder().append(CLASS_NAME).append(" 2 ").append("key=").append(key)
                .append(" value= ").append(value);
        return value;
    }
}
