/*
 * Operations the backup fragment asks for: loading the warning details and starting a backup.
 */
package app.backup2;

import android.os.Bundle;

import java.util.Map;

public interface BackupPresenterContract {
    void loadBackupInfo(String functionName);

    void backupData(Map<String, Bundle> data);
}
