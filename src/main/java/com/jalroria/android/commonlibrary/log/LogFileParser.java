/*
 * Turns a text log into LogEntry objects grouped by tag. The file is read whole, cut into records
 * on " @ " and each record cut into fields on " |- ".
 */
package com.jalroria.android.commonlibrary.log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**************************************************************************
 * @ClassName: LogFileParser
 * @Description: parses a log file into entries grouped by tag
 ***************************************************************************/
public class LogFileParser {

	/**
	 * Returns null when the path is not a regular file. On a read error it prints the trace and
	 * returns an empty map, because the read fails before anything is added.
	 */
	public static Map<String, List<LogEntry>> parseLogFile(File logFile) {
		if (!logFile.isFile()) {
			return null;
		}

		Map<String, List<LogEntry>> map = new HashMap<String, List<LogEntry>>();

		String content;
		try {
			content = FileUtils.readFileToString(logFile);
			// A record such as "t |- E |- Net |- msg |- trace" yields five fields, used in order
			// as time, level, tag, message and detail.
			String[] blocks = content.split(" @ ");
			for (String block : blocks) {
				String[] columns = block.split(" \\|- ");
				// Records with fewer than five fields are dropped, and any fields past the fifth
				// are ignored.
				if (columns.length < 5) {
					continue;
				}
				LogEntry entry = new LogEntry();
				entry.setTime(columns[0]);
				entry.setLevel(columns[1]);
				String tag = columns[2];
				entry.setTag(tag);
				entry.setMessage(columns[3]);
				entry.setDetail(columns[4]);
				if (map.containsKey(tag)) {
					List<LogEntry> entries = map.get(tag);
					entries.add(entry);
				} else {
					List<LogEntry> entries = new ArrayList<LogEntry>();
					entries.add(entry);
					map.put(tag, entries);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return map;
	}
	
	public static Map<String, List<LogEntry>> parseLogFile(String logFilePath){
		File logFile = new File(logFilePath);
		return parseLogFile(logFile);
	}
}
