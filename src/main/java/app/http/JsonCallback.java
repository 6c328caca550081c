/*
 * Turns a JSON string response carrying code, flag, message and data into two hooks. onHttpSuccess
 * receives data when flag is true; otherwise, or on any transport or parsing failure, onHttpError
 * receives a numeric code and message.
 */
package app.http;

import android.text.TextUtils;

import callback.RequestCallback;

import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends RequestCallback<T> {
    @Override
    public void onStart() {
    }
    @Override
    public void onSuccess(T o) {
        try {
            // T must be a String. Any exception in this block, including one thrown from
            // onHttpSuccess, ends in onHttpError(-1, ...).
            JSONObject json = new JSONObject((String)o);
            String code = json.optString("code");
            boolean flag = json.optBoolean("flag");
            String message = json.optString("message");
            // A missing code becomes -1 so parseInt below has a number; a missing flag reads as
            // false.
            if (TextUtils.isEmpty(code)){
                code = "-1";
            }
             if (flag) {
                String data = "";
                if(json.has("data")) {
                    data = json.optString("data");
                }
                onHttpSuccess(data);
            } else {
                onHttpError(Integer.parseInt(code), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onHttpError(-1, "网络请求失败,请重新加载");
        }
    }
    @Override
    public void onError(ApiException e) {
        onHttpError(e.getCode(), "网络请求失败,请重新加载");
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onHttpSuccess(String data) throws JSONException;

    public abstract void onHttpError(int code, String message);
}
