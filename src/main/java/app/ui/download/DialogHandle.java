package app.ui.download;

/**
 * Represents the handler of a dialog.
 */
public interface DialogHandle {

    /**
     * Dismiss the dialog.
     */
    void dismiss();

    /**
     * Return {@code true} if the dialog is presently showing.
     */
    boolean isShowing();
}
