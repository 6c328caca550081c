/*
 * Parses a flat JSON object into ContentValues with upper-cased keys. The JSON comes from a zip
 * entry, from a file read as UTF-8, or from a string passed in directly.
 */
package setting.update;

import android.content.ContentValues;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.Charsets;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import aw.ZipUtils;

/**
 *	读取配置信息
 */
public class BbzcConfigParser {

	public static ContentValues loadBbzcConfig(String zdFilePath) throws Exception {
		// Reads the "BBZC.json" entry of the zip at zdFilePath.
		String bbzcText = ZipUtils.readTextEntry(zdFilePath, "BBZC.json");
		return parseJsonConfig(bbzcText);
	}
	
	
	public static ContentValues loadConfigFile(String configFile) throws Exception {
		String jsonText = new String(FileUtils.readFileToByteArray(new File(configFile)), Charsets.UTF_8);
		return parseJsonConfig(jsonText);
	}

	public static ContentValues parseJsonConfig(String jsonText) throws Exception {
		ContentValues cv = new ContentValues();

		if (StringUtils.isNotBlank(jsonText)) {
			JSONObject json = new JSONObject(jsonText);
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				// Keys that differ only in case, such as "version" and "Version", both become
				// "VERSION", and one overwrites the other.
				cv.put(key.toUpperCase(), json.getString(key));
			}
		}
		
		// Text that fails the StringUtils.isNotBlank check gives an empty ContentValues, not an exception.
		return cv;
	}

}
