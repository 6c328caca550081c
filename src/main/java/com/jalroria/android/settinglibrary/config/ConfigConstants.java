/*
 * Extends AppPaths with a mutable startup mode and a set of string keys. Two helpers both delegate
 * to the inherited isTrueFlag.
 */
package com.jalroria.android.settinglibrary.config;

import app.storage.AppPaths;

public class ConfigConstants extends AppPaths {

    /** 启动配置模式 */
    public static int CONFIG_MODE = 1;

    //其他参数
    public static String configUrl = "CONFIG_URL";
    /**
     * These keys are public and not final, so any code can reassign them at runtime.
     */
    public static String configPost = "CONFIG_POST";
    public static String configPosition = "CONFIG_POSITION";
    public static String downloadDocSuffix = "DOWNLOAD_DOC_SUFFIX";
    public static String uploadSuffix = "UPLOAD_SUFFIX";
    public static String urlCheckDigit = "URL_CHECK_DIGIT";

    /** 配置标志是否为"1" */
    public static boolean isEnabled(String flag) {
        return isTrueFlag(flag);
    }

    /**
     * Gives the same result as isEnabled, since both call isTrueFlag.
     */
    public static boolean isTrue(String flag) {
        return isTrueFlag(flag);
    }
}
