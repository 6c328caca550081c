/*
 * Backs up one named SharedPreferences file and restores it, using Java object serialization of
 * the map from getAll. Backup writes the whole map as one object to dir/file, creating the folder
 * and the file if needed. Restore reads that object back, clears the target preferences and
 * re-inserts each entry according to its runtime type. Both directions return true only when no
 * exception occurred, and they print any exception instead of throwing it. A restore therefore
 * needs a file holding a serialized Map, such as one written by backupPrefs.
 */
package aw;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;

/**
 * sharepreference备份/恢复
 */
public class PrefsBackup {

	/**
	 * 备份preference数据
	 */
	public static boolean backupPrefs(Context context, String dir, String file, String prefs) {
		return writePrefsToFile(context, dir, file, prefs);
	}
	
	/**
	 * 恢复preference数据
	 */
	public static boolean restorePrefs(Context context, String dir, String file, String prefs) {
		return readPrefsFromFile(context, dir, file, prefs);
	}
	
	private static boolean writePrefsToFile(Context context, String dir, String file, String prefs) {
		boolean success = false;

		ObjectOutputStream objectOut = null;
		try {
			File folder = new File(dir);
			if(!folder.exists()){
				folder.mkdirs();
			}
			File out = new File(folder, file);
			if(!out.exists()){
				out.createNewFile();
			}
			objectOut = new ObjectOutputStream(new FileOutputStream(out));
			SharedPreferences pref = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
			// getAll yields boolean, float, int, long, String or string-set values, the same types
			// readPrefsFromFile knows how to put back.
			objectOut.writeObject(pref.getAll());

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Flushing and closing in finally releases the file even when writing fails; an error
			// here is printed and does not change success.
			try {
				if (objectOut != null) {
					objectOut.flush();
					objectOut.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	private static boolean readPrefsFromFile(Context context, String dir, String file, String prefs) {
		boolean success = false;

		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;
		try {
			File getFile = new File(dir+File.separator+file);
			fileIn = new FileInputStream(getFile);
			objectIn = new ObjectInputStream(fileIn);

			SharedPreferences.Editor prefEdit = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
			// Clearing before putting means keys missing from the backup are gone after commit. If
			// readObject fails, the editor is never committed and the stored preferences stay
			// unchanged.
			prefEdit.clear();
			Map<String, Object> entries = (Map<String, Object>) objectIn.readObject();
			
			for(String key : entries.keySet()) {
				Object value = entries.get(key);
				// Values of any other type are skipped without notice.
				if (value instanceof Boolean)
					prefEdit.putBoolean(key, ((Boolean) value).booleanValue());
				else if (value instanceof Float)
					prefEdit.putFloat(key, ((Float) value).floatValue());
				else if (value instanceof Integer)
					prefEdit.putInt(key, ((Integer) value).intValue());
				else if (value instanceof Long)
					prefEdit.putLong(key, ((Long) value).longValue());
				else if (value instanceof String)
					prefEdit.putString(key, ((String) value));
				else if (value instanceof Set)
					prefEdit.putStringSet(key, (Set<String>) value);
			}
			// commit writes synchronously, but its boolean result is ignored, so success reflects
			// only the absence of exceptions.
			prefEdit.commit();

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the ObjectInputStream also closes the wrapped FileInputStream; fileIn is
				// closed directly only when the object stream was never created.
				if (objectIn != null) 
					objectIn.close();
				else if (fileIn != null)
					fileIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
