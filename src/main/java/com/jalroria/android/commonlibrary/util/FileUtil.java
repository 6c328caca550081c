/*
 * File helpers. One reads every file in a directory into a map from file name to a line of text,
 * and the other replaces a file with a single line.
 */
package com.jalroria.android.commonlibrary.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**************************************************************************
 * @Desc: 提供目录下文件的读入和单行文件的写出功能
 ***************************************************************************/
public class FileUtil {	
	
	/**
	 * Each file is read as UTF-8, line by line, and put under its name, so the map keeps only a
	 * file's last line. Empty files are left out, and a path that is not a directory gives an
	 * empty map.
	 */
	public static Map<String, String> readDirectoryFiles(String path) {
		Map<String, String> files = new HashMap<String, String>();
		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] fileList = dir.listFiles();
			// A file that fails to open is logged and skipped, and the remaining files are still
			// read.
			for (File file : fileList) {
				try {
					InputStream is = new FileInputStream(file);
					Scanner scanner = new Scanner(is, "UTF-8");
					try {
						while (scanner.hasNextLine()) {
							String line = scanner.nextLine();
							files.put(file.getName(), line);
						}
					} finally {
						scanner.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return files;
	}
	
	public static void writeLine(String path, String fileName, String line) {
		try {
			// A line containing ".csv" is not written at all.
			if(!line.contains(".csv")) {
				File dir = new File(path+File.separator+fileName);
				if(!dir.getParentFile().exists()) {
					dir.getParentFile().mkdirs();
				}
				// Deleting first means the append-mode writer below starts on an empty file, so
				// the file ends up with just this line and a line break.
				if(dir.exists())
					dir.delete();
				dir.createNewFile();
				BufferedWriter bw = new BufferedWriter(new FileWriter(dir, true));
				bw.write("" + line);
				bw.newLine();
	            bw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
