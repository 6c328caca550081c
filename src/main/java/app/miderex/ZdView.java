/*
 * Callbacks the presenter invokes on the main thread to show version text, progress, menu buttons
 * and the finished-update notice.
 */
package app.miderex;

import app.report2.GeneralControlDto;

import java.util.List;

public interface ZdView {
    void showStatus(final String content);

    void updateProgress3(final String msg, final int progress, final int max,
                                final boolean showDialog);

    void addZdButtons(List<GeneralControlDto> generalControlDtoList);

    void initProgress(String text);

    void onUpdateFinished();
}
