/*
 * Identifies the device maker and vendor ROM from Build fields and from system properties read
 * through SystemPropertiesUtils. For several ROMs it also checks whether the version reaches a
 * threshold. Those thresholds are compared as the longs returned by LockerSettings.parseVersion.
 * Most checks swallow exceptions and report false, so a missing or malformed property reads as a
 * negative answer rather than an error.
 */
package com.sc.scpet.tools;

import android.text.TextUtils;

import com.common.commonutils.utils.SystemPropertiesUtils;

public class RomUtils {
    /**
     * Case-insensitive substring match on any of manufacturer, brand or model.
     */
    public static boolean isHuawei() {
        try {
            if (android.os.Build.MANUFACTURER.toLowerCase().contains("huawei")
                    || android.os.Build.BRAND.toLowerCase().contains("huawei")
                    || android.os.Build.MODEL.toLowerCase().contains("huawei")) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isMiuiV5Or6() {
        // An absent property falls back to "unkonw", which matches neither V5 nor V6.
        String prop = SystemPropertiesUtils.getWithDefault("ro.miui.ui.version.name", "unkonw");
        boolean isV5Or6 = prop.equalsIgnoreCase("V5") || prop.equalsIgnoreCase("V6");
        // A V5 or V6 name alone is not enough; the build number must also pass isMiuiBuildNewer.
        if(isV5Or6){
            return isMiuiBuildNewer();
        }
        return false;
    }

    public static boolean isMeizu() {
        if (android.os.Build.BRAND.toLowerCase().contains("meizu")) {
            return true;
        }
        return false;
    }

    public static boolean isMiui() {
        // Any non-empty MIUI version name counts, whatever its value.
        return !TextUtils.isEmpty(SystemPropertiesUtils.get("ro.miui.ui.version.name"));
    }

    public static boolean isColorOs3() {
        try {
            String v = SystemPropertiesUtils.get("ro.build.version.opporom");
            long myVersion = LockerSettings.parseVersion(v);
            long specIproVersion = LockerSettings.parseVersion("3.0.0");
            // A -1 result for the reference version makes the check fail outright.
            if (specIproVersion == -1) {
                return false;
            }

            if (myVersion >= specIproVersion) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isSamsung() {
        // Exact, case-sensitive match; isVivo compares the same way.
        if ("samsung".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isVivo() {
        return ("vivo".equals(android.os.Build.MANUFACTURER));
    }

    public static boolean isNubia() {
        try {
            // Requires the exact, case-sensitive name "nubiaUI".
            if (SystemPropertiesUtils.get("ro.build.nubia.rom.name").equals("nubiaUI")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isMotorola() {
        try {
            // Uses the ro.product.brand property rather than Build.BRAND.
            if (SystemPropertiesUtils.get("ro.product.brand").toLowerCase().equals("motorola")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isMiuiV7() {
        if (SystemPropertiesUtils.getWithDefault("ro.miui.ui.version.name", "unkonw").equalsIgnoreCase("V7")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiV9OrAbove() {
        // Unlike the other version checks, this one has no -1 guard.
        long myVersion = LockerSettings.parseVersion(SystemPropertiesUtils.getWithDefault("ro.miui.ui.version.name", "unkonw"));
        long specIproVersion = LockerSettings.parseVersion("V9");
        return myVersion >= specIproVersion;
    }

    public static boolean isMiuiV6() {
        if (SystemPropertiesUtils.getWithDefault("ro.miui.ui.version.name", "unkonw").equalsIgnoreCase("V6")) {
            return true;
        }
        return false;
    }

    /**
     * @return true if have new version
     */
    public static boolean isMiuiBuildNewer() {
        // Decides whether the incremental build string is at or past a fixed MIUI build. It tries
        // three rules in order: a JLB-prefixed numeric build, then a list of known prefixes or the
        // exact target, then a dot-by-dot numeric comparison with the target.
        try {
            String miuiBuildVersion = SystemPropertiesUtils.getWithDefault("ro.build.version.incremental", "unkonw");
            if (TextUtils.isEmpty(miuiBuildVersion)) {
                return false;
            }
            String targetBuildVersion = "3.3.29";
            if (miuiBuildVersion.startsWith("JLB")) {
                // The text after "JLB" is parsed as a float: "JLB22" gives 22 and passes, while
                // "JLB21.5" fails. Non-numeric text throws and ends in false.
                float version = Float.valueOf(miuiBuildVersion.substring(3, miuiBuildVersion.length()));
                if (version >= 22) {
                    return true;
                }
                return false;
            } else if (miuiBuildVersion.equals(targetBuildVersion) //3.3.29
                    || miuiBuildVersion.startsWith("JHACNA")
                    || miuiBuildVersion.startsWith("HBJ")
                    || miuiBuildVersion.startsWith("JXCCN")
                    || miuiBuildVersion.startsWith("KXDCNB")
                    || miuiBuildVersion.startsWith("JHBCNB")
                    || miuiBuildVersion.startsWith("JHECN")
                    || miuiBuildVersion.startsWith("JHCCN")) {
                return true;
            }
            String[] myBuild = miuiBuildVersion.split("\\.");
            String[] specBuild = targetBuildVersion.split("\\.");
            if (myBuild.length > specBuild.length) {
                return true;
            } else {
                if (specBuild.length > myBuild.length) {
                    return false;
                }
            }

            // Equal counts compare left to right: "3.4.1" passes at 4 > 3 and "3.3.28" fails at 28
            // < 29. All-equal segments fall through to false, and a non-numeric segment throws and
            // gives false.
            for (int i = 0; i < myBuild.length; i++) {
                int my = Integer.valueOf(myBuild[i]);
                int spec = Integer.valueOf(specBuild[i]);
                if (my > spec) {
                    return true;
                } else if (my < spec) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isFuntouch3() {
        try {
            // Both Funtouch checks first require an OS name starting with "funtouch" in any case.
            // They differ only in the threshold, 3.0 versus 2.5.
            if (!SystemPropertiesUtils.get("ro.vivo.os.name").toLowerCase().startsWith("funtouch")) {
                return false;
            }
            String romVersion = SystemPropertiesUtils.get("ro.vivo.os.version");
            long myVersion = LockerSettings.parseVersion(romVersion);
            long specIproVersion = LockerSettings.parseVersion("3.0");
            if (specIproVersion == -1) {
                return false;
            }

            if (myVersion >= specIproVersion) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isFuntouch25() {
        try {
            if (!SystemPropertiesUtils.get("ro.vivo.os.name").toLowerCase().startsWith("funtouch")) {
                return false;
            }
            String romVersion = SystemPropertiesUtils.get("ro.vivo.os.version");
            long myVersion = LockerSettings.parseVersion(romVersion);
            long specIproVersion = LockerSettings.parseVersion("2.5");
            if (specIproVersion == -1) {
                return false;
            }

            if (myVersion >= specIproVersion) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean is360Ui() {
        try {
            if (SystemPropertiesUtils.get("ro.build.uiversion").toLowerCase().startsWith("360ui")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isZuk() {
        try {
            String brand = android.os.Build.BRAND;
            if (brand != null && brand.toLowerCase().equals("zuk")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isNubiaUi4() {
        try {
            if (SystemPropertiesUtils.get("ro.build.nubia.rom.name").equals("nubiaUI")) {
                // The version comes from ro.build.rom.id, with "unkonw" when the property is
                // absent.
                String v = SystemPropertiesUtils.getWithDefault("ro.build.rom.id", "unkonw");
                long specVersion = LockerSettings.parseVersion("4.0");
                if (specVersion == -1) {
                    return false;
                }
                long myVersion = LockerSettings.parseVersion(v);
                if (myVersion >= specVersion) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isEmui5OrAbove() {
        try {
            String emui = SystemPropertiesUtils.get("ro.build.version.emui").trim();
            if (emui != null) {
                // Only the part after the first underscore is compared, so "EmotionUI_5.0.1"
                // compares "5.0.1" with "5.0". A value without an underscore returns false.
                int index = emui.indexOf('_');
                if (index != -1) {
                    String v = emui.substring(index + 1, emui.length());
                    new StringBuilder().append(v).append(", index = ").append(index);
                    String spec = "5.0";
                    long specVersion = LockerSettings.parseVersion(spec);
                    long myVersion = LockerSettings.parseVersion(v);
                    if (myVersion >= specVersion) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFlyme5() {
        // Matches "flyme 5", with the space, in any case and anywhere in the display build string.
        return android.os.Build.DISPLAY.toLowerCase().contains("flyme 5");
    }

    public static boolean isMeizuMx() {
        String device = android.os.Build.DEVICE;
        if (device == null) {
            return false;
        }
        // Device names containing mx3 or mx4 in any case match; a null device gives false.
        return (device.toLowerCase().contains("mx3".toLowerCase())
                || device.toLowerCase().contains("mx4".toLowerCase()));
    }

    public static boolean isColorOs2() {
        try {
            long myVersion = LockerSettings.parseVersion(SystemPropertiesUtils.get("ro.build.version.opporom"));
            // Same test as isColorOs3, with a threshold of 2.0.0.
            long specIproVersion = LockerSettings.parseVersion("2.0.0");
            if (specIproVersion == -1) {
                return false;
            }

            if (myVersion >= specIproVersion) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isYunOs() {
        try {
            String vendor = SystemPropertiesUtils.get("ro.sys.vendor");
            if (vendor != null && vendor.toLowerCase().contains("yunos")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isColorOsPresent() {
        try {
            // Only checks that the ColorOS version property is non-empty.
            return !TextUtils.isEmpty(SystemPropertiesUtils.get("ro.build.version.opporom"));
        } catch (Exception e) {
        }
        return false;
    }
}
