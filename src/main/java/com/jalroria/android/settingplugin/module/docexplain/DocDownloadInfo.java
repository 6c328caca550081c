/*
 * Holds one document download's state, URL, file name and network flag; DocExplainPresenter fills
 * it in checkNetwork and reads the URL and file name when downloading.
 */
package com.jalroria.android.settingplugin.module.docexplain;

public class DocDownloadInfo {

    /**
     * 0 from checkNetwork, raised to 1 once the built URL checks as available.
     */
    private int state;
    private String url;
    private String fileName;
    private boolean fromNet;

    public int getState() {
        return state;
    }

    public void setState( int state ) {
        this.state = state;
    }

    public void setUrl( String url ) {
        this.url = url;
    }

    public void setFromNet( boolean fromNet ) {
        this.fromNet = fromNet;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName( String filename ) {
        this.fileName = filename;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFromNet() {
        return fromNet;
    }

}
