/*
 * Checked exception offering message and no-message constructors; the latter leaves getMessage
 * null.
 */
package com.jalroria.android.settinglibrary.exception;

/**
 * 未指定咨点
 */
public class ZdException extends Exception {

	public ZdException() {
	}

	public ZdException(String msg) {
		super(msg);
	}
}
