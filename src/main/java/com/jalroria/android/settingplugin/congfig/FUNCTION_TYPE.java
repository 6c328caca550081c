package com.jalroria.android.settingplugin.congfig;

/**
 * Identifies one settings function. Reordering or inserting constants changes ordinal() and the
 * order of values(), so new constants belong at the end.
 */
public enum FUNCTION_TYPE {
    init,
    /**
     * 更新终端
     */
    updateZd,
    /**
     * 更新电池参数
     */
    updateDc,
    /**
     * 上传数据
     */
    uploadData,
    /**
     * 导出数据
     */
    exportData,
    /**
     * 备份数据
     */
    backup,

    /**
     * 数据恢复
     */
    recover,
    /**
     * 屏幕控制
     */
    screenSet,
    /**
     * 用户管理
     */
    accountUser,
    loginSet,
    /**
     * App更新
     */
    updateApp,
    /**
     * 终端/电池参数详情
     */
    showApkData,
    /**
     * 小区修改
     */
    settingDcxq,
    /**
     * 小区管理增强
     */
    xqglExt,
    importMap,
    /**
     * 意见反馈
     */
    complain,
    /**
     * 帮助文档
     */
    docExplain,
    /**
     * 访问服务器
     */
    configUrl,

    announce,

    /**
     * 导出指令单
     */
    mireVia,
    /**
     * 字号设置
     */
    fontSize,
}
