/*
 * Checked exception whose no-argument form carries a fixed default message; the message
 * constructor also keeps its own copy, using the default when given null or empty.
 */
package com.jalroria.core.exception;

public class ThtfException extends Exception {

    private String message;

    public ThtfException() {
        super("系统出现错误!");
    }

    public ThtfException(String message){
        super(message);
        if (null == message || "".equals(message))
            this.message = "系统出现错误!";
        else
            this.message = message;
    }
}
