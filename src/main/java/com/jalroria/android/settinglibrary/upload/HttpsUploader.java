/*
 * Sends a file, or each .zip file in a directory, to an HTTPS endpoint as a multipart/form-data
 * request and reports progress through the task's listener. upload stores the task's context and
 * listener in fields. uploadFiles builds the URL and picks the files. doUpload opens the
 * connection, writes the body that buildBody sized, streams the file through copyFile and judges
 * the JSON reply in readResponse. requestMethod, retryCount, context and progress are instance
 * state read across these calls, so one instance should run one upload at a time.
 */
package com.jalroria.android.settinglibrary.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import network.ssl.TlsSocketFactory;

public class HttpsUploader implements Uploader {
	private static final String TAG = HttpsUploader.class.getSimpleName();
	private String lineEnd = "\r\n";
	private String boundaryPrefix = "--";
	private String requestMethod;
	/**
	 * Multipart delimiter; the Content-Type header and every part line use it, so both must share
	 * this value.
	 */
	private String boundary = "******";
	private String charset = "utf-8";
	/**
	 * Counts attempts for SocketException retries: uploadFiles resets it to 1 and doUpload
	 * increments it on each socket failure.
	 */
	private int retryCount = 1;
	private String certFileName = "nmg.crt";
	private Context context;
	private ProgressListener progress;

	/**
	 * 根据参数构建请求，返回请求体总长度
	 */
	private int buildBody(Map<String, String> params, File file,
			StringBuffer sb, StringBuffer sb_end) {
		// Form fields go into the body only for non-GET requests, since GET carries them in the
		// query string. Each field is a boundary line, a Content-Disposition header, a blank line
		// and the value.
		if (!requestMethod.equalsIgnoreCase("get")) {
			if (params != null) {
				for (String keyStr : params.keySet()) {
					String valStr = params.get(keyStr);
					sb.append(boundaryPrefix + boundary + lineEnd);
					sb.append("Content-Disposition: form-data; name=\""
							+ keyStr + "\"" + lineEnd);
					sb.append(lineEnd);
					sb.append(valStr);
					sb.append(lineEnd);
				}
			}
		}

		// A boundary always opens the file part, but its Content-Disposition line is added only
		// when the file exists. doUpload writes the file bytes between sb and sb_end.
		sb.append(boundaryPrefix + boundary + lineEnd);
		if (file != null && file.exists()) {
			sb.append("Content-Disposition: form-data; name=\"formFile\";"
					+ "filename=\"" + file.getName() + "\";" + lineEnd);
		}
		sb.append(lineEnd);

		// Closing delimiter: a CRLF ending the file data, then "--******--" and a CRLF, which is
		// 14 bytes with the default boundary.
		sb_end.append(lineEnd);
		sb_end.append(boundaryPrefix + boundary + boundaryPrefix + lineEnd);

		// The total must equal exactly the bytes doUpload writes, because it goes to
		// setFixedLengthStreamingMode. Both sides call getBytes() with the platform default
		// charset. The file size is narrowed to int.
		int bodyLength = sb.toString().getBytes().length + (file != null&& file.exists() ? Long.valueOf(file.length()).intValue() : 0)
				+ sb_end.toString().getBytes().length;

		return bodyLength;
	}


	/**
	 * Certificate path: the app-root directory stored under keyPrefsDirPathAppRoot, followed by
	 * zd/server.crt.
	 */
	private String getCertPath(Context context) {
		SharedPreferences shrepref = ConfigConstants.getPreferences(context);
		String path = shrepref.getString("keyPrefsDirPathAppRoot", "");
		path += File.separator + "zd";
		String caFilePath = path + File.separator + "server.crt";
		return caFilePath;
	}

	/**
	 * When server.crt exists, only the certificates in it are trusted, stored under aliases ca0,
	 * ca1 and so on. With no context or no file, the trust managers stay null and SSLContext.init
	 * uses the platform's default trust.
	 */
	private SSLContext createSslContext() throws Exception {
		TrustManagerFactory tmf = null;
		File certFile = context != null ? new File(getCertPath(context)) : null;
		if (certFile != null && certFile.isFile()) {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initialises an empty key store, which is required before entries
			// can be set.
			keyStore.load(null, null);
			InputStream in = new FileInputStream(certFile);
			try {
				int i = 0;
				for (Certificate cert : cf.generateCertificates(in)) {
					keyStore.setCertificateEntry("ca" + (i++), cert);
				}
			} finally {
				in.close();
			}
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
		}
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, tmf != null ? tmf.getTrustManagers() : null, null);
		return sc;
	}

	private HttpURLConnection openConnection(URL url)
			throws Exception{
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (conn instanceof HttpsURLConnection) {
		
			// Each HTTPS connection builds a fresh SSLContext, so the certificate file is read
			// again on every attempt.
			SSLContext sc = createSslContext();
			
			if (sc != null) {
				SSLSocketFactory socketFactory = null;
				// API 19 及以下使用 TlsSocketFactory 包装
				if (Build.VERSION.SDK_INT <= 19) {
					socketFactory = new TlsSocketFactory(sc.getSocketFactory());		
				}else{
					socketFactory = sc.getSocketFactory();
				}
				((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
			}
		}
		// Output is enabled for both methods because doUpload always writes a body. Connect and
		// read timeouts are 30 s each.
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		
		if (requestMethod.equalsIgnoreCase("get")) {
			conn.setRequestMethod("GET");
		} else {
			conn.setRequestMethod("POST");
		}
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", charset);
		// This boundary must match the one buildBody writes into the body.
		conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);

		return conn;
	}

	private void copyFile(FileInputStream in, OutputStream out, long fileLength)
			throws Exception {
		final int DEFAULT_BUFFER_SIZE = 10 * 1024;

		// Chunk size is what available() reports, capped at 10 KiB, and is recomputed after each
		// chunk. The loop ends once a read returns 0 or -1, for example when available() reaches 0
		// at the end of the file.
		int bufferSize = Math.min(in.available(), DEFAULT_BUFFER_SIZE);
		byte[] buffer = new byte[bufferSize];
		int bytesRead = 0;
		long nread = 0;
		progress.publishProgress("开始上传数据文件...", 0, 100);
		Thread.sleep(1000);
		while ((bytesRead = in.read(buffer, 0, bufferSize)) > 0) {
			out.write(buffer, 0, bytesRead);
			nread += bytesRead;
			// Example: a 25000-byte file after a first 10240-byte chunk gives percent 40 and label
			// 10k/25k. While the file or the amount sent is under 1000 bytes, the label stays
			// 1k/1k.
			int percent = (int) (nread * 100 / fileLength);
			if (fileLength / 1000 == 0 || nread / 1000 == 0) {
				progress.publishProgress("正在上传:1k/1k", percent, 100);
			} else {
				progress.publishProgress("正在上传:" + nread / 1000 + "k/"
						+ fileLength / 1000 + "k", percent, 100);
			}
			bufferSize = Math.min(in.available(), DEFAULT_BUFFER_SIZE);
		}
	}

	/**
	 * Reads the whole reply, closes the stream and expects JSON with an int state and a string
	 * msg. State 1 means success after a one-second pause; any other state publishes msg and
	 * returns false. Missing keys or non-JSON text throw and are caught in doUpload.
	 */
	private boolean readResponse(InputStream is) throws Exception {
		byte[] temp = new byte[1024];
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		int n;
		while ((n = is.read(temp)) != -1) {
			sb.write(temp, 0, n);
		}
		is.close();

		String respStr = sb.toString(charset).trim();
		respStr = new String(respStr.getBytes(), charset);
		LogHelper.logError(TAG, "传输 result : " + respStr);
		JSONObject jo = new JSONObject(respStr);
		int state = jo.getInt("state");
		String msg = jo.getString("msg");
		if (state == 1) {
			Thread.sleep(1000);
			return true;
		} else {
			progress.publishProgress(msg);
			return false;
		}
	}

	private boolean uploadFiles(UploadTask task) {
		UploadDTO dto = task.getDto();
		String filePath = dto.getFilePath();
		String url = dto.getUrl();
		String port = dto.getPort();
		String mothedName = dto.getMothed();
		String serverParams = dto.getParames();
		Map<String, String> paramsMap = UploadUtils.parseParams(serverParams);
		String uploadUrl = "https://" + url + ":" + port;
		String serverContextPath = dto.getServerContextPath();
		if (serverContextPath.startsWith("/")) {
			uploadUrl += serverContextPath;
		} else {
			uploadUrl += "/" + serverContextPath;
		}
		LogHelper.logError(TAG, "http连接 ： " + uploadUrl);
		// Reset once per call rather than per file, so all zip files of a directory share the same
		// retry budget.
		retryCount = 1;
		File file = new File(filePath);
		boolean ret = false;
		// For a directory, each file whose path ends in .zip is uploaded in listFiles order,
		// stopping at the first failure. No matches returns false.
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String regex = ".zip";
					return pathname.getAbsolutePath().endsWith(regex);
				}
			});

			if (listFiles == null || listFiles.length == 0) {
				return false;
			}
			for (File zipFile : listFiles) {
				String fileUrl = uploadUrl;
				// For GET, the parameters follow "?" (or "&" when the URL already has a query) and
				// the trailing separator is stripped. Example: {a=1} gives uploadUrl + "?a=1"; with
				// no parameters the URL is unchanged.
				if (mothedName.equalsIgnoreCase("get")) {
					String temp = uploadUrl + (uploadUrl.contains("?") ? "&" : "?");
					Set<String> keySet = paramsMap.keySet();
					for (String key : keySet) {
						// Parameter order follows the HashMap built by parseParams.
						temp += key + "=" + HttpUploader.encodeParam(paramsMap.get(key), charset) + "&";
					}
					fileUrl = temp.substring(0, temp.length() - 1);
				}
				LogHelper.logError(TAG, "http连接 ： " + fileUrl);
				ret = this.doUpload(fileUrl, zipFile.getAbsolutePath(),
						paramsMap, mothedName);
				LogHelper.logError("上报数据", "上报成功：" + zipFile.getName());
				if (!ret) {
					break;
				}
			}
		} else {
			if (mothedName.equalsIgnoreCase("get")) {
				String temp = uploadUrl + (uploadUrl.contains("?") ? "&" : "?");
				Set<String> keySet = paramsMap.keySet();
				for (String key : keySet) {
					temp += key + "=" + HttpUploader.encodeParam(paramsMap.get(key), charset) + "&";
				}
				uploadUrl = temp.substring(0, temp.length() - 1);
			}
			ret = this.doUpload(uploadUrl, filePath, paramsMap, mothedName);
		}

		return ret;
	}

	@Override
	public boolean upload(UploadTask task) {
		// Both fields are set before uploadFiles because createSslContext reads context and every
		// progress message goes through progress.
		context = task.getContext();
		progress = task.getProgress();
		return this.uploadFiles(task);
	}

	public boolean doUpload(String urlStr, String uploadFile,
			Map<String, String> params, String mothedName) {
		boolean ret = false;
		// Kept in a field because openConnection and buildBody read it.
		requestMethod = mothedName;
		File file = new File(uploadFile);
		if (!file.exists()) {
			progress.publishProgress("生成数据文件不存在!");
			return ret;
		}
		long fileLength = file.length();
		HttpURLConnection conn = null;
		try {
			progress.publishProgress("正在连接服务器...", 0, 1);
			Thread.sleep(1000);
			URL url = new URL(urlStr);
			conn = openConnection(url);
			StringBuffer sb = new StringBuffer();
			StringBuffer sb_end = new StringBuffer();

			int bodyLength = buildBody(params, file, sb, sb_end);
			// Fixed-length mode sends Content-Length up front and streams without buffering, so
			// the writes below must total exactly bodyLength.
			conn.setFixedLengthStreamingMode(bodyLength);
			DataOutputStream dos = new DataOutputStream(
					conn.getOutputStream());
			// Body order is the form fields and file header, then the file content, then the
			// closing delimiter.
			dos.write(sb.toString().getBytes());

			FileInputStream fis = new FileInputStream(file);

			try {
				copyFile(fis, dos, fileLength);
				dos.write(sb_end.toString().getBytes());
			} finally {
				fis.close();
			}

			dos.flush();
			dos.close();

			// Getting the input stream completes the request and waits for the reply. An HTTP
			// error status makes it throw, which lands in the generic catch.
			InputStream is = conn.getInputStream();
			ret = this.readResponse(is);
		} catch (SocketException e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
			// Retries by recursion. Starting from 1, failures at counts 1 and 2 retry and the
			// third gives up, so there are at most three attempts.
			if(retryCount++ < 3){
				progress.publishProgress("正在重新连接...", 0, 1);
				ret = this.doUpload(urlStr, uploadFile, params, mothedName);
			}else{
				progress.publishProgress("错误：无法连接服务器！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
			progress.publishProgress("错误：上传时发生错误！");
		}

		return ret;
	}

}
