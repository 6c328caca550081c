/*
 * Checked exception with only the implicit no-argument constructor, so getMessage returns null.
 */
package com.jalroria.android.settinglibrary.exception;

public class MapException extends Exception {

}
