package com.common.commonutils.net.users;

public class UserInfoInitializer {
    /**
     * getInstance still runs the ARouter lookup first, so that route must resolve even though the
     * result is replaced here.
     */
    public static void init(){
        UserInfoManager.getInstance().setService(new UserService());
    }
}
