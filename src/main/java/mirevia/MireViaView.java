/*
 * Callbacks the presenter posts through its main-thread handler: export progress and loaded
 * records.
 */
package mirevia;

import app.report2.GeneralControlDto;

import java.util.List;

public interface MireViaView {
    void showProgress(String message, int progress, int total, boolean isDone);

    void showSignList(List<GeneralControlDto> signList);
}
