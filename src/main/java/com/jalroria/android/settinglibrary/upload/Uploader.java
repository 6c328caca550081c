/*
 * Contract for one upload transport; upload returns true when the task's file was sent
 * successfully.
 */
package com.jalroria.android.settinglibrary.upload;

public interface Uploader {
	boolean upload(UploadTask dto);
}
