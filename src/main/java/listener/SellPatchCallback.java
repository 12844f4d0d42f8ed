/*
 * Callback with no arguments, run after a patch sale succeeds.
 */
package listener;

/**
 * 碎片出售成功
 */
public interface SellPatchCallback {
    void onSellSuccess();
}
