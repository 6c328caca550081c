/*
 * Serves the upload screen by posting each request as its own Runnable to ThreadManager's
 * background handler, with messages and results posted back to the main thread. The helper
 * runnables read and write this presenter's package-level fields: context, view, sharePreference,
 * and the totalData/timeSet baseline. The upload runnable sets that baseline just before a
 * transfer, and the progress listener moves it forward. extraUpLoad sends an exported file as a
 * multipart body to a second address and reports success only when the JSON reply has state 1.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import download.HttpConnector;
import setting.plugin.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 上报页表现类
 */
public class UploadPresenter extends ThreadManager implements UploadPresenterContract {
	Context context;
	UploadView view;
	private Runnable uploadThread;
	SharedPreferences sharePreference;
	public UploadPresenter(UploadView view, Context context) {
		super();
		this.view = view;
		this.context =context;
		sharePreference = AppConfig.getPreferences(context);
	}

	@Override
	public void getDataInfo(final String serverName, final UploadDTO dto) {
		getChildThread().post(new UploadPresenterQueryRunnable(this, serverName, dto));
	}

	@Override
	public void loadData(final String uploadType) {
		getChildThread().post(new UploadPresenterLoadDataRunnable(this, uploadType));
	}

	@Override
	public void upload(final String serverName, final UploadDTO dto,final String exportKey) {
		uploadThread = new UploadPresenterUploadRunnable(this, dto, exportKey, serverName);
		getChildThread().post(uploadThread);
	}


	/**
	 * 双上报
	 * @param exportPath
	 * @param uploadurl
	 */
	boolean extraUpLoad(String exportPath,String uploadurl) {
		HttpURLConnection httpURLConnection = null;
		DataOutputStream out = null;
		FileInputStream in = null;
		InputStream st = null;
		try{
			AppDatabase mdb = AppDatabase.getInstance();
			// The argument is a configured value used as the lookup for queryOne, and the returned
			// row's IP column supplies the target URL; a missing row ends in the catch block and a
			// false result.
			ContentValues values = mdb.queryOne(uploadurl,null);
			String value = values.getAsString("IP");
			String url = value ;
			// A preference IS_HTTPS of "1" switches the scheme to https, while the default "0"
			// keeps the stored URL as it is.
			if(SharePreUtils.getStringPref(context,"IS_HTTPS","0").equals("1")){
				url = url.replace("http://","https://");
			}
			File file = new File(exportPath);
			String actionUrl = url;
			String boundary = "******";
			String mimeType = "multipart/form-data";
			httpURLConnection = HttpConnector.openWithTimeouts(actionUrl, 30 * 1000, 30 * 1000);
			httpURLConnection.setDoInput(true); // 允许输入流
			httpURLConnection.setDoOutput(true); // 允许输出流
			httpURLConnection.setUseCaches(false); // 不允许使用缓存
			httpURLConnection.setRequestMethod("GET"); // 请求方式
			httpURLConnection.setRequestProperty("Accept", "*/*");
			httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "utf-8");  // 设置编码
			httpURLConnection.setRequestProperty("Content-Type", mimeType + ";boundary=" + boundary);
			StringBuffer temp = new StringBuffer();
			temp.append("--").append(boundary).append("\r\n");
			temp.append("Content-Disposition: form-data; name=\"" + "formFile" + "\";filename=\"" + file.getName()
					+ "\";" + "\r\n\r\n");
			// Fixed-length streaming needs the total before writing: header text plus the
			// 14-character trailer "\r\n--******--\r\n" plus the file size, so a 100-character
			// header and a 1000-byte file give 1114.
			int streamLength = new StringBuffer().append(temp.toString()).append("\r\n").append("--").append(boundary)
					.append("--").append("\r\n").toString().length();
			Long fileSize = file.length();
			streamLength += fileSize.intValue();
			// 文件上传时，内容长度固定
			httpURLConnection.setFixedLengthStreamingMode(streamLength);
			out = new DataOutputStream(httpURLConnection.getOutputStream());
			out.writeBytes(temp.toString());
			in = new FileInputStream(file);
			int bytes = 0;
			// Copies in chunks of at most 10 KB, sized from what the stream reports as available;
			// the loop stops once read returns zero or -1.
			int bufferSize = Math.min(in.available(), 1024 * 10);
			byte[] bufferOut = new byte[bufferSize];
			bytes = in.read(bufferOut, 0, bufferSize);
			while (bytes > 0) {
				out.write(bufferOut, 0, bytes);
				bufferSize = Math.min(in.available(), 1024 * 10);
				bytes = in.read(bufferOut, 0, bufferSize);
			}
			out.writeBytes("\r\n");
			out.writeBytes("--" + boundary + "--" + "\r\n");
			in.close();
			out.flush();
			out.close();
			// The whole response is buffered, decoded as UTF-8 and parsed as JSON; only state 1
			// returns true, and any other state or any exception falls through to false.
			st = httpURLConnection.getInputStream();
			byte[] buffer = new byte[1024];
			StringBuilder sbs = new StringBuilder();
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			int count;
			while ((count = st.read( buffer )) != -1 ){
				received.write(buffer, 0, count);
			}
			sbs.append(received.toString("utf-8"));
			st.close();
			String compareStr = new String(sbs.toString().trim().getBytes(),"utf-8") ;
			JSONObject jsonObject = new JSONObject(compareStr);
			int result = jsonObject.getInt("state");
			jsonObject.getString("msg");
			if (result==1){
				return true ;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs on every path, so streams left open by an exception are closed and the
			// connection is dropped.
			closeQuietly(in);
			closeQuietly(out);
			closeQuietly(st);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return false;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Each call creates a new listener bound to this presenter; it reports through showInfo and
	 * the shared timing fields.
	 */
	ProgressListener getEvent() {
		return new UploadPresenterProgressListener(this);
	}

	/**
	 * Device-wide transmitted byte count, and wall-clock time in ms, at the last speed sample;
	 * both are set before an upload starts and advanced by the progress listener.
	 */
	long totalData;
	long timeSet;

	/**
	 * 记录上传文件名
	 */
	void logUploadPackageName(String path, AppDatabase database) {
		String createsql = "create table if not exists TB_PDA_UPLOAD_LOG(PACKAGE_NAME,TIME,REMARK)";
		database.execSql(createsql);
		// Keeps the text after the last slash, so "/sdcard/out/a.zip" becomes "a.zip"; a path
		// without a slash is kept whole.
		String packageName = path.substring(path.lastIndexOf("/") + 1);
		long current = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String time = formatter.format(new Date(current));
		ContentValues values = new ContentValues();
		values.put("PACKAGE_NAME", packageName);
		values.put("TIME", time);
		values.put("REMARK", "");
		database.insert("TB_PDA_UPLOAD_LOG", null, values);
	}

	/**
	 * 显示信息
	 */
	void showInfo(final String type, final String content) {
		// Posts to the main thread so the view update runs there; the upload runnable passes type
		// "1" after success and "" when the export fails.
		getMainThread().post(new UploadPresenterShowInfoRunnable(this, type, content));
	}

	@Override
	public void backToZero(final int count,final String tag) {
		getChildThread().post(new UploadPresenterBackToZeroRunnable(this, count, tag));
	}

	@Override
	public void netState(final UploadDTO dto) {
		getChildThread().post(new UploadPresenterNetCheckRunnable(this, dto));
	}
}
