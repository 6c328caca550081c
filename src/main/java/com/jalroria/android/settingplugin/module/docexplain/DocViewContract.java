/*
 * View side of the document screen: shows results, title and progress, and toggles the downloading
 * state.
 */
package com.jalroria.android.settingplugin.module.docexplain;

/**
 * @说明: 文档说明的视图层接口
 */
interface DocViewContract {

    void showResult( String text, String status, DocDownloadInfo info );

    void showTitle( String title );

    void updateProgress4( String label, int progress, int max, boolean isDismiss );

    void setDownloading( boolean enable );

}
