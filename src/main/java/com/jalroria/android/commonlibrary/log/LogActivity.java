/*
 * Shows the entries of one log file in a list. onCreate parses the file named by the static
 * logFilePath through LogFileParser, flattens the per-tag groups into one list and hands that list
 * to LogListAdapter. logFilePath must be set before the activity starts.
 */
package com.jalroria.android.commonlibrary.log;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.jalroria.android.settingplugin.R;
import app.resource.IdRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogActivity extends Activity{
	/**
	 * Read only in onCreate, and the empty default names no file, so the screen opens with an
	 * empty list until a path is set.
	 */
	public static String logFilePath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		ListView listView = (ListView) findViewById(IdRes.logListView);
		
		Map<String, List<LogEntry>> map = LogFileParser.parseLogFile(logFilePath);
		
		List<LogEntry> entries = new ArrayList<LogEntry>();
		// the parser returns null when the log file does not exist
		if (map != null) {
			// HashMap key order is unspecified, so the tag groups come out in no fixed order,
			// while entries inside one tag keep their order from the file.
			Set<String> tagSet = map.keySet();
			Iterator<String> it = tagSet.iterator();
			while (it.hasNext()) {
				String key = it.next();
				List<LogEntry> value = map.get(key);
				entries.addAll(value);
			}
		}
		
		LogListAdapter adapter = new LogListAdapter(this, entries);
		listView.setAdapter(adapter);
	}
	
}
