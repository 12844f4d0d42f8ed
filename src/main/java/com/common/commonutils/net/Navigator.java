/*
 * Static helpers that open the login, main and security-question screens through ARouter, using
 * the paths in RoutePaths.
 */
package com.common.commonutils.net;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.commonutils.R;

public class Navigator {

    private Navigator() {
        // Throwing here blocks instantiation, even by reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static void navigateToLogin() {
        // NEW_TASK lets this start from a non-activity context; the two animations play on entry
        // and exit.
        ARouter.getInstance().build(RoutePaths.LoginGroup.LoginPaths.LOGIN_PATH)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
                .navigation();
    }

    public static void navigateToMain() {
        // CLEAR_TASK together with NEW_TASK empties the current task, so the main screen becomes
        // its only activity.
        ARouter.getInstance().build(RoutePaths.MainGroup.MainPaths.PATH)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void navigateToSecurityQuestion() {
        ARouter.getInstance().build(RoutePaths.LockGroup.SecurityQuestionPaths.PATH)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
                .navigation();

    }

}
