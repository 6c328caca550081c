/*
 * Stand-in for RxEasyHttp's global client settings (the project names it httpclient.HttpManager):
 * the setters SettingApplication calls. network.RequestSender reads the timeouts and retries back.
 */
package httpclient;

import android.app.Application;

import com.zhouyou.http.cache.model.CacheMode;

import httpcache.CacheConverter;

import java.io.InputStream;

/**
 * Holds one process-wide settings object, made lazily under a lock by getInstance; init only
 * forces that. Only the connect and read timeouts (30000 ms by default), the retry count and the
 * retry delays are kept; every other setter returns this and changes nothing.
 */
public final class HttpManager {

    private static HttpManager instance;

    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    private int retryCount;
    private long retryDelay;
    private long retryIncreaseDelay;

    public static void init(Application app) {
        getInstance();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpManager debug(String tag, boolean enabled) {
        return this;
    }

    public HttpManager setConnectTimeout(long millis) {
        connectTimeout = (int) millis;
        return this;
    }

    public HttpManager setReadTimeout(long millis) {
        readTimeout = (int) millis;
        return this;
    }

    public HttpManager setWriteTimeout(long millis) {
        return this;
    }

    public HttpManager setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HttpManager setRetryDelay(long millis) {
        retryDelay = millis;
        return this;
    }

    public HttpManager setRetryIncreaseDelay(long millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public HttpManager setCacheMode(CacheMode mode) {
        return this;
    }

    public HttpManager setCacheTime(long time) {
        return this;
    }

    public HttpManager setCacheConverter(CacheConverter converter) {
        return this;
    }

    public HttpManager setCacheMaxSize(long size) {
        return this;
    }

    public HttpManager setCacheVersion(int version) {
        return this;
    }

    public HttpManager setCertificates(InputStream... certificates) {
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The wait before the given retry (1 for the first): the delay plus the increase per earlier retry. */
    public long getRetryDelay(int retry) {
        return retryDelay + (retry - 1) * retryIncreaseDelay;
    }
}
