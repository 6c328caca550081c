/*
 * Sends a complaint to a configured server and reports each stage through a ProgressListener.
 * submit runs on the caller's thread: it shows the first progress, builds the JSON body from the
 * form fields and login info, and builds the URL from the "complain" menu item. Only then does it
 * hand the network call to the child thread. Stage failures before the upload are reported
 * directly. The upload thread posts every progress update to the main thread through
 * reportProgress. A cover value of true marks a final message.
 */
package complain;

import android.content.Context;
import android.content.SharedPreferences;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.SharePreUtils;
import download.HttpConnector;
import setting.plugin.ThreadManager;
import setting.update.AccountInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 投诉 Presenter：组装请求参数、获取配置、异步请求，通过 ProgressListener 回调进度。
 */
public class ComplaintPresenter extends ThreadManager implements ComplaintSubmitter {
    ProgressListener progressView;
    private Context context;
    private SharedPreferences preferences;

    public ComplaintPresenter(ProgressListener progressView, Context context) {
        this.progressView = progressView;
        this.context = context;
        preferences = AppConfig.getPreferences(context);
    }

    /**
     * Any failure here is replaced by one generic message and the original cause is dropped. This
     * includes a missing login value or a region code shorter than 15 characters.
     */
    private JSONObject buildParams(Map<String, String> params) throws Exception {
        // 设置Parameters参数
        try {
            JSONObject args = new JSONObject();
            Map<String, String> loginInfo = AccountInfo.getLoginInfo();
            String regionCode = loginInfo.get("RegionCode");
            String phoneNumber = loginInfo.get("PhoneNumber");
            String userName = loginInfo.get("AccountDisplayName");
            String tslxId = params.get("TSLXID");
            String tssm = params.get("TSSM");
            args.put("tslxId", tslxId);
            args.put("tssm", tssm);
            // Requires the region code to have at least 15 characters; the full code is also sent
            // as tsrId.
            args.put("tsdqm", regionCode.substring(0, 15));
            args.put("tsrId", regionCode);
            args.put("tsrName", userName);
            args.put("lxdh", phoneNumber);
            return args;
        } catch (Exception e) {
            throw new Exception("数据格式异常！");
        }
    }

    private String buildUploadUrl() throws Exception {
        try {
            // 设置上传post请求配置
            GeneralControlDao generalControlDao = new GeneralControlDao();
            // The server address comes from the menu item whose FUNCTION_NAME is "complain"; a
            // missing item or empty data is turned into the configuration error below.
            GeneralControlDto configItem = generalControlDao.getMenuItem("FUNCTION_NAME", "complain");
            if (configItem == null || org.apache.commons.lang3.StringUtils.isEmpty(configItem.getData())) {
                throw new Exception();
            } else {
                String data = configItem.getData();
                UploadDTO uploadDTO = JSON.parseObject(data, UploadDTO.class);
                String ip = uploadDTO.getUrl();
                String port = uploadDTO.getPort();
                // Only "0" selects http; any other stored value selects https.
                String isHttps = SharePreUtils.getStringPref(context, "IS_HTTPS", "0");
                String serverContextPath = uploadDTO.getServerContextPath();
                if (serverContextPath.startsWith("/")) {
                    serverContextPath = serverContextPath.substring(1);
                }
                String protocol = isHttps.equals("0") ? "http://" : "https://";
                String url = protocol + ip + ":" + port + "/" + serverContextPath;
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("上报参数配置异常！");
        }
    }

    /**
     * min equal to max with cover true marks the message as a final state.
     */
    private void showMessage(String msg) {
        reportProgress(msg, 1, 1, true);
    }

    /**
     * 切换到主线程更新进度
     */
    final void reportProgress(final String msg, final int min, final int max, final boolean cover) {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                progressView.onProgress(msg, min, max, cover);
            }
        });
    }

    /**
     * Accepts null and ignores IOException, so the finally block below can call it for every
     * resource.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void uploadData(final String url, final JSONObject postData) {
        // Runs on the child thread; every UI update inside goes through reportProgress.
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream os = null;
                InputStream is = null;
                try {
                    reportProgress("开始上传", 0, 1, false);
                    connection = HttpConnector.openWithTimeouts(url, 20000, 20000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("GET");//设置请求方法（GET）
                    connection.setRequestProperty("Content-Type", "application/json");//设置Content-Type内容的类型
                    os = connection.getOutputStream();
                    os.write(postData.toString().getBytes());
                    os.flush();
                    // The output stream is closed before the response is read; the finally block
                    // closes it again quietly.
                    os.close();
                    is = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    // Reads the whole response body into memory in blocks of 1024 bytes.
                    while ((length = is.read(buffer)) != -1) {
                        result.write(buffer, 0, length);
                    }
                    is.close();
                    // The body must be a JSON object; a missing "state" or "message" throws and
                    // lands in the catch as a failure.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result.toString());
                    int state = jsonObject.getInt("state");
                    String message = jsonObject.getString("message");
                    // Only state 1 counts as success; any other value shows the server's message.
                    if (state == 1) {
                        showMessage("上传成功");
                    } else {
                        showMessage("上传失败：" + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage may be null, in which case the text ends in "null".
                    showMessage("上传失败：" + e.getMessage());
                } finally {
                    // Runs on success and failure alike, so the streams are closed and the
                    // connection released either way.
                    closeQuietly(os);
                    closeQuietly(is);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    @Override
    public void submit(String functionName, Map<String, String> params) {
        // These two calls are made directly, not posted, so they run on the caller's thread, which
        // is the UI thread when reached from the fragment's button.
        progressView.initProgress("上报数据");
        progressView.onProgress("上报数据中请等候...", 0, 1, false);

        try {
            JSONObject postData = buildParams(params);
            String url = buildUploadUrl();
            uploadData(url, postData);
        } catch (Exception e) {
            // Covers failures from buildParams and buildUploadUrl only; upload errors are reported
            // inside uploadData.
            progressView.onProgress("上报失败:" + e.getMessage(), 1, 1, true);
        }
    }

}
