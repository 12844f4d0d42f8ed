/*
 * Builds a UserService, loads saved user info into it, and installs it in UserInfoManager.
 */
package com.common.commonutils.net.users;

import com.common.commonutils.utils.AppUtils;

public class UserInfoInitializer {
    public static void init(){
        UserService service = new UserService();
        service.init(AppUtils.getContext());
        UserInfoManager.getInstance().setService(service);
    }
}
