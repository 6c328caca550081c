package download;

import java.net.HttpURLConnection;

/**
 * Reachability probe: one GET through HttpConnector, reachable when the answer is 200.
 */
public class UrlChecker {

    public static boolean check(String url) {
        HttpURLConnection urlConn = null;
        try {
            urlConn = HttpConnector.open(url);
            urlConn.setRequestMethod("GET");
            return urlConn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
