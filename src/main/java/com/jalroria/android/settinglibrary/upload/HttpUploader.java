/*
 * Sends one file, or each .zip in a folder, to an HTTP endpoint as multipart/form-data, with the
 * DTO's parameters as form parts for POST or as a query string for GET. upload stores the context
 * and progress listener, then uploadByDto builds url:port plus path and calls sendFile per file,
 * stopping at the first failure. sendFile sizes the body with buildMultipartBody for fixed-length
 * streaming, writes head, file bytes and tail, and readResponse decides success from the JSON
 * "state". method, retryCount, context and the listener live on the instance and are rewritten per
 * call, so one instance serves one upload at a time.
 */
package com.jalroria.android.settinglibrary.upload;

import android.content.Context;
import android.util.Log;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

import download.HttpConnector;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP方式上传文件，路径为目录时逐个上传其中的zip文件
 */
public class HttpUploader implements Uploader {
    private String lineBreak = "\r\n";
    private String dashPrefix = "--";
    /**
     * The same boundary goes into the Content-Type header, the start of each part and the closing
     * line, so all three must use this field.
     */
    private String boundary = "******";
    private String charset = "utf-8";
    /**
     * Set by sendFile before openConnection and buildMultipartBody read it; only a
     * case-insensitive "get" counts as GET.
     */
    private String method;

    /**
     * 尝试发送次数，默认为1
     */
    private int retryCount = 1;
    private ProgressListener progressPublisher;
    private Context context;
    private static final String TAG = HttpUploader.class.getSimpleName();

    /**
     * 构建multipart请求头和结尾
     *
     * @param params 请求参数
     * @return 预估提交数据大小
     */
    private int buildMultipartBody(Map<String, String> params, File f, StringBuffer boundaryBuilder, StringBuffer boundaryTail) {
        // The returned size is the head (parameter parts, a boundary line, the file part header
        // and a blank line), plus the file length, plus the tail, exactly as sendFile writes them.
        int postDataLength = 0;
        // For GET the params travel in the query string, so they are left out of the body.
        if (!method.equalsIgnoreCase("get") && params != null) {
            for (String name : params.keySet()) {
                String value = params.get(name);
                boundaryBuilder.append(dashPrefix + boundary).append(lineBreak);
                boundaryBuilder.append("Content-Disposition: form-data; name=\"" + name + "\"" + lineBreak);
                boundaryBuilder.append(lineBreak);
                boundaryBuilder.append(value);
                boundaryBuilder.append(lineBreak);
            }
        }
        boundaryBuilder.append(dashPrefix + boundary).append(lineBreak);

        if (f != null && f.exists()) {
            boundaryBuilder.append("Content-Disposition: form-data; " +
                    "name=\"formFile\";filename=\"" + f.getName() + "\";" + lineBreak);
        }
        // This blank line ends the file part's headers; the raw file bytes written by sendFile
        // follow it directly.
        boundaryBuilder.append(lineBreak);

        boundaryTail.append(lineBreak);
        boundaryTail.append(dashPrefix + boundary + dashPrefix).append(lineBreak);
        // Lengths use getBytes() with the default charset, the same call sendFile uses to write
        // head and tail, so the declared length matches what is sent.
        postDataLength += boundaryBuilder.toString().getBytes().length;
        if (f != null && f.exists()) {
            postDataLength += Long.valueOf(f.length()).intValue();
        }
        // The tail is 14 bytes: CRLF, then "--" plus boundary plus "--" (10 characters), then
        // CRLF.
        postDataLength += boundaryTail.toString().getBytes().length;
        return postDataLength;
    }

    /**
     * 创建并设置连接
     *
     * @throws Exception
     */
    private HttpURLConnection openConnection(String actionUrl) throws Exception {
        HttpURLConnection conn = HttpConnector.open(actionUrl);
        // 是否允许输入输出
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // 设置请求头方法
        if (method.equalsIgnoreCase("get")) {
            conn.setRequestMethod("GET");
        } else {
            conn.setRequestMethod("POST");
        }
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", charset);
        // multipart边界
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        //设置timeout连接时间
        String timeout = ConfigConstants.getPreferences(context).getString("CONNECT_TIME","30");
        conn.setConnectTimeout(Integer.parseInt(timeout)*1000);
        conn.setReadTimeout(Integer.parseInt(timeout)*1000);

        return conn;
    }

    /**
     * 文件拷贝
     *
     * @throws Exception
     */
    private void copyFileWithProgress(FileInputStream in, OutputStream out, long fileMaxLen) throws Exception {
        // Each read takes min(available(), 10240) bytes, and the loop ends when read returns 0 or
        // -1.
        long hadLen = 0;// 已经读取字符
        int allowReadLen = Math.min(in.available(), 1024 * 10);// 获取允许读取的大小，最多10k
        byte buffer[] = new byte[allowReadLen];// 缓冲区字节大小
        Thread.sleep(1000);
        int readLen = in.read(buffer, 0, allowReadLen);// 将字符读入字符数组中，返回本次所读字节长度
        while (readLen > 0) {
            // 读取所需要的字节
            out.write(buffer, 0, readLen);
            // 已经读取的数，初始为0
            hadLen += readLen;
            //当前进度
            int progress = (int)((hadLen*100L) / fileMaxLen);
            // Progress is the percent sent and the text is the number of bytes still to send; a
            // 20480-byte file after one 10240-byte chunk reports 50 and "10240".
            if ((fileMaxLen / 1000) == 0 || (hadLen / 1000) == 0)
                progressPublisher.publishProgress("" + (fileMaxLen - hadLen), progress, 100);
            else
                progressPublisher.publishProgress("" + (fileMaxLen - hadLen) , progress, 100);
            allowReadLen = Math.min(in.available(), 1024 * 10);// 当前剩余字节数
            readLen = in.read(buffer, 0, allowReadLen);// 将字符读入字符数组中，返回本次所读字节长度
        }
    }

    /**
     * 读取服务器端返回的信息
     *
     * @return 返回读取结果
     * @throws Exception
     */
    private boolean readResponse(InputStream is) throws Exception {
        // Reads the whole reply into memory, closes the stream and parses it as JSON; a "state" of
        // 1 means success after a one-second pause, and any other value publishes "msg" and
        // returns false.
        boolean result = true;
        InputStream in = is;
        byte[] buffer = new byte[1024];
        int byteRead = 0;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        while ((byteRead = in.read(buffer)) != -1) {
            builder.write(buffer, 0, byteRead);
        }
        in.close();

        String s_a = builder.toString().trim();
        String s_b = new String(s_a.getBytes(), charset);
        LogHelper.logError(TAG, "传输 result : " + s_b);
        JSONObject json = new JSONObject(s_b);
        int state = json.getInt("state");
        // "msg" is read before state is checked, so a reply lacking either key, or one that is not
        // JSON, throws, and sendFile reports an upload error.
        String msg = json.getString("msg");
        if (state == 1) {
            Thread.sleep(1000);
        } else {
            progressPublisher.publishProgress("上报失败，数据接收平台反馈信息：\r\n" + msg);
            result = false;
        }
        return result;
    }

    private boolean uploadByDto(UploadTask uploadTask) {
        boolean result;
        UploadDTO uploadDTO = uploadTask.getDto();
        //获取zip
        String zipPath = uploadDTO.getFilePath();
        //获取url
        String url = uploadDTO.getUrl();
        //获取端口
        String port = uploadDTO.getPort();
        //获取方法
        String mothed = uploadDTO.getMothed();
        //获取参数
        Map<String, String> parames = UploadUtils.parseParams(uploadDTO.getParames());
        //获取上传地址
        String serverContextPath = uploadDTO.getServerContextPath();
        String actionUrl = null;
        //判断地址是否完整
        if(serverContextPath.startsWith("/")) {
            actionUrl = url + ":" + port+serverContextPath;
        }else{
            actionUrl = url + ":" + port+"/"+serverContextPath;
        }
        Log.i(TAG, "http连接 ： " + actionUrl);
        LogHelper.logError(TAG, "http连接 ： " + actionUrl);
        //初始化尝试发送次数
        retryCount = 1;
        //如果path为目录
        File pathFile = new File(zipPath);
        // Only entries whose path ends in ".zip", matched case-sensitively, are sent, in listFiles
        // order; an empty or unreadable folder returns false with no message.
        if(pathFile.isDirectory()) {
            File[] zipFiles = pathFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getAbsolutePath().endsWith(".zip");
                }
            });
            if(zipFiles==null||zipFiles.length==0){
                result = false;
            }else {
                result = false;
                //遍历zip包
                for (File zipFile : zipFiles) {
                    String uploadUrl;
                    if (mothed.equalsIgnoreCase("get")) {
                        // Params are appended after "?" (or "&" when actionUrl has a query) and the
                        // final separator is removed. a=1,b=2 gives actionUrl?a=1&b=2, and no params
                        // give actionUrl unchanged.
                        String paramsUrl = actionUrl + (actionUrl.contains("?") ? "&" : "?");
                        for (String key : parames.keySet()) {
                            paramsUrl = paramsUrl + key + "=" + encodeParam(parames.get(key), charset) + "&";
                        }

                        uploadUrl = paramsUrl.substring(0, paramsUrl.length() - 1);
                    } else {
                        uploadUrl = actionUrl;
                    }
                    LogHelper.logError(TAG, "http连接 ： " + uploadUrl);
                    // retryCount is not reset between files, so the three attempts are shared
                    // across the whole folder.
                    result = sendFile(uploadUrl, zipFile.getAbsolutePath(), parames, mothed);
                    LogHelper.logError("上报数据", "上报成功：" + zipFile.getName());
                    if (!result) {
                        break;
                    }
                }
            }
        }else{
            // A plain file path builds the URL the same way and is sent once.
            String uploadUrl;
            if (mothed.equalsIgnoreCase("get")) {
                String paramsUrl = actionUrl + (actionUrl.contains("?") ? "&" : "?");
                for (String key : parames.keySet()) {
                    paramsUrl = paramsUrl + key + "=" + encodeParam(parames.get(key), charset) + "&";
                }

                uploadUrl = paramsUrl.substring(0, paramsUrl.length() - 1);
            } else {
                uploadUrl = actionUrl;
            }
            result = sendFile(uploadUrl, zipPath, parames, mothed);
        }
        return result;
    }

    /**
     * Form-encodes with URLEncoder, so a space becomes "+" and "&" becomes "%26"; a null value
     * returns null, which then appears in the query as the text null, and an unsupported charset
     * returns the value unchanged.
     */
    static String encodeParam(String value, String charset) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public boolean upload(UploadTask uploadTask) {
        // Context and listener are stored before uploadByDto because openConnection and every
        // status message read them.
        this.context = uploadTask.getContext();
        this.progressPublisher = uploadTask.getProgress();
        return uploadByDto(uploadTask);
    }

    /**
     * 发送文件
     *
     * @param actionUrl 上传地址
     * @param zipPath 文件路径
     * @param params 请求参数
     * @param mothed 请求方式（get/post）
     * @return 返回是否成功
     */
    public boolean sendFile(String actionUrl, String zipPath, Map<String, String> params, String mothed) {
        boolean result = false;
        this.method = mothed;
        File sampleFile = new File(zipPath);
        // A missing file publishes a message and returns false without connecting or retrying.
        if (!sampleFile.exists()) {
            progressPublisher.publishProgress("生成数据文件不存在!");
            return result;
        }
        long all_file_len = sampleFile.length();
        HttpURLConnection conn = null;
        try {
            Thread.sleep(1000);
            conn = openConnection(actionUrl);
            StringBuffer boundaryBuilder = new StringBuffer();
            StringBuffer boundaryTail = new StringBuffer();
            //写入文件头
            int fixLen = buildMultipartBody(params, sampleFile, boundaryBuilder, boundaryTail);
            // Fixed-length mode must be set before getOutputStream, and the bytes written must
            // total exactly fixLen or the request fails.
            conn.setFixedLengthStreamingMode(fixLen);
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(boundaryBuilder.toString().getBytes());

            FileInputStream in = new FileInputStream(sampleFile);
            try {
                copyFileWithProgress(in, ds, all_file_len);
                ds.write(boundaryTail.toString().getBytes());
            } finally {
                // The input stream closes even when copying throws; the connection is closed by
                // the outer finally.
                in.close();
            }
            ds.flush();
            ds.close();
            // Non-success HTTP statuses make getInputStream throw, and the general catch reports
            // that as an upload error.
            result = readResponse(conn.getInputStream());
        } catch (SocketException e) {
            e.printStackTrace();
            // retryCount starts at 1, so failures at counts 1 and 2 retry and the one at 3 gives
            // up: three attempts in all, each through this recursive call with a fresh connection.
            if (retryCount++ < 3) {
                result = sendFile(actionUrl, zipPath, params, mothed);
            } else {
                progressPublisher.publishProgress("错误：无法连接服务器！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressPublisher.publishProgress("错误：上传时发生错误！");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
