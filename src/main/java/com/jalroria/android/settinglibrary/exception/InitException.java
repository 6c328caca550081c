/*
 * Checked exception whose single constructor forwards its message to Exception.
 */
package com.jalroria.android.settinglibrary.exception;

public class InitException extends Exception{

	public InitException(String msg) {
		super(msg);
	}
}
