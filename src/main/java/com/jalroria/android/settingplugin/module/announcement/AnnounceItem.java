/*
 * Holds one announcement for display. Title, time and message are fixed by the constructor.
 */
package com.jalroria.android.settingplugin.module.announcement;

/**
 * One announcement row: title, display time, message and read state ("0" unread, "1" read).
 */
public class AnnounceItem {
    private String title;
    private String time;
    private String message;
    private String state;

    public AnnounceItem(String title, String time, String message, String state) {
        this.title = title;
        this.time = time;
        this.message = message;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    /**
     * The only mutable field, so a row can be marked read in place.
     */
    public void setState(String state) {
        this.state = state;
    }
}
