/*
 * Exporter contract: exportData returns a success flag, and getExportPath returns a path string.
 */
package com.jalroria.android.settinglibrary.export;

import java.util.Map;

public interface ExportInterface
{
    boolean exportData(ExportParames parames, Map<String, String> userData);
    String getExportPath();
}
