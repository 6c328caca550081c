/*
 * Checked exception made with or without a message; without one, getMessage returns null.
 */
package com.jalroria.android.settinglibrary.exception;

/**
 * 无效SQL
 */
public class SqlException extends Exception {

	public SqlException() {
	}

	public SqlException(String msg) {
		super(msg);
	}

}
