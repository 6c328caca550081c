/*
 * Checked exception that only carries a message, handed straight to Exception.
 */
package com.jalroria.android.settinglibrary.exception;

public class DcException extends Exception {
	public DcException(String msg) {
		super(msg);
	}
}
