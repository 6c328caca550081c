package download;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnector {

    public static HttpURLConnection open(String urlStr) throws Exception {
        // Both timeouts are 20000 ms.
        return openWithTimeouts(urlStr, 20000, 20000);
    }

    public static HttpURLConnection openWithTimeouts(String urlStr, int connectTimeout, int readTimeout) throws Exception {
        URL requestUrl = new URL(urlStr);
        HttpURLConnection urlConn = null;
        if (urlStr.startsWith("http://")) {
            urlConn = (HttpURLConnection) requestUrl.openConnection();
        } else {
            urlConn = (HttpsURLConnection) requestUrl.openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS"); // 创建SSLContext对象，并使用系统默认的信任管理器初始化
            // Null key and trust managers make init use the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            ((HttpsURLConnection) urlConn).setSSLSocketFactory(ssf);
        }
        urlConn.setConnectTimeout(connectTimeout);
        urlConn.setReadTimeout(readTimeout);

        return urlConn;
    }
}
