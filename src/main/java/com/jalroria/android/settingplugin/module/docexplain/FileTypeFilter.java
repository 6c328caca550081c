/*
 * Filters files by extension and maps each accepted extension to its icon drawable.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import com.jalroria.android.settingplugin.R;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

/**
 * @说明: 文件类型过滤器
 */
public class FileTypeFilter implements FileFilter {

    public static HashMap<String,Integer> iconMap = new HashMap<String,Integer>();
    static{
        iconMap.put( ".txt", R.drawable.icon_file_txt );
        iconMap.put( ".doc", R.drawable.icon_file_doc );
        iconMap.put( ".docx", R.drawable.icon_file_docx );
        iconMap.put( ".xls", R.drawable.icon_file_xls );
        iconMap.put( ".xlsx", R.drawable.icon_file_xlsx );
        iconMap.put( ".ppt", R.drawable.icon_file_ppt );
        iconMap.put( ".pptx", R.drawable.icon_file_pptx );
        iconMap.put( ".pdf", R.drawable.icon_file_pdf );
        iconMap.put( ".ini", R.drawable.icon_file_ini );
    }

    /**
     * Returns the text from the last dot onward, lower-cased, or ".txt" when there is no dot; e.g.
     * "Notes.PDF" gives ".pdf", "a.tar.gz" gives ".gz" and "README" gives ".txt".
     */
    public static String getExtension( String filename ) {
        String defalut = ".txt";
        String result = defalut;
        int index=0;
        index = filename.lastIndexOf( "." );
        if ( index != -1 ) {
            result = filename.substring( index, filename.length() );
            result = result.toLowerCase();
        }
        return result;
    }

    @Override
    public boolean accept( File pathname ) {
        String ext = getExtension( pathname.getName() );
        return iconMap.containsKey( ext );
    }
}
