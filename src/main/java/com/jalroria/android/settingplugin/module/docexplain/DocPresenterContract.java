/*
 * Presenter side of the document screen: start a download and check the network.
 */
package com.jalroria.android.settingplugin.module.docexplain;

/**
 * @说明: 文档说明的表现层接口
 */
interface DocPresenterContract {

    public void download( DocDownloadInfo info );

    public void checkNetwork( String functionName );

}
