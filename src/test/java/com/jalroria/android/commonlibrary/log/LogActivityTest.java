/*
 * Writes a log file at AppConfig.logFilePath, opens LogActivity and checks the rows its list
 * shows. Records are separated by " @ " and fields by " |- ". The file holds three full records
 * and one cut short, and only three rows appear. The rows are grouped by tag, each group in file
 * order, and either group may come first.
 */
package com.jalroria.android.commonlibrary.log;

import static com.jalroria.android.settingplugin.Screens.layout;
import static com.jalroria.android.settingplugin.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import app.resource.IdRes;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Job 8: the app's log file (AppConfig.logFilePath), in the records LogFileParser reads, listed by tag. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void logFileRecordsAreListedWithTheirTagsAndMessages() throws Exception {
        // Fields in order are time, level, tag, message and a last field; US-ASCII keeps the bytes
        // the same under any platform charset the parser reads with.
        FileUtils.writeStringToFile(new File(AppConfig.logFilePath),
                "2026-12-17 10:00:01 |- I |- Login |- signed in |- dcy01"
                        + " @ 2026-12-17 10:05:00 |- E |- Upload |- upload failed |- timeout"
                        + " @ 2026-12-17 10:06:00 |- I |- Login |- signed out |- dcy01"
                        + " @ a record cut short |- I",
                "US-ASCII");
        // The activity reads the same path the test wrote.
        assertEquals(AppConfig.logFilePath, LogActivity.logFilePath);

        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ListView list = activity.findViewById(IdRes.logListView);
        // Laying the list out creates its row views, so getChildCount and texts see the rows.
        layout(list);

        // Three rows: the record with only two fields is dropped.
        assertEquals(3, list.getChildCount());
        String tags = String.join(",", texts(list, IdRes.logTag));
        String messages = String.join(",", texts(list, IdRes.logMessage));
        // grouped by tag, each tag's records in file order (the parser reads the platform charset: plain text here)
        assertEquals(tags.startsWith("Login") ? "Login,Login,Upload" : "Upload,Login,Login", tags);
        assertEquals(tags.startsWith("Login") ? "signed in,signed out,upload failed" : "upload failed,signed in,signed out",
                messages);
    }
}
