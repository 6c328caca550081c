/*
 * Converts between java.util.Properties and ContentValues, and reads and writes them as key=value
 * files. The path and File overloads delegate to the File versions, and reading ends in the stream
 * version.
 */
package com.jalroria.android.commonlibrary.util;

import android.content.ContentValues;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class PropertiesUtil2 {

	public static ContentValues toContentValues(Properties properties) {
		ContentValues cv = new ContentValues();
		// stringPropertyNames skips entries whose key or value is not a String.
		Set<String> keys = properties.stringPropertyNames();
		for (String key : keys) {
			cv.put(key, properties.getProperty(key));
		}
		return cv;
	}
	
	/**
	 * A missing file is created first, so a first read gives an empty Properties. Any exception,
	 * including one from creating the file, gives null.
	 */
	public static Properties loadProperties(File file) {
		Properties properties = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			InputStream is = new FileInputStream(file);
			try {
				properties = loadProperties(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	public static Properties loadProperties(InputStream is) {
		if (is == null) {
			return null;
		}
		Properties p = null;
        // The Properties object exists before load, so a read error still returns it rather than
        // null. The stream is closed here only on error.
        try {
			p = new Properties();
			p.load(is);
		} catch (IOException e) {
			e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

		return p;
	}
	
	/**
	 * A blank path such as "  " returns null without touching the file system.
	 */
	public static Properties loadProperties(String propertiesFilePath) {
		if (StringUtils.isBlank(propertiesFilePath)) {
			return null;
		}
		File file = new File(propertiesFilePath);
		return loadProperties(file);
	}
	
	/**
	 * Deletes the file and rewrites it with one key=value line per entry, each ending in \r\n, in
	 * the key set's order. Returns false only on an IOException.
	 */
	public static boolean saveProperties(File configFile, ContentValues cv) {
		boolean result = true;
		if (configFile.exists()) {
			configFile.delete();
		}
		try {
			configFile.createNewFile();
			Set<String> keys = cv.keySet();
			StringBuilder sb = new StringBuilder();
			FileWriter fw = new FileWriter(configFile);
			for (String key : keys) {
				sb.append(key).append("=").append(cv.get(key)).append("\r\n");
			}
			fw.write(sb.toString());
			fw.flush();
			fw.close();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A blank path returns false.
	 */
	public static boolean saveProperties(String propertiesFilePath, ContentValues cv) {
		if (StringUtils.isBlank(propertiesFilePath)) {
			return false;
		}
		File file = new File(propertiesFilePath);
		return saveProperties(file, cv);
	}
}
