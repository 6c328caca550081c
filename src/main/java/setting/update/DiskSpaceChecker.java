/*
 * Decides whether external storage can hold a file while still keeping a reserve. For a .zip file
 * it counts the unzipped size rather than the file size.
 */
package setting.update;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import aw.ZipUtils;

/**
 *	磁盘空间
 *
 */
public class DiskSpaceChecker {
	/**
	 * 检测SD卡剩余空间是否满足
	 */
	public static boolean hasEnoughSpace(String totalSize, File file) {
		StatFs lStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long lBlockCount = lStatFs.getAvailableBlocks();

		long lBlockSize = lStatFs.getBlockSize();

		// sd卡剩余内存
		long sdcard_size = lBlockCount * lBlockSize / 1024 / 1024;

		// zd包的大小
		long zd_size = file.length() / 1024 / 1024;
		if(file.getName().endsWith(".zip")){
			zd_size= ZipUtils.getUnzippedSize(file.getAbsolutePath()) / 1024 / 1024;
		}
		// totalSize is a reserve in units of 1024 MB. Example: 5000 MB free and totalSize "2"
		// leaves 2952 MB, so a 3000 MB package returns false. A non-numeric totalSize makes
		// Float.valueOf throw.
		if (sdcard_size - 1024 * Float.valueOf(totalSize) < zd_size) {
			return false;
		} else {
			return true;
		}
	}
}
