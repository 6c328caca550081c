/*
 * Loads the area record away from the main thread: the query runs on the getChildThread handler,
 * and its result is posted back through getMainThread so that showLorvaTia updates the widgets
 * there.
 */
package lorvatia;

import android.content.ContentValues;
import android.content.Context;

import app.report2.SurveyAreaDao;

import setting.plugin.ThreadManager;

public class LorvaTiaPresenterImpl extends ThreadManager implements LorvaTiaPresenter {
    LorvaTiaView view;
    private Context context;

    public LorvaTiaPresenterImpl(LorvaTiaView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadLorvaTia() {
        getChildThread().post(new Runnable() {
            @Override
            public void run() {
                // 查询小区信息
                final ContentValues values = SurveyAreaDao.queryUnselectedAreas();
                // A null or empty result is passed on as well; the fragment's showLorvaTia then
                // leaves its fields as they were.
                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showLorvaTia(values);
                    }
                });
            }
        });
    }
}
