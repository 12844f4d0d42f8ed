// Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate), the update checker no registry serves: the entry to
// the update-check builder (see UpdateManager).
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
