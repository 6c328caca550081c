/*
 * Copies a file into a destination directory, returning true only when the source exists and the
 * copy raises no IOException; failures are printed, not thrown.
 */
package aw;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileCopier {

	public static boolean copyFile(String src, String des){
		boolean success = false;
		
		File srcFile = new File(src);
		if(srcFile.exists()){
			File desFile = new File(des);
			try {
				FileUtils.copyFileToDirectory(srcFile, desFile);
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return success;
	}
	
	
}
