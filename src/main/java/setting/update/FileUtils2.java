/*
 * File helpers for export names and zip archives. createArchive zips srcPath through zipFiles into
 * a zip named by timestamp, then deletes the listed source files. It hashes the zip and renames it
 * to a name that carries those hashes. buildArchiveName derives a path from a GfsjdcBbDTO, and the
 * remaining methods delete files or trees and create directories.
 */
package setting.update;

import aw.ZipUtils;
import common.Md5Util;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.settinglibrary.cache.dto.GfsjdcBbDTO;
import com.jalroria.core.exception.ThtfException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileUtils2 {
	
	/**
	 * 构建文件名
	 */
	public static String buildArchiveName(String dcpd, String bbh, GfsjdcBbDTO packDTO, String ext) throws ThtfException {
		String projectType = packDTO.getTjzy();
		String interval = packDTO.getDcpd();
		String bbbz = packDTO.getBh();
		String bgq = packDTO.getBgq();
		// Example: dcpd "/d", bbh "ABCDEF01", tjzy "P", DTO dcpd "M", bh "1", bgq "202403" and ext
		// ".xls" give "/d/ABCDEF01/ABCDEF-P-M-2024-03(1).xls"; bbh needs at least 6 characters.
		String year = bgq.substring(0, 4);
		String month = "";
		// A bgq containing "YY" gets month "00"; every other value takes characters 4 and 5, so it
		// needs at least 6 characters.
		if(bgq.indexOf("YY")!=-1){
			month = "00";
		} else if(bgq.indexOf("MM")!=-1){
			month = bgq.substring(4, 6);
		} else {
			month = bgq.substring(4, 6);
		}
		String filePre = dcpd + File.separator + bbh;
		String fileName = bbh.substring(0, 6) + "-" + projectType + "-" + interval + "-" + year + "-" + month + "("+bbbz+")";
		return filePre + File.separator + fileName + ext;
	}
	
	/**
	 * 压缩文件并重命名压缩文件名
	 */
	public static String createArchive(String dcpd, String bbh, String pre, String groupCode, String used, List<String> archiveFiles,
			String srcPath,String zhPre,String monitorTime) throws ThtfException {
		try{
			String zip = dcpd + File.separator + System.currentTimeMillis() + ".zip";
			// Zipping comes before deletion, so a zip failure throws before any source file is
			// removed.
			zipFiles(archiveFiles, zip, srcPath);
			deleteExistingFiles(archiveFiles);
			File file = new File(zip);
			String md5_8 = Md5Util.getFileMd5(file);
			// The second hash covers the file hash joined to zhPre and monitorTime with
			// underscores.
			String md5S = md5_8+"_"+zhPre+"_"+monitorTime;
			String md5_2 = Md5Util.getMd5(md5S);
			LogHelper.logError("CommonUtil", "md5 : "+md5S+"  en : "+md5_2);
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String newName=dcpd + File.separator  + groupCode + "_" + pre + "_" + used + "_" + bbh +"_"+ df.format(new Date())+"_"+md5_8+"_"+md5_2+  ".zip";
			File newFile = new File(newName);
			// An earlier file with the target name is deleted first so the rename has a free
			// target.
			if(newFile.exists()){
    			newFile.delete();
    		}
			file.renameTo(newFile);
			return newName;
		}catch(Exception e){
			e.printStackTrace();
			throw new ThtfException("压缩文件失败");
		}
		
	}

	public static void deleteRecursively(File f) {
		try{
			if (f.exists()) {
				if (f.isDirectory()) {
					// Children are removed first because File.delete fails on a non-empty
					// directory; a null listing throws inside the try and is only printed.
					String[] files = f.list();
					for (int j = 0; j < files.length; j++) {
						deleteRecursively(new File(f, files[j]));
					}
					f.delete();
				} else {
					f.delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 删除文件
	 */
	public static void deleteExistingFiles(List<String> fileList) {
		// 清除原文件
		int length = fileList.size();
		for (int i = 0; i < length; i++) {
			String fileName = fileList.get(i);
			// Null or empty names are skipped, and files that do not exist are ignored.
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(fileName)) {
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
	
	
	/**
	 * 生成压缩文件, 将 srcPath 压缩为 zipFileName 去掉扩展名后加 .zip
	 */
	public static void zipFiles(List files, String zipFileName,String srcPath) {
		// A null or empty list is only reported; zipping still goes ahead, because the archive is
		// built from srcPath, not from the list.
		if (files == null || files.isEmpty()) {
			System.out.println("生成压缩文件时，文件列表为空！");
		}
		if (zipFileName == null || "".equals(zipFileName)) {
			zipFileName = "" + System.currentTimeMillis();
		}
		// The part after the last dot is dropped and ".zip" is re-added, e.g. "/d/123.tmp" becomes
		// "/d/123.zip".
		int dotIndex = zipFileName.lastIndexOf(".");
		if (dotIndex != -1) {
			zipFileName = zipFileName.substring(0, dotIndex);
		}
		try {
			ZipUtils.zipFile(srcPath, zipFileName+".zip");
		} catch (IOException e) {
			System.out.println("生成压缩文件失败！");
			throw new IllegalStateException("生成压缩文件失败！", e);
		}
	}

	/**
	 * 确定文件目录
	 */
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// Any existing entry at the path counts, even a plain file.
		if (dir.exists()) {
			return true;
		}
		return makeDirectory(dir);
	}

	public static boolean makeDirectory(File dir) {
		// mkdirs also creates missing parents and returns false when it creates nothing.
		return dir.mkdirs();
	}
}
