package com.jalroria.android.commonlibrary.log;

/**
 * One record of a log file as LogFileParser splits it: time, level, tag, message and detail.
 */
public class LogEntry {

	private String time;
	private String level;
	private String tag;
	private String message;
	private String detail;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
