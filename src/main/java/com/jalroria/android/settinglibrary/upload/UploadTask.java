/*
 * Carries what an Uploader needs for one upload: an Android context, a progress listener and the
 * UploadDTO with the target and file. HttpsUploader reads all three when upload starts.
 */
package com.jalroria.android.settinglibrary.upload;

import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

public class UploadTask {

	private Context context;
	
	private ProgressListener progress;

	private UploadDTO dto;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setProgress(ProgressListener progress) {
		this.progress = progress;
	}
	public ProgressListener getProgress() {
		return progress;
	}

	public void setDto(UploadDTO dto) {
		this.dto = dto;
	}
	public UploadDTO getDto() {
		return dto;
	}

	public Context getContext() {
		return context;
	}
}
