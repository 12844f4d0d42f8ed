/*
 * Starts activities and system intents. The startActivity and startActivityForResult variants
 * build an explicit Intent with ActivityStack's top activity as the package context and launch it
 * from that same activity. They attach extras either under the positional keys params1 to params4
 * or under names the caller supplies, so the receiving activity must read back the same keys and
 * types. callPhone and sendSms instead use the Activity passed in, and they print any failure
 * rather than throwing.
 */
package com.common.commonutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.common.commonutils.activity.ActivityStack;

import java.io.Serializable;

public class IntentUtils {

    public static void callPhone(Activity activity, String phoneNum) {
        try {
            // ACTION_CALL places the call directly instead of opening the dialer, which requires
            // the CALL_PHONE permission; a SecurityException from a missing grant is caught and
            // printed.
            Uri uri = Uri.parse("tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 无参数
    public static void startActivity(Class targetClazz) {
        // There is no try/catch here, so if getTopActivity returns null the Intent constructor
        // throws. The top activity is read twice, and both reads must return the same activity.
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithInts3(Class targetClazz, int time, int amount, int num) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        // Values are stored by position: time under params1, amount under params2 and num under
        // params3, to be read back with getIntExtra.
        intent.putExtra("params1", time);
        intent.putExtra("params2", amount);
        intent.putExtra("params3", num);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithInts4(Class targetClazz, int time, int amount, int num, int third) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", time);
        intent.putExtra("params2", amount);
        intent.putExtra("params3", num);
        intent.putExtra("params4", third);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithSerializable(Class targetClazz, Serializable serializable) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        // The value is stored through the Serializable overload, so the receiver must use
        // getSerializableExtra and cast back to the original type.
        intent.putExtra("params1", serializable);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithString(Class targetClazz, String params) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", params);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithIntExtra(Class targetClazz, String name, int params) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        // The caller chooses the key, and the receiving activity must call getIntExtra with the
        // same name.
        intent.putExtra(name, params);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithSerializableExtra(Class targetClazz, String name, Serializable params) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra(name, params);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithExtras(Class targetClazz, String name1, Serializable params1, String name2, String params2) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        // If name1 equals name2, the String overwrites the Serializable, because all extras share
        // one key-value bundle.
        intent.putExtra(name1, params1);
        intent.putExtra(name2, params2);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithBooleanExtra(Class targetClazz, String name, boolean isOk) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra(name, isOk);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityWithBoolean(Class targetClazz, boolean isPassed) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", isPassed);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void startActivityForResult(Class<?> targetClazz, int requestCode) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        // The result returns to the top activity's onActivityResult with this requestCode; a
        // negative requestCode makes Android start the activity without delivering a result.
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithSerializable(Class<?> targetClazz, Serializable serializable, int requestCode) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", serializable);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithSerializableInt(Class<?> targetClazz, Serializable serializable, int requestCode, int num) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", serializable);
        // The parameter order is serializable, requestCode, num, but num is the value stored as
        // params2, while requestCode only goes to startActivityForResult.
        intent.putExtra("params2", num);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithString(Class<?> targetClazz, String params, int requestCode) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", params);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithBoolean(Class<?> targetClazz, boolean isRefresh, int requestCode) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), targetClazz);
        intent.putExtra("params1", isRefresh);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    public static void sendSms(Activity activity, String phone, String content) {
        try {
            Uri uri = Uri.parse("smsto:" + phone);
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to phone. sms_body
            // prefills the text and is left out when content is null. If no app can handle the
            // intent, the ActivityNotFoundException is caught and printed.
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            if (content != null) {
                it.putExtra("sms_body", content);
            }
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
