/*
 * Loads the help rows for one function name from TB_PDA_HELP, in SEQUENCE order, on the child
 * thread. Each row becomes a HelpItem, and images in its HTML are scaled to the given width. The
 * finished list is then posted to the listener on the main thread.
 */
package com.jalroria.android.settingplugin.module.help;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import setting.plugin.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class HelpDataLoader extends ThreadManager
{

    Context context;
    HelpDataListener listener;

    public HelpDataLoader(Context context, HelpDataListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void loadItems(final String functionName, final int width)
    {
        // The database query and the HTML parsing run off the calling thread.
        getChildThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                AppDatabase appDatabase = AppDatabase.getInstance();
                List<ContentValues> dbListContentValues = appDatabase
                        .queryList("select * from TB_PDA_HELP where FUNCTION_NAME = ? order by SEQUENCE", new String[] {functionName});

                final List<HelpItem> data = new ArrayList<HelpItem>();

                // When no rows match, nothing is posted, so the listener is not called and the
                // list stays empty.
                if(dbListContentValues.size() == 0)
                {
                    return;
                }

                // Drawable used in place of any image the skin cannot supply.
                final Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.setting_delete_pic);

                for(ContentValues contentValues : dbListContentValues)
                {
                    data.add(HelpItem.fromContentValues(contentValues, defaultDrawable, width));
                }

                // The listener is called on the main thread, where HelpFragment adds the items to
                // its adapter.
                getMainThread().post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        listener.onItemsLoaded(data);
                    }
                });
            }
        });
    }

}
