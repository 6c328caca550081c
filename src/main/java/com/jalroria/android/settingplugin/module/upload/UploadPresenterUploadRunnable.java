/*
 * Runs a full upload on the background thread. It exports data into a file under the export
 * directory and sends it with the uploader chosen by upload type, optionally copying it to a
 * second configured address. On success it runs follow-up SQL, updates preferences and logs, and
 * reports through showInfo. A failed export shows a message here, while a failed upload is only
 * logged.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.util.Log;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.settinglibrary.export.ExportDTO;
import com.jalroria.android.settinglibrary.export.ExportFactory;
import com.jalroria.android.settinglibrary.export.ExportInterface;
import com.jalroria.android.settinglibrary.export.ExportParames;
import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settinglibrary.upload.UploadFactory;
import com.jalroria.android.settinglibrary.upload.UploadTask;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;
import com.jalroria.android.settingplugin.util.SettingUtils;

import app.report2.SettingDbHelper;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class UploadPresenterUploadRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  UploadDTO dto;
    final  String exportKey;
    final  String serverName;

    UploadPresenterUploadRunnable(UploadPresenter presenter, UploadDTO dto, String exportKey, String serverName) {
        this.presenter = presenter;
        this.dto = dto;
        this.exportKey = exportKey;
        this.serverName = serverName;
    }

    @Override
    public void run() {
        boolean result = false;
        ExportDTO exportDto = this.dto.getExportDTO();
        String address = exportDto.getExportAddress();
        // A relative export address is placed under AppConfig.exportDir; an address that already
        // starts with it is kept.
        if (!address.startsWith(AppConfig.exportDir)) {
            exportDto.setExportAddress(AppConfig.exportDir + File.separator + address);
        }
        ExportInterface mode = ExportFactory.createExportMode(exportDto.getExportType());
        ExportParames exportParams = ParamsFactory.createExportParames(this.presenter.context, null, exportDto);
        // The export key text is parsed into the macro values the exporter uses.
        Map macroValues = SettingUtils.parseKeyValues(this.exportKey);
        result = mode.exportData(exportParams, macroValues);
        String exportPath = mode.getExportPath();
        // A failed export or a blank export path skips the upload entirely.
        if (result && !StringUtils.isBlank(exportPath)) {
            if (result) {
                this.dto.setFilePath(exportPath);
                // This is the baseline for the progress listener's speed, taken just before the
                // transfer starts.
                this.presenter.totalData = TrafficStats.getTotalTxBytes();
                this.presenter.timeSet = System.currentTimeMillis();
                UploadTask task = ParamsFactory.createUploadParams(this.presenter.context, this.presenter.getEvent(), this.dto);
                result = UploadFactory.createUploader(this.dto.getUploadType()).upload(task);
                SettingDbHelper setting = new SettingDbHelper();
                String uploadurl = setting.getConfigValue("MULTICAST_SEND", "");
                // MULTICAST_SEND, empty by default, supplies the second target; the second send's
                // outcome does not change result.
                if(!"".equals(uploadurl)){
                    this.presenter.extraUpLoad(exportPath,uploadurl);
                }

            }

            if (result) {
                String[] sqlScript = this.dto.getSql();
                AppDatabase database = AppDatabase.getInstance();
                SharedPreferences preferences = AppConfig.getPreferences(this.presenter.context);

                // Each script runs on its own: a failing one posts a toast and is logged, and the
                // remaining scripts still run.
                if (sqlScript != null && sqlScript.length != 0) {
                    String[] scripts = sqlScript;
                    int count = sqlScript.length;

                    for(int index = 0; index < count; ++index) {
                        String sql = scripts[index];

                        try {
                            database.execSql(sql);
                        } catch (Exception e) {
                            this.presenter.getMainThread().post(new UploadPresenterSqlErrorToastRunnable(this));
                            Log.e(UploadPresenter.class.getName(), "上报后执行脚本异常 sql：" + sql + "\n" + e.getMessage());
                        }
                    }
                }

                // LOG_INFO is read into the log message and then cleared, so each log carries only
                // what was gathered since the last successful upload.
                preferences.edit().putBoolean("IF_NEED_REFRESH", true).apply();
                String logMsg = "上报包名：" + preferences.getString("LOG_INFO", "");
                preferences.edit().putString("LOG_INFO", "").apply();

                //操作日志
                OperationLogger.writeLogFromPrefs("上报数据", true, "", logMsg);

                // The counter starts at 1 when absent and stops growing at 999999: 999998 becomes
                // 999999, which is then kept.
                int EXPORT_COUNT = preferences.getInt("EXPORT_COUNT", 1);

                if (EXPORT_COUNT < 999999) {
                    preferences.edit().putInt("EXPORT_COUNT", ++EXPORT_COUNT).apply();
                }

                this.presenter.logUploadPackageName(exportPath, database);
                // The message from buildCheckResult is shown when its result counts as success;
                // otherwise a fixed success text is shown. Both use type "1".
                Map<String, String> resMap = SettingUtils.buildCheckResult(UploadPresenterUploadRunnable.this.serverName, "", "1");
                if (AppConfig.isSuccessResult(resMap.get("result"))) {
                    UploadPresenterUploadRunnable.this.presenter.showInfo("1", resMap.get("message"));
                } else {
                    UploadPresenterUploadRunnable.this.presenter.showInfo("1", "上报成功");
                }
            } else {
                // A failed upload is only written to the operation log; no message is shown here.
                OperationLogger.writeLogFromPrefs("上报数据", false, "上传至网络失败", "上传至网络时出现异常");
            }
        } else {
            this.presenter.showInfo("", "上报失败");
            OperationLogger.writeLogFromPrefs("上报数据", false, "无可上报数据", "无可上报数据，系统将仅上报状态为已审核及已上报的数据！");
            LogHelper.logError("上报数据", "无可上报数据");
        }

    }
}
