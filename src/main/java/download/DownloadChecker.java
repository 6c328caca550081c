package download;

/**
 * Whether a download address answers; the probe is UrlChecker's.
 */
public class DownloadChecker {

    public static boolean isAvailable(String url) {
        return UrlChecker.check(url);
    }
}
