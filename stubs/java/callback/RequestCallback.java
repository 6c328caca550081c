/*
 * Stand-in for RxEasyHttp's request callback (the project names it callback.RequestCallback):
 * network.RequestSender calls onStart, then onSuccess with the answer's body or onError, then
 * onCompleted, all on the main thread.
 */
package callback;

import com.zhouyou.http.exception.ApiException;

public abstract class RequestCallback<T> {

    public abstract void onStart();

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    public abstract void onCompleted();
}
