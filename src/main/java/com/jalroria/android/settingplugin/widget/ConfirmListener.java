/*
 * Callback that receives the string key-value map chosen on confirmation.
 */
package com.jalroria.android.settingplugin.widget;

import java.util.Map;

public interface ConfirmListener {
    void onConfirm(Map<String, String> map);
}
