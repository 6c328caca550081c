/*
 * Loads community rows on a worker thread and deletes the checked ones, reporting back to a
 * CommunityView on the main thread. deleteCommunities walks the list on a worker thread and runs a
 * permission check per item. A granted item is deleted; otherwise the refusal is shown and the
 * worker polls until setProgressState, called from the UI, marks the step confirmed or cancelled.
 * The two volatile flags are the state shared across threads: they are reset before each item, and
 * cancelling skips the remaining items. A deletion runs statements from an SQL template file when
 * that file exists, and otherwise does a plain row delete.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import setting.plugin.ThreadManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.db.PAD_PZ_QX_Util;
import com.jalroria.android.commonlibrary.db.QxResult;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import app.report2.GeneralControlDao;
import app.report2.SurveyAreaDao;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class DeleteCommunityPresenter  extends ThreadManager implements DeleteView {

    private Context context;
    CommunityView view;
    private SharedPreferences prefs;

    /**
     * Written by setProgressState on the UI thread and polled by the worker; volatile makes each
     * write visible to the polling loop.
     */
    volatile boolean cancelled;
    volatile boolean confirmed;

    public DeleteCommunityPresenter(CommunityView view, Context context) {
        this.view = view;
        this.context = context;
        this.prefs = AppConfig.getPreferences(context);
    }

    private void deleteCommunity(Community item) {

        AppDatabase db = AppDatabase.getInstance();
        File dir = new File(AppConfig.zdDir2, AppConfig.xqglDelSqlFile);
        // 该空间是否存在删除小区execSql文件，存在时进行删除小区sql语句读取并删除小区
        if (dir.exists()) {
            // A transaction is begun only if none is open, and the finally block ends whatever
            // transaction is open. All statements from the file therefore commit or roll back
            // together.
            if (!db.isInTransaction())
                db.beginTransaction2();
            try {
                // Each non-empty line is one statement. The four @-tokens are replaced by the
                // item's region code, region name, community code and community name, each passed
                // through quoteLiteral.
                List<String> sqls = FileUtils.readLines(dir, "utf-8");
                for (String sql : sqls) {
                    if (!StringUtils.isEmpty(sql)) {
                        db.execSql(sql.replace("@DCQBM", quoteLiteral(item.getRegionCode()))
                                .replace("@DCQMC", quoteLiteral(item.getRegionName())).replace("@DCXQBM", quoteLiteral(item.getCommunityCode()))
                                .replace("@DCXQMC", quoteLiteral(item.getCommunityName())));
                    }
                }
                if (db.isInTransaction()) {
                    db.setTransactionSuccessful2();
                }
                OperationLogger.writeLogFromPrefs("删除小区", true, "", item.getRegionCode() + item.getCommunityCode());
                // Records IF_NEED_REFRESH as true after the template statements succeed.
                prefs.edit().putBoolean("IF_NEED_REFRESH", true).apply();
                postMessage("删除成功");
            } catch (Exception e) {
                e.printStackTrace();
                OperationLogger.writeLogFromPrefs("删除小区", false, "小区删除出现异常", "XQID :"+item.getCommunityCode());
            } finally {
                if (db.isInTransaction())
                    db.endTransaction2();
            }
        } else {
            // 否则直接从数据库表中删除该小区
            long rows = db.delete("TB_PDA_DCFW","DCXQBM = ? ", new String[] { item.getCommunityCode() });
            if (rows != -1) {
                OperationLogger.writeLogFromPrefs("删除小区", true, "", item.getRegionCode() + item.getCommunityCode());
                postMessage("删除成功");
            } else {
                postMessage("删除失败");
            }
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal; for example, a'b
     * becomes a''b, and null becomes an empty string.
     */
    private static String quoteLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Views may only be touched on the main thread, so every message from the worker is posted
     * there.
     */
    private void postMessage(final String message) {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.showMessage(message);
            }
        });
    }


    @Override
    public void loadCommunities(String cqbm) {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                List<ContentValues> items = SurveyAreaDao.listSurveyAreas();
                final List<Community> result = new ArrayList<>();
                // Each returned row becomes a Community with its checked flag starting false.
                for(ContentValues cv : items) {
                    String cqbm = cv.getAsString("DCQBM");
                    String cqmc = cv.getAsString("DCQMC");
                    String xqbm = cv.getAsString("DCXQBM");
                    String xqmc = cv.getAsString("DCXQMC");
                    String sfxz = cv.getAsString("SFXZ");
                    result.add(new Community(cqbm, cqmc, xqbm, xqmc, sfxz, false));
                }
                // The title is also read on the worker thread. Both results then reach the view in
                // one main-thread task, list first.
                final String title = new GeneralControlDao().getMenuItem("FUNCTION_NAME", FUNCTION_TYPE.settingDcxq.toString()).getData();
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.showCommunities(result);
                        view.showTitle(title);
                    }
                });
            }
        });

    }

    @Override
    public void deleteCommunities(final List<Community> communities) {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                // Flags are reset before each item so an answer given for one refused item never
                // carries over to the next.
                for(Community item : communities) {
                    confirmed = false;
                    cancelled = false;
                    // Only items that are checked and whose select flag is "1" are considered; all
                    // others are skipped without any message.
                    if(item.isChecked() && "1".equals(item.getSelectFlag())) {
                        QxResult result = PAD_PZ_QX_Util.buildQxResult(item.toContentValues(), PAD_PZ_QX_Util.QX_TYPE.DELDCFW.toString(), "ALL_TYPE");
                        if(result.isGranted()) {
                            deleteCommunity(item);
                        } else {
                            final String name = item.getCommunityName();
                            final String detail = result.getMessage();
                            getMainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showDeletingItem(name, detail);
                                }
                            });
                            // 等待用户确认或取消
                            while (!confirmed && !cancelled) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(cancelled) {
                                break;
                            }

                        }
                    }
                }
                // Posted after the loop whether it finished all items or stopped on cancel.
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.onDeleteComplete();
                    }
                });

            }
        });
    }

    /**
     * Called from the UI to answer a refusal shown by showDeletingItem: true for confirmed
     * continues with the next item, and true for cancelled stops the run.
     */
    @Override
    public void setProgressState(boolean confirmed, boolean cancelled) {
        this.confirmed = confirmed;
        this.cancelled = cancelled;
    }
}
