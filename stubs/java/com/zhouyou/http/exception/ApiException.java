/*
 * Stand-in for the RxEasyHttp library (com.zhouyou.http): the error a failed request hands to
 * callback.RequestCallback.onError. The code is the HTTP status, or -1 when no answer came.
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
