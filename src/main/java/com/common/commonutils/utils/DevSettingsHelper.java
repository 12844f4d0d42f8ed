/*
 * Starts the system Settings developer options activity by explicit component name; the new-task
 * flag lets it launch from a non-activity context.
 */
package com.common.commonutils.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DevSettingsHelper extends ContextHelper {
    private Context context;
    public DevSettingsHelper(Context context){
        super(context);
        this.context = context;
    }
    public void openDevelopmentSettings(int openType) {
        Intent intent = new Intent();
        // If no activity matches this component, startActivity throws ActivityNotFoundException.
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DevelopmentSettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        context.startActivity(intent);
    }

}
