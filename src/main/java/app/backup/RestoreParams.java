/*
 * Holds one restore call's inputs, filled through setters and read by the worker's restore: the
 * archive path and its metadata entry name, the current installation's values to compare against,
 * the data folder to empty, the folder and base name used to restore preferences, and the plugin
 * metadata used to rebuild account values.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;

import java.util.Map;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

public class RestoreParams
{
	private Context context;
	private String backupFilePath;
	private ProgressListener progressWidget;
	/**
	 * Current installation's settings; restore needs ITEM_FLAG, RegionCode, PlUGINS_METAS,
	 * DB_FOR_APK and keyZdVersion here to get through.
	 */
	private ContentValues values;
	/**
	 * Name of the properties entry inside the archive read as backup metadata; all other entries
	 * are skipped.
	 */
	private String zipEntryName;
	private String dataDir;
	private String fileName;
	private String extractDir;
	private String baseName;
	private Map<String, String> pluginMetas;
	
	public Context getContext()
	{
		return this.context;
	}
	
	public void setValues(ContentValues values)
	{
		this.values = values;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setPluginMetas(Map<String, String> plugins)
	{
		this.pluginMetas = plugins;
	}
	
	public void setBackupFilePath(String backupFilePath)
	{
		this.backupFilePath = backupFilePath;
	}
	
	public void setProgressWidget(ProgressListener progressWidget)
	{
		this.progressWidget = progressWidget;
	}
	
	public String getBackupFilePath()
	{
		return this.backupFilePath;
	}
	
	public void setZipEntryName(String zipEntryName)
	{
		this.zipEntryName = zipEntryName;
	}
	
	public ContentValues getValues()
	{
		return this.values;
	}
	
	public void setDataDir(String extra)
	{
		this.dataDir = extra;
	}
	
	public String getZipEntryName()
	{
		return this.zipEntryName;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public String getDataDir()
	{
		return this.dataDir;
	}
	
	public void setExtractDir(String s)
	{
		this.extractDir = s;
	}
	
	public String getExtractDir()
	{
		return this.extractDir;
	}
	
	public void setBaseName(String baseName)
	{
		this.baseName = baseName;
	}
	
	public String getBaseName()
	{
		return this.baseName;
	}
	
	public Map<String, String> getPluginMetas()
	{
		return this.pluginMetas;
	}
}
