/*
 * Empty marker interface that declares no methods or constants.
 */
package com.jalroria.android.settingplugin.module.loginphone;

public interface LoginPhoneTag {
}
