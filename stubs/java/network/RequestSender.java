/*
 * Stand-in for RxEasyHttp's request builder (the project names it network.RequestSender):
 * send(url).enqueue(callback) posts to the url on a worker thread, with HttpManager's timeouts
 * and retries, and hands the body or the error to the callback on the main thread.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import callback.RequestCallback;

import com.zhouyou.http.exception.ApiException;

import httpclient.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each send(url) wraps one URL. enqueue calls onStart on the caller's thread, then a new thread
 * POSTs an empty body, making up to retry count plus one attempts, with the growing delay before
 * each retry. A non-200 status stops retrying and reports that status code; any other failure is
 * retried, and the last one reports -1. onSuccess or onError, then onCompleted, run on the main
 * looper.
 */
public final class RequestSender {

    private final String url;

    private RequestSender(String url) {
        this.url = url;
    }

    public static RequestSender send(String url) {
        return new RequestSender(url);
    }

    public void enqueue(final RequestCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpManager settings = HttpManager.getInstance();
                ApiException error = null;
                for (int attempt = 0; attempt <= settings.getRetryCount(); attempt++) {
                    try {
                        if (attempt > 0) {
                            Thread.sleep(settings.getRetryDelay(attempt));
                        }
                        final String body = post(settings);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(body);
                                callback.onCompleted();
                            }
                        });
                        return;
                    } catch (HttpStatusException e) {
                        error = new ApiException(e, e.status);
                        break;
                    } catch (Exception e) {
                        error = new ApiException(e, -1);
                    }
                }
                final ApiException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failure);
                        callback.onCompleted();
                    }
                });
            }
        }).start();
    }

    private String post(HttpManager settings) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(settings.getConnectTimeout());
            connection.setReadTimeout(settings.getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
