/*
 * Keeps app values in one private SharedPreferences file, picking the typed getter or setter from
 * the runtime type of the default or the value. Boolean, Integer, Long and Float keep their type,
 * any other value is stored as its toString() text, and null deletes the key. putObject and
 * getObject are a separate pair: the object is Java-serialized, Base64-encoded and stored as a
 * string, then decoded and deserialized on read. Writes use apply(), which updates memory at once
 * and writes to disk in the background.
 */
package com.common.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.commonutils.cipher.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具类：按默认值的类型读写，对象（Serializable）序列化后以 Base64 存储
 */
public class SpUtils {

    /**
     * Every method uses this one file name, so renaming it leaves values stored earlier unread in
     * the old file.
     */
    private static final String SP_NAME = "common_sp";

    private SpUtils() {
    }

    private static SharedPreferences getSp() {
        // Fetched through the application context from AppUtils on every call; the platform hands
        // back the same instance for the same name.
        return AppUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The default's type decides which getter runs, so get("count", 0) calls getInt and
        // returns an Integer. A Double or other default falls to getString with its toString()
        // text, so the result is then a String. Reading a key that was stored under another type
        // makes SharedPreferences throw ClassCastException.
        SharedPreferences sp = getSp();
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        // The value's runtime type picks the setter, so read a value back with a default of the
        // same type, for example put("n", 5L) then get("n", 0L); doubles and other objects come
        // back only as text.
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 读取 putObject 存的对象，没有或无法读出时返回 null
     */
    public static Object getObject(String key) {
        String text = getSp().getString(key, null);
        // A missing key returns null before any decoding is tried.
        if (text == null) {
            return null;
        }
        // Undoes putObject: Base64 text becomes bytes, then readObject; the stored object's class
        // must still load and match.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Util.decodeBase64(text)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    /**
     * 存一个 Serializable 对象（null 删除该键）
     */
    public static void putObject(String key, Object object) {
        if (object == null) {
            getSp().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream into the byte buffer before toByteArray reads it.
            out.close();
            getSp().edit().putString(key, Base64Util.encodeToString(bytes.toByteArray())).apply();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
