/*
 * Checked exception built solely from a message string passed to Exception.
 */
package com.jalroria.android.settinglibrary.exception;

/**
 * 不支持导出
 */
public class ExportException extends Exception{

	public ExportException(String msg) {
		super(msg);
	}
}
