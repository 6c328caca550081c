/*
 * An empty interface with no methods; nothing shown here implements it.
 */
package com.jalroria.android.settingplugin.module.xqgl;

public interface CommunityMarker {

}
