/*
 * Groups ARouter destination paths by module as interface constants, so callers such as Navigator
 * share one string per screen.
 */
package com.common.commonutils.net;

public interface RoutePaths {
    /**
     * 主模块
     */
    interface MainGroup {
        interface StartupPaths {
            String PATH = "/app/startup";
        }

        interface MainPaths {
            String PATH = "/app/main";
        }
    }

    /**
     * 登录模块
     */
    interface LoginGroup {
        interface LoginPaths {
            String LOGIN_PATH = "/login/login";

            /**
             * 第三方登录平台key值
             */
            String THIRD_PLATFORM_TYPE = "third_platform";

            String TOKEN_KEY = "token";

        }
    }

    interface UserServicePaths {
        String PATH = "/user/service";

    }

    /**
     * 密码锁模块
     */
    interface LockGroup {

        interface SecurityQuestionPaths {
            String PATH = "/lock/securityquestionvari";
        }

    }
}
