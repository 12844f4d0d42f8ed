/*
 * Fluent builder for a dialog with a message, two buttons and a cancel listener. show returns a
 * handle that can dismiss it.
 */
package app.ui.download;

import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setPositiveButton(int btn, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int btn, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogBuilder setMessage(String msg);

    DialogBuilder setMessageId(int id);

    DialogHandle show();
}
