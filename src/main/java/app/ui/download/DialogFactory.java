/*
 * Supplies dialog builders for a context and reports whether dialogs are enabled.
 */
package app.ui.download;

import android.content.Context;

public interface DialogFactory {
    boolean isDialogEnabled();

    DialogBuilder createDialogBuilder(Context ctx);
}
