/*
 * Callbacks the presenter posts on the main thread: progress updates, the pre-export check result
 * and the list of export entries.
 */
package app.export;

import app.report2.GeneralControlDto;

import com.jalroria.android.settinglibrary.export.ExportDTO;

import java.util.List;
import java.util.Map;

public interface ExportView {

    void showProgress(String title, int number, int max, boolean indeterminate);

    void showExportResult(String functionName, Map<String, String> checkResult, ExportDTO dto);

    void showExportList(List<GeneralControlDto> items);

}
