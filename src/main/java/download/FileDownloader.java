/*
 * Downloads a URL into a file under a root directory and reports progress through a
 * ProgressListener. The connection comes from HttpConnector. If reading the response code fails,
 * the method recursively retries once, guarded by the static retryCount. A non-200 status, or a
 * JSON body, becomes an exception; the JSON case carries the server's message field. With no file
 * name given, the name is read from Content-Disposition and must resolve inside the root.
 */
package download;

import android.util.Log;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FileDownloader {

    /**
     * Static, so shared by every call. Set to 1 before the single retry and reset to 0 once a
     * connection answers or the retry also fails.
     */
    private static int             retryCount       = 0;       // 文件下载是否已经重连过，只重连一次，避免递归

    /**
     * 
     * @param root:下载目录
     * @param fileName：文件名
     * @param url：下载路径
     */
    public static boolean download(String root, String fileName, String url, ProgressListener handler) throws Exception {
        // An empty root or url aborts before connecting; an empty fileName is allowed and means
        // the name comes from the response header.
        if (StringUtils.isEmpty(root) || StringUtils.isEmpty(url)) {
            throw new Exception("");
        }
        boolean flag = false;

        HttpURLConnection urlConn = HttpConnector.open(url);
        try {
            Log.i("下载", "建立连接");
            Log.i("下载", retryCount + "");
            // getResponseCode is where the request is actually sent, so connection and timeout
            // failures surface here and reach the retry branch; only status 200 counts as success.
            flag = urlConn.getResponseCode() == HttpURLConnection.HTTP_OK;
            retryCount = 0;
            Log.i("下载", "获取连接");
        } catch (Exception e) {
            // On the first failure this drops the connection and recurses with the same arguments,
            // returning that result directly. On a second failure it resets the counter so the
            // next download may retry again, then throws.
            if (retryCount == 0) {
                retryCount++;
                Log.i("下载", "重新连接");
                urlConn.disconnect();
                return download(root, fileName, url, handler);// 重连一次
            } else {
                retryCount = 0;
                throw new Exception("1");
            }
        }

        if (!flag) {
            urlConn.disconnect();
            throw new Exception("1");
        }

        String type = urlConn.getHeaderField("Content-Type"); // 下载文件时，返回的type可能是json数据
        Log.i("下载", "获取内容");
        InputStream srcStream = urlConn.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(srcStream);
        int count = 0;
        byte[] bytes = new byte[10240];

        // A JSON Content-Type means the server sent an error object instead of file bytes; the
        // whole body is read and its message field becomes the exception text.
        if (type != null && type.contains("application/json")) {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((count = bis.read(bytes)) != -1) {
                sb.write(bytes, 0, count);
            }
            bis.close();
            urlConn.disconnect();
            JSONObject jObject = new JSONObject(sb.toString());
            String msg = jObject.getString("message");
            throw new Exception(msg);
        }
        Log.i("下载", "获取大小");

        // getContentLength returns -1 when the length is unknown, and then the loop below skips
        // percentage updates.
        long maxSize = urlConn.getContentLength(); // 获取当前下载文件的总大小

        boolean nameFromHeader = false;
        if (StringUtils.isEmpty(fileName)) {
            nameFromHeader = true;
            try {
                String header = urlConn.getHeaderField("Content-Disposition");
                // Takes the text between the first quote after position 0 and the next quote, e.g.
                // attachment; filename="map.zip" gives map.zip; a missing header or quote throws
                // and ends the download.
                int index = header.indexOf("\"", 1) + 1;
                fileName = header.substring(index, header.indexOf("\"", index));
            } catch (Exception e) {
                e.printStackTrace();
                bis.close();
                urlConn.disconnect();
                throw new Exception("");
            }
        }
        Log.i("下载", "获取文件名");
        handler.publishProgress("开始下载压缩包...", 0, 100);

        long downSize = 0;
        File file = new File(root, fileName); 
        // Only a header-supplied name is checked, so a name such as ../x that resolves outside
        // root is rejected before any file is created.
        if (nameFromHeader && !isInsideDirectory(new File(root), file)) {
            bis.close();
            urlConn.disconnect();
            throw new Exception("");
        }
        // Parent directories must exist before FileOutputStream opens, including when the name
        // contains subfolders.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            Log.i("下载", "下载文件");
            while ((count = bis.read(bytes)) != -1) {
                fos.write(bytes, 0, count);
                if (maxSize != -1) {
                    downSize += count;
                    // The percentage is computed in long before the cast, so 5,000,000 of
                    // 20,000,000 bytes gives 25 without int overflow.
                    handler.publishProgress("正在下载", (int) ((downSize * 100) / maxSize), 100);
                }
            }
            Log.i("下载", "下载文件完成");
            handler.publishProgress("下载完成", 100, 100);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                bis.close();
                urlConn.disconnect(); // 关闭远程连接
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, which resolve .. first, and adds a trailing separator so that
     * /data/maps2 is not taken as inside /data/maps.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
}
