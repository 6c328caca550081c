/*
 * Runs export work off the main thread. Each operation posts to ThreadManager's child thread, and
 * results go back to ExportView by posting to the main thread. loadExportList feeds
 * showExportList, and queryExport builds a check result for showExportResult. exportData runs the
 * exporter chosen by the DTO's export type and reports progress through a ProgressListener. On
 * success it writes logs and updates shared preferences.
 */
package app.export;

import android.content.Context;
import android.content.SharedPreferences;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.export.ExportDTO;
import com.jalroria.android.settinglibrary.export.ExportFactory;
import com.jalroria.android.settinglibrary.export.ExportInterface;
import com.jalroria.android.settinglibrary.export.ExportParames;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import com.jalroria.android.settingplugin.util.ParamsFactory;
import com.jalroria.android.settingplugin.util.SettingUtils;

import org.apache.commons.lang3.StringUtils;

import setting.plugin.ThreadManager;

import java.util.List;
import java.util.Map;

public class ExportPresenterImpl extends ThreadManager implements ExportPresenter {

    ExportView view;
    Context context;

    public ExportPresenterImpl(ExportView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Shows plain text as indeterminate progress at 1 of 1.
     */
    final void showMessage(final String msg) {
        postProgress(msg, 1, 1, true);
    }

    /**
     * Callers run on the child thread, so every view call is posted to the main thread.
     */
    final void postProgress(final String msg, final int number, final int max, final boolean indeterminate) {
        this.getMainThread().post(new Runnable() {
            @Override
            public void run() {
                view.showProgress(msg, number, max, indeterminate);
            }
        });
    }

    /**
     * Given to the exporter through its params. Text-only updates become indeterminate messages,
     * and counted updates become determinate progress.
     */
    final ProgressListener createProgressListener() {
        return new ProgressListener() {
            @Override
            public void publishProgress(String txt) {
                showMessage(txt);
            }

            @Override
            public void publishProgress(String message, int progress, int max) {
                postProgress(message, progress, max, false);
            }
        };
    }

    @Override
    public void loadExportList() {
        this.getChildThread().post(new Runnable() {
            @Override
            public void run() {
                // Reads entries matching "3" and the exportData type name, and passes them to the
                // view as they are, including an empty list.
                final List<GeneralControlDto> items = new GeneralControlDao()
                        .listMenuItems("3", FUNCTION_TYPE.exportData.toString());

                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showExportList(items);
                    }
                });
            }
        });
    }

    @Override
    public void queryExport(final String functionName, final ExportDTO dto) {
        this.getChildThread().post(new Runnable() {
            @Override
            public void run() {

                // Built with AppConfig.confirmExportMsg and "0". The fragment only goes on to
                // exportData when this map's "result" is "1".
                final Map<String, String> checkResult = SettingUtils.buildCheckResult(functionName, AppConfig.confirmExportMsg, "0");

                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showExportResult(functionName, checkResult, dto);
                    }
                });
            }
        });
    }


    @Override
    public void exportData(final String functionName, final ExportDTO dto, final String returnMsg) {
        this.getChildThread().post(new Runnable() {
            @Override
            public void run() {
                // Starts at 0 of 1 before the exporter runs.
                postProgress("导出数据中...", 0, 1, false);

                ExportInterface ei = ExportFactory.createExportMode(dto.getExportType());

                ExportParames params = ParamsFactory.createExportParames(context, createProgressListener(), dto);

                // The check's "detail" text is split into key-value pairs and given to the
                // exporter as extra parameters.
                Map<String, String> exparams = SettingUtils.parseKeyValues(returnMsg);

                boolean returnValue = false;
                try {
                    returnValue = ei.exportData(params, exparams);
                } catch (Exception ex) {
                    // On an exception the message is shown and the method returns without writing
                    // any log.
                    showMessage(ex.getMessage());
                    return;
                }

                String fullpath = ei.getExportPath();

                // Success needs both a true return and a non-blank export path.
                if (returnValue && StringUtils.isNotBlank(fullpath)) {
                    // Writes two logs. The second carries the package name read from LOG_INFO,
                    // which is cleared right after it is read, so the next export starts empty.
                    OperationLogger.writeLogFromPrefs("导出数据", true, "", "");
                    SharedPreferences prefs = AppConfig.getPreferences(context);
                    String packetName = "导出包名：" + prefs.getString("LOG_INFO", "");
                    prefs.edit().putString("LOG_INFO", "").apply();
                    OperationLogger.writeLogFromPrefs("导出数据", true, "", packetName);

                    // A missing count reads as 1, so the first success stores 2. Incrementing
                    // stops once the count reaches 999999.
                    int count = prefs.getInt("EXPORT_COUNT", 1);
                    if (count < 999999) {
                        prefs.edit().putInt("EXPORT_COUNT", ++count).apply();
                    }

                    // If this check result's flag is true its message is shown, otherwise the
                    // default text with the full path.
                    Map<String, String> checkResult = SettingUtils.buildCheckResult(functionName, "", "1");

                    if (AppConfig.isTrueFlag(checkResult.get("result"))) {
                        showMessage(checkResult.get("message"));
                    } else {
                        showMessage("数据导出成功：\n 导出文件路径为：" + fullpath);
                    }
                } else {
                    // Reached when the exporter returns false or gives a blank path, and this is
                    // logged as a failure.
                    OperationLogger.writeLogFromPrefs("导出数据",
                            false, "无可导出数据", "无可导出数据，系统将仅导出状态为已审核及已上报的数据！");
                    showMessage("无可导出数据，系统将仅导出状态为已审核及已上报的数据！");
                }
            }
        });
    }
}
