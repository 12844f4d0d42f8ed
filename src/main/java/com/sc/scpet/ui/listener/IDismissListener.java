/*
 * Callback for a dismissed choice; it is Serializable so it can be stored in a Bundle.
 */
package com.sc.scpet.ui.listener;

import java.io.Serializable;

public interface IDismissListener extends Serializable {
    void dismiss(boolean silent);
}
