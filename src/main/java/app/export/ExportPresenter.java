/*
 * Calls the export screen makes: load the entries, check one entry before export, then export it.
 */
package app.export;

import com.jalroria.android.settinglibrary.export.ExportDTO;

public interface ExportPresenter {

    void loadExportList();

    void queryExport(String functionName, ExportDTO dto);

    void exportData(String functionName, ExportDTO dto, String returnMsg);
}
