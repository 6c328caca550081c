/*
 * Runs record loading and the export on the getChildThread handler and posts each result back to
 * the view through getMainThread. The export reports its progress through a ProgressListener whose
 * calls become showProgress updates. The outcome is written with OperationLogger.
 */
package mirevia;

import android.content.Context;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;

import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.sign.MireViaDto;
import com.jalroria.android.settinglibrary.sign.MireViaLogic;

import java.util.List;

import setting.plugin.ThreadManager;

/**
 * 导出签名业务实现类
 *
 */
class MireViaPresenterImpl extends ThreadManager implements MireViaPresenter {
    MireViaView view;
    private Context context;

    public MireViaPresenterImpl(Context context, MireViaView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The one-argument publishProgress marks the work as finished, as step 1 of 1. The
     * three-argument form passes progress and total through and marks the work as not finished.
     */
    final ProgressListener createProgressListener() {
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void publishProgress(final String message) {
                reportProgress(message, 1, 1, true);
            }

            @Override
            public void publishProgress(final String message, final int progress, final int total) {
                reportProgress(message, progress, total, false);
            }
        };
        return progressListener;
    }

    /**
     * Listener calls arrive on the worker thread, so each update is posted to the main thread
     * before it reaches the view.
     */
    final void reportProgress(final String message, final int progress, final int total, final boolean completed) {
        getMainThread().post(new Runnable() {
            @Override
            public void run() {
                view.showProgress(message, progress, total, completed);
            }
        });
    }


    @Override
    public void loadSignList(final String functionName) {
        getChildThread().post(new Runnable() {
            @Override
            public void run() {
                GeneralControlDao dao = new GeneralControlDao();
                final List<GeneralControlDto> list = dao.listMenuItems("3", functionName);
                // A null or empty list posts nothing, so the view keeps whatever rows it already
                // shows.
                if (list != null && list.size() > 0) {
                    getMainThread().post(new Runnable() {
                        @Override
                        public void run() {
                            view.showSignList(list);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void mireVia(String functionZwName, final MireViaDto dto) {
        getChildThread().post(new Runnable() {
            @Override
            public void run() {
                MireViaLogic exportLincense = new MireViaLogic();
                ProgressListener progressListener = createProgressListener();
                try {
                    boolean isSucc = exportLincense.mireVia(dto, progressListener);
                    // A false result publishes nothing and writes no log entry. Only success
                    // reports the finished message and logs a success.
                    if (isSucc) {
                        progressListener.publishProgress("导出签名完成");
                        OperationLogger.writeLogFromPrefs("导出签名", true, "", "");
                    }
                } catch (Exception e) {
                    // An exception ends the export: its message is shown as a finished update, and
                    // a failure log entry records the same message.
                    e.printStackTrace();
                    progressListener.publishProgress(e.getMessage());
                    OperationLogger.writeLogFromPrefs("导出签名", false, "导出签名失败", e.getMessage());
                }
            }
        });
    }
}
