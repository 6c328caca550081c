package complain;

/**
 * 进度更新对外接口
 */
public interface ProgressListener {
    /**
     * 更新进度
     *
     * @param msg   当前进度汇报的信息说明
     * @param min   当前进度值
     * @param max   当前进度值最大值
     * @param cover 是否覆盖原来的进度值
     */
    void onProgress(String msg, int min, int max, boolean cover);

    /**
     * 初始化进度条（在正式更新进度条前调用）
     *
     * @param title 进度标题
     */
    void initProgress(String title);
}
