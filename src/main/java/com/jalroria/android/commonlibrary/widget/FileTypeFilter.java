/*
 * Accepts only files whose lowercase extension is a key of ICON_MAP, a static table that also maps
 * each extension to the drawable id used as its icon.
 */
package com.jalroria.android.commonlibrary.widget;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

import com.jalroria.android.settingplugin.R;

/**
 * 文件过滤器，过滤目录下只显示可识别的文件类型。
 */
public class FileTypeFilter implements FileFilter {
	/**
	 * 可识别的文件扩展名和图标的映射
	 */
	public static HashMap<String, Integer> ICON_MAP = new HashMap<String, Integer>();
	// 初始化
	static {
		ICON_MAP.put(".txt", R.drawable.icon_file_txt);
		ICON_MAP.put(".doc", R.drawable.icon_file_doc);
		ICON_MAP.put(".docx", R.drawable.icon_file_docx);
		ICON_MAP.put(".xls", R.drawable.icon_file_xls);
		ICON_MAP.put(".xlsx", R.drawable.icon_file_xlsx);
		ICON_MAP.put(".ppt", R.drawable.icon_file_ppt);
		ICON_MAP.put(".pptx", R.drawable.icon_file_pptx);
		ICON_MAP.put(".pdf", R.drawable.icon_file_pdf);
		ICON_MAP.put(".ini", R.drawable.icon_file_ini);
		ICON_MAP.put(".zip", R.drawable.icon_file_zip);
		ICON_MAP.put(".csv", R.drawable.icon_file_csv);
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 文件扩展名，小写
	 */
	public static String getExtension(String fileName) {
		// The extension runs from the last dot, dot included, and is lowercased. "Report.DOCX"
		// gives ".docx", "a.tar.zip" gives ".zip", and a name with no dot gives "". A null name
		// throws NullPointerException.
		return fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(
				fileName.lastIndexOf(".")).toLowerCase();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File pathname) {
		// Directories are judged by name too, so a folder passes only if its name ends in a listed
		// extension.
		String extension = getExtension(pathname.getName());
		return ICON_MAP.containsKey(extension);
	}

}
