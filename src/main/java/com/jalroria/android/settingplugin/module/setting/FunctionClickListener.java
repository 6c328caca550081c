/*
 * Callback through which a tapped function tile reports its type and display name.
 */
package com.jalroria.android.settingplugin.module.setting;

interface FunctionClickListener {
    void onFunctionClick(String type, String functionName);
}
