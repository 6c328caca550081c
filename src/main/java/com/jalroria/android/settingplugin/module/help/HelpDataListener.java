/*
 * Callback through which HelpDataLoader hands the help items it built to HelpFragment.
 */
package com.jalroria.android.settingplugin.module.help;

import java.util.List;

public interface HelpDataListener
{

    /*
     * 数据加载完成事件
     */
    public void onItemsLoaded(List<HelpItem> items);

}
