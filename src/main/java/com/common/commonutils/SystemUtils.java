/*
 * Small device helpers: a clipboard copy with a confirmation toast, a deep copy through Java
 * serialization, a mobile-number pattern check and a camera-flash feature probe.
 */
package com.common.commonutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SystemUtils {

    /**
     * Matches exactly 11 digits: one of the listed three-digit prefixes plus eight more. Example:
     * 13812345678 passes through 138, while 15412345678 fails because 15[0-35-9] excludes 154.
     */
    private static String phonePattern = "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";

    public static void copyToClipboard(Context context, String text){
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData cd = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(cd);
        UiUtils.showShortToast(context, "已复制到剪贴板");
    }

    /**
     * Writes src to an in-memory stream and reads it back, which yields a new object graph that
     * the caller must cast. src and everything it references must be Serializable, or writeObject
     * throws NotSerializableException.
     */
    public static Object deepCopy(Object src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return in.readObject();
    }

    public static boolean isValidPhone(String phone) throws PatternSyntaxException {

        // The pattern is recompiled on each call, and a null phone makes matcher throw
        // NullPointerException.
        Pattern p = Pattern.compile(phonePattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean hasCameraFlash(PackageManager pm) {
        boolean flag = false;

        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    // Looks only for this feature name; a null manager or a null feature array
                    // leaves the result false.
                    if (f != null && "android.hardware.camera.flash".equals(f.name)) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

}
