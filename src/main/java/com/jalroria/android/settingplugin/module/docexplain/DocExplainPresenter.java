/*
 * Checks whether the document URL is reachable and downloads the document into a fixed help
 * directory. On the child thread, checkNetwork sets savePath, reads the menu text and shows an
 * unavailable status. It then builds the URL with DocUrlBuilder and shows the result again, with a
 * DocDownloadInfo marked available if the URL answers. download fetches that URL on the child
 * thread and streams the body to a file through saveStream. It drives the view's progress and
 * downloading flag from the main thread.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import android.content.Context;
import android.content.SharedPreferences;

import download.DownloadChecker;
import download.HttpConnector;
import setting.plugin.ThreadManager;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

/**
 * @说明: 文档说明的具体javabean执行
 */
public class DocExplainPresenter extends ThreadManager implements DocPresenterContract {

    DocViewContract     view;
    SharedPreferences   preferences;
    SettingDbHelper     settings;
    /**
     * Empty until checkNetwork's task sets it, so fetchDocument depends on that task having run
     * first.
     */
    String              savePath = "";

    private Context     context;

    public DocExplainPresenter( DocViewContract view, Context context ){
        this.view = view;
        this.context = context;
        settings = new SettingDbHelper();
        preferences = AppConfig.getPreferences( this.context );
    }

    /**
     * Passes info straight through; checkNetwork first sends null, then a filled DocDownloadInfo.
     */
    private void showResult( final String text, final String status, final DocDownloadInfo info ) {
        getMainThread().post(new Runnable() {
            @Override
            public void run() {
                view.showResult( text, status, info );
            }
        });
    }

    /**
     * Copies the raw bytes of is into directory/filename, overwriting any existing file; any
     * failure is rethrown as RuntimeException, and the input stream is closed in every case.
     */
    private void saveStream( String directory, String filename, InputStream is ) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( directory + File.separator + filename );
            BufferedReader reader = new BufferedReader( new InputStreamReader( is ) );
            byte[] buffer = new byte[1024 * 48];
            int bytesRead = -1;
            while ( (bytesRead = is.read( buffer )) != -1 ) {
                fos.write( buffer, 0, bytesRead );
            }
            reader.close();
            fos.close();
        } catch ( Exception e ) {
            e.printStackTrace();
            throw new RuntimeException( e );
        } finally {
            try { is.close(); } catch ( Exception ignored ) { }
            if ( fos != null ) {
                try { fos.close(); } catch ( Exception ignored ) { }
            }
        }
    }

    /**
     * Returns true on success and false on any exception. Either way the view's downloading flag
     * is cleared, a dismissing progress message is shown and the connection is disconnected.
     */
    final boolean fetchDocument( DocDownloadInfo info ) {
        boolean finished = true;
        String msg = "正在下载中...";
        HttpURLConnection connection = null;
        try {
            File savepath = new File( savePath );
            // The whole help directory is deleted and recreated, so a successful download leaves
            // only the new file in it.
            if ( savepath.exists() ){
                FileUtils.forceDelete( savepath );
            }
            if ( !savepath.exists() ){
                FileUtils.forceMkdir( savepath );
            }

            String url = getDownloadUrl( info );
            connection = HttpConnector.open( url );
            connection.setConnectTimeout( 1 * 8000 );

            updateProgress( msg, 0, 1, false );
            Thread.sleep( 300 );

            String filename = "说明文档.txt";
            // checkNetwork leaves the name empty, so its downloads are saved under the default
            // name; a null name would throw here and end as a failed download.
            if ( !info.getFileName().isEmpty() ){
                filename = info.getFileName();
            }
            saveStream( savePath, filename, connection.getInputStream() );
            msg = "下载完成。";
            updateProgress( msg, 1, 1, true );
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    view.setDownloading( false );
                }
            };
            getMainThread().post( runnable );
            Thread.sleep( 300 );
        } catch ( Exception e ) {
            e.printStackTrace();
            finished = false;
            updateProgress( "下载失败，请重新尝试！", 1, 1, true );
            getMainThread().post( new Runnable() {
                @Override
                public void run() {
                    view.setDownloading( false );
                }
            } );
        } finally {
            if ( connection != null ){
                connection.disconnect();
            }
        }
        return finished;
    }

    private String getDownloadUrl( DocDownloadInfo info ) throws JSONException {
        String url = info.getUrl();
        return url;
    }

    /**
     * showTitle runs on the calling thread, unlike the other view calls, which are posted.
     */
    @Override
    public void download( final DocDownloadInfo info ) {
        view.showTitle( "下载/更新文档" );
        updateProgress( "正在下载中...", 0, 1, false );
        getChildThread().post( new Runnable() {
            @Override
            public void run() {
                fetchDocument( info );
            }
        } );
    }

    @Override
    public void checkNetwork( String functionName ) {
        getChildThread().post( new Runnable() {
            @Override
            public void run() {
                savePath = AppConfig.rootDir + File.separator + AppConfig.docDir + File.separator
                                + "help";
                GeneralControlDao dao = new GeneralControlDao();
                GeneralControlDto dto = dao.getMenuItem( "FUNCTION_NAME", FUNCTION_TYPE.docExplain
                                .toString() );
                String downloadInfo = "提示：压缩文件放置在内置存储器 " + AppConfig.docDir + File.separator + "help目录下。";
                // With no matching menu item, the built-in hint about the help directory is shown
                // instead.
                if ( dto != null ){
                    downloadInfo = dto.getData();
                }
                String target = "当前网络不可用";
                // Shows the text with an unavailable status and no info first, so the view has
                // content while the availability check runs.
                showResult( downloadInfo, target, null );

                DocDownloadInfo docDown = new DocDownloadInfo();
                docDown.setState( 0 );
                docDown.setUrl( "" );
                docDown.setFromNet( false );
                docDown.setFileName( "" );

                String urlInner = DocUrlBuilder.buildDocUrl( settings, "", preferences );
                // Only a reachable URL is stored; otherwise info keeps an empty URL and state 0.
                if ( DownloadChecker.isAvailable( urlInner ) ){
                    docDown.setUrl( urlInner );
                    docDown.setState( 1 );
                    target = "当前网络畅通";
                }
                showResult( downloadInfo, target, docDown );
            }
        } );
    }

    /**
     * When isDismiss is true the view receives two calls in the same post, the first with dismiss
     * false and the second with true.
     */
    public void updateProgress( final String label, final int progress, final int max, final boolean isDismiss ) {
        getMainThread().post( new Runnable() {
            @Override
            public void run() {
                if(isDismiss){
                    view.updateProgress4( label, progress, max, false );
                }
                view.updateProgress4( label, progress, max, isDismiss );
            }
        } );
    }
}
