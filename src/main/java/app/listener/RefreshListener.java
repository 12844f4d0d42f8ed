/*
 * Single-method callback invoked through onCheckedIn; implementers decide what to refresh.
 */
package app.listener;

public interface RefreshListener {
    void onCheckedIn();
}
