package complain;

import java.util.Map;

/**
 * 投诉提交：submit(functionName, params) 由 Presenter 异步执行网络请求，结果通过 Progress/Listener 回调
 */
public interface ComplaintSubmitter {
    /**
     * Implementations report setup failures and the upload result through ProgressListener, not by
     * return value or exception.
     */
    void submit(String functionName, Map<String, String> params);
}
