/*
 * Imports one community on the child thread. If a SQL script file exists, its lines run one by one
 * with @KEY@ placeholders filled from the given values; otherwise a single insert goes through
 * SurveyAreaDao. Script statements share a database transaction that is split around each attach
 * line and marked successful only after every line has run. On success the import is logged and a
 * success message is posted, and the script path also sets the IF_NEED_REFRESH preference. On
 * failure a failure toast is posted.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;
import android.util.Log;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.db.SqlScriptLoader;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;

import app.report2.SurveyAreaDao;

class CommunityPresenterImportRunnable implements Runnable {
    final CommunityPresenter presenter;

    final ContentValues values;

    final String regionCode;

    final String regionName;

    final String communityCode;

    final String communityName;

    CommunityPresenterImportRunnable(CommunityPresenter presenter, ContentValues values, String regionCode, String regionName, String communityCode, String communityName) {
        this.presenter = presenter;
        this.values = values;
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.communityCode = communityCode;
        this.communityName = communityName;
    }

    @Override
    public void run() {
        AppDatabase instance = AppDatabase.getInstance();
        File file = new File(AppConfig.zdDir2, AppConfig.xqglAddSqlFile);
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                for (String line : IOUtils.readLines(in, "utf-8")) {
                    if (!org.apache.commons.lang3.StringUtils.isEmpty(line)) {
                        // For a line containing .DB@B, any open transaction is first marked
                        // successful and ended, then SqlScriptLoader.executeAttachLine runs the
                        // line and a new transaction starts for the lines after it. The same line
                        // is then also filled in and executed below.
                        if (line.contains(".DB@B")) {
                            if (instance.isInTransaction()) {
                                instance.setTransactionSuccessful2();
                                instance.endTransaction2();
                            }
                            SqlScriptLoader.executeAttachLine(line);
                            if (!instance.isInTransaction()) {
                                instance.beginTransaction2();
                            }
                        }
                        String sql = line;
                        // Each key K in values replaces every @K@ in the line; for example, with
                        // DCXQBM=001, a line holding '@DCXQBM@' becomes '001'.
                        for (String key : values.keySet()) {
                            // single quotes are doubled so a value cannot leave its SQL string literal
                            sql = sql.replace("@" + key + "@", values.getAsString(key).replace("'", "''"));
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // If any line throws, the remaining lines are skipped and control goes to
                        // the catch; the finally then ends the transaction without the success
                        // mark.
                        instance.execSql(sql);
                        Log.i("小区sql时间", "用时：" + (System.currentTimeMillis() - currentTimeMillis) + "\t" + sql);
                    }
                }
                // Only the transaction still open after the last line is marked here; finally ends
                // it.
                if (instance.isInTransaction()) {
                    instance.setTransactionSuccessful2();
                }
                // The logged ID joins DCQBM and DCXQBM from values; for example, region
                // 110101001001 and community 001 give XQID:110101001001001.
                OperationLogger.writeLogFromPrefs("新增小区", true, "", "XQID:" + values.getAsString("DCQBM") + values.getAsString("DCXQBM"));
                // Set only in the script path, not after the SurveyAreaDao insert.
                this.presenter.prefs.edit().putBoolean("IF_NEED_REFRESH", true).apply();
                presenter.postToast(AppConfig.addSuccessMsg);
            } catch (Exception e) {
                e.printStackTrace();
                // Here the community code goes into the third argument and the exception message
                // into the fourth, where the other log calls put the XQID.
                OperationLogger.writeLogFromPrefs("新增小区", false, "新增失败：XQID :" + values.getAsString("DCXQBM"), e.getMessage());
                this.presenter.postToast("添加失败");
            } finally {
                if (instance.isInTransaction()) {
                    instance.endTransaction2();
                }
            }
        } else if (SurveyAreaDao.insertSurveyArea(regionCode, regionName, communityCode, communityName) != -1L) {
            SurveyAreaDao.listSurveyAreas();
            OperationLogger.writeLogFromPrefs("新增小区", true, "", "XQID:" + regionCode + communityCode);
            this.presenter.postToast(AppConfig.addSuccessMsg);
        } else {
            // This branch writes no operation log, unlike the script failure path.
            this.presenter.postToast("添加失败");
        }
    }
}
