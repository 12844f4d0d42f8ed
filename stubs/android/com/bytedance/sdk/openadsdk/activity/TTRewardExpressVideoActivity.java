// Stand-in for the ByteDance ad SDK's reward video screen (com.bytedance.sdk.openadsdk.activity), which no
// registry serves: the app only names the class to close any such screen; the stand-in never starts it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTRewardExpressVideoActivity extends Activity {
}
