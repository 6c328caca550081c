/*
 * Callback for progress text, optionally with current and maximum sizes.
 */
package com.jalroria.android.commonlibrary.widget;

public interface ProgressListener {

	void publishProgress(String text);
	
	void publishProgress(String text,int curSize,int maxSize);
}
