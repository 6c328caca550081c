/*
 * A checked exception that carries only a message.
 */
package com.jalroria.android.commonlibrary.map;

public class MapException extends Exception {
	
	public MapException(String message) {
		super(message);
	}
}
