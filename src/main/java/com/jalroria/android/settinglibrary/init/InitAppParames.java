/*
 * Mutable holder for the Context, user-data map and ProgressListener that doInitData receives; all
 * three are null until set.
 */
package com.jalroria.android.settinglibrary.init;

import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.util.Map;

public class InitAppParames
{
    private Context  context;
    /**
     * InitAppSql reads "RegionCode" from this map and also puts "INITTIME" into it, so the map
     * must accept puts and contain RegionCode.
     */
    private Map<String, String> userData;
    private ProgressListener event;

    public Context getContext()
    {
        return context;
    }

    public ProgressListener getEvent()
    {
        return event;
    }

    public Map<String, String> getUserData()
    {
        return userData;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setEvent(ProgressListener event)
    {
        this.event = event;
    }

    public void setUserData(Map<String, String> userData)
    {
        this.userData = userData;
    }

}
