package download;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Reachability probe: reachable when a connection to the address's host and port opens. The
 * callers probe HTTP, HTTPS (with the app's own certificate) and FTP targets, and FTP targets come
 * as a bare "host:port/path", so no request of one protocol is sent.
 */
public class UrlChecker {

    public static boolean check(String url) {
        Socket socket = new Socket();
        try {
            URI uri = new URI(url.contains("://") ? url : "//" + url);
            int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
            socket.connect(new InetSocketAddress(uri.getHost(), port), 20000);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
