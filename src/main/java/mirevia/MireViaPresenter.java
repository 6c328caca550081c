/*
 * Loads the export records for a function name and runs one export.
 */
package mirevia;

import com.jalroria.android.settinglibrary.sign.MireViaDto;

public interface MireViaPresenter {
    void loadSignList(String functionName);

    void mireVia(String functionZwName, MireViaDto dto);
}
