/*
 * App-wide constants: the charset, two server addresses, save folders, and SpUtils key names.
 */
package com.common.commonutils.config;

import android.os.Environment;

import com.common.commonutils.ApiConfig;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 全局常量：字符集、地址、保存目录、SpUtils 的键
 */
public class NetConfig {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * 版本更新信息与分享页，都在 ApiConfig 指向的服务器上
     */
    public static final String UPDATE_URL = ApiConfig.getServer() + "update";
    public static final String SHARE_URL = ApiConfig.getServer() + "share";

    /**
     * 图片、视频的保存目录（以分隔符结尾）
     */
    public static final String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "scpet" + File.separator;
    /**
     * Each path is built at class load from the public Pictures or Movies directory plus a scpet
     * subfolder; the folder itself is not created here.
     */
    public static final String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            + File.separator + "scpet" + File.separator;

    /**
     * 今天的定时金币已领完的日期（yyyy-MM-dd）：首页宝箱、领金币对话框、任务页共用一个键
     */
    public static final String TIMED_COIN_FINISH_DATE = "timed_coin_finish_date";
    /**
     * These are aliases of the same key string, so writing under any of the three names updates
     * one stored date.
     */
    public static final String KEY_COIN_COLLECTED_DATE = TIMED_COIN_FINISH_DATE;
    public static final String BOX_CLAIMED_DATE_KEY = TIMED_COIN_FINISH_DATE;

    public static final String PRAISED_KEY = "praised";
    public static final String DAILY_TASK = "daily_task_date";
    public static final String TASK_DONE_FLAG = "task_done_flag";
}
