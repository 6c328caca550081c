/*
 * Caches the tag and message views of one log row, so LogListAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.jalroria.android.commonlibrary.log;

import android.view.View;
import android.widget.TextView;

import app.resource.IdRes;

/**************************************************************************
 * @Desc: holds the text views of one log list row
 ***************************************************************************/
class LogViewHolder {
	/**
	 * Package-private so the adapter sets their text directly.
	 */
	TextView tagView;
	TextView messageView;
	final LogListAdapter adapter;
	
	public LogViewHolder(LogListAdapter adapter, View view) {
		this.adapter = adapter;
		
		tagView = (TextView) view.findViewById(IdRes.logTag);
		messageView = (TextView) view.findViewById(IdRes.logMessage);
	}
}
