/*
 * Maps an upload type to a new Uploader for HTTP, FTP or HTTPS. Any other constant yields null,
 * and the String overload throws for a name that is not an UPLOADTYPE constant.
 */
package com.jalroria.android.settinglibrary.upload;

import com.jalroria.android.settinglibrary.config.StateEnum.UPLOADTYPE;

public class UploadFactory {
	public static Uploader createUploader(UPLOADTYPE uploadTye) {
		Uploader uploader = null;
		switch (uploadTye) {
		case HTTPUPLOAD:
			uploader = new HttpUploader();
			break;
		case FTPUPLOAD:
			uploader = new FtpUploader();
			break;
		case HTTPSUPLOAD:
			uploader = new HttpsUploader();
		}
		return uploader;
	}
	public static Uploader createUploader(String uploadTye) {
		return createUploader(UPLOADTYPE.valueOf(uploadTye));
	}

}
