/*
 * Contract for a backup engine: report the backup folder, write a backup, restore one.
 */
package app.backup;

public abstract interface BackupRestorer
{
  public abstract String getBackupPath();
  
  public abstract boolean backup(BackupParams params)
    throws Exception;
  
  public abstract boolean restore(RestoreParams params)
    throws Exception;
}
