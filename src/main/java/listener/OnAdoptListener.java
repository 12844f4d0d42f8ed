/*
 * Callback with no arguments, run after an adoption has succeeded.
 */
package listener;

/**
 * 魔盒领养成功
 */
public interface OnAdoptListener {
    void onAdopt();
}
