/*
 * Callback pair marking the start and the end of an operation.
 */
package app.listener;

public interface StateListener {
    void onStart();

    void onEnd();
}
