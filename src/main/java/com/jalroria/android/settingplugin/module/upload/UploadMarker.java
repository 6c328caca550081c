/*
 * Empty interface with no methods, so implementers gain only the type.
 */
package com.jalroria.android.settingplugin.module.upload;

public interface UploadMarker {
}
