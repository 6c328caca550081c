/*
 * Empty marker interface with no methods.
 */
package com.jalroria.android.settingplugin.module.xqgl;

public interface CommunityMarker2 {
}
