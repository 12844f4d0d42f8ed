/*
 * Pairs each request outcome with a code string and the string resource shown to the user;
 * positive codes are server statuses, negative ones are local failures.
 */
package com.common.commonutils.net;

import com.common.commonutils.R;

public enum NetworkErrorCode {
    SUCCESS("200", R.string.net_success), //成功
    ERROR_OTHER_PLACE_LOGINED("408", R.string.message_remote_request_tip), //其它地方登陆
    ERROR_NO_MORE("400", R.string.message_no_more), // 错误之后，无后续内容
    ERROR_NOT_LOGIN("401", R.string.message_not_login), // 用户未登录

    ERROR_PARSE("-1", R.string.net_parse_error), // 不能解析
    /**
     * Shares its message with ERROR_PARSE, as ERROR_NO_CONNECTION does with ERROR_NO_NET, so a
     * message does not identify a single code.
     */
    ERROR_DATA("-2", R.string.net_parse_error), // 数据异常
    ERROR_NO_NET("-3", R.string.net_no_net), // 无网络
    ERROR_TIMEOUT("-4", R.string.net_time_out), // 网络超时
    ERROR_NO_CONNECTION("-5", R.string.net_no_net),//网络连接异常
    ERROR_FILE_NOT_FOUND("-6", R.string.net_file_not_found),//文件未找到
    ERROR_SERVER_NOT_FOUND("-7", R.string.net_server_not_found);//服务器被关闭了

    public final String code;

    public final int resId;

    NetworkErrorCode(String code, int resId) {
        this.code = code;
        this.resId = resId;
    }

}
