/*
 * Presenter that queues version loading through getChildThread() and supplies the query helper the
 * load task uses.
 */
package app.version;

import android.content.Context;

import app.report2.SettingDbHelper;
import setting.plugin.ThreadManager;

public class VersionPresenter extends ThreadManager implements VersionPresenterContract {

    VersionView view;
    Context context;

    public VersionPresenter(VersionView view,Context context) {
        this.view = view;
        this.context = context;

    }

    /**
     * Runs key as the query through query2 and reads the first string. A null or empty key, or a
     * null result, gives "".
     */
    final String queryValue(SettingDbHelper instance,String key) {
        String result = "";
        if (key != null && !key.equals("")){
            result = instance.getDb().query2(key, null, new CursorStringReader(this));
        }
        return result == null ? "" : result;
    }

    @Override
    public void load() {
        getChildThread().post(new VersionLoadRunnable(this));
    }
}
