/*
 * Presenter that queues backup work through getChildThread() and relays results and progress to
 * the view through getMainThread(). Progress from the backup reaches it through the
 * ProgressListener built by createPublisher.
 */
package app.backup2;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.util.Map;

import setting.plugin.ThreadManager;

public class BackupPresenter extends ThreadManager implements BackupPresenterContract {

    BackupView view;
    Context context;

    public BackupPresenter(BackupView view, Context context) {
        this.view = view;
        this.context = context;
    }

    final void postProgress(String message, int value, int max,boolean intermediate) {
        getMainThread().post(new BackupProgressRunnable(this, message, value, max,intermediate));
    }

    final void postMessage(String message) {
        // Plain messages are sent as value 1 of max 1 with the flag set to true.
        postProgress(message, 1, 1,true);
    }

    public ProgressListener createPublisher() {
        return new BackupProgressPublisher(this);
    }

    @Override
    public void loadBackupInfo(String functionName) {
        // 加载备份信息
        getChildThread().post(new BackupCountLoadRunnable(this));
    }

    @Override
    public void backupData(Map<String, Bundle> data) {
        view.initProgress("备份数据");
        // The start notice is shown at 0 of 1 with the flag false, and this happens before the
        // backup task is queued, so it is set before the task can publish anything.
        view.showProgress("备份数据中，由于备份数据较多，备份过程可能持续5-10分钟\n请在此期间确保PAD不会断电关机、不关闭采集程序\n请耐心等待直至备份结束...", 0, 1,false);
        getChildThread().post(new BackupRunnable(this, data));
    }
}
