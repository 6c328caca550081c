/*
 * Names and locates update zip files. findLatestVersionFile scans a directory for zips named as a
 * prefix plus a version and returns the path of the newest. The three buildPrefix methods turn a
 * rule string into a file-name prefix. A rule is a list of "code#argument" segments separated by
 * "FGF". Code 1 appends text plus "_", 2 the stored region code cut to a length plus "_", 3 swaps
 * the last "_" for ".zip", 4 each column of a query row plus "_", and 5 bare text; only
 * buildPrefixFromDbRule also handles 6, the current time.
 */
package setting.update;

import android.content.ContentValues;
import android.content.Context;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

import app.display.AppVersion;
import app.report2.SettingDbHelper;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取版本工具类,用于确定最新压缩文件
 */
public class VersionFileLocator {

    public static String getRegionCode(Context context){
        // Returns the stored region code, or "" when none is saved, in which case code 2 adds only
        // "_".
        return ConfigConstants.getPreferences(context).getString("keyPrefsRegionCode","");
    }
    /**
     * 获取目录下的 最高版本的压缩文件
     * @return 最高版本的文件路径
     */
    public static String findLatestVersionFile(File dir, final String startStr) {
        String path = "";
        File standardDir = dir;
        //获取目录下面的文件列表
        File[] files = standardDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                //只保留 startStr 开头、.zip 结尾的文件
                return file.getName().startsWith(startStr.toString()) && file.getName().endsWith(".zip");

            }
        });
        if (files != null && files.length >= 1) {
            //遍历文件列表
            try {
                String lastVersion = "";
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // replace removes every occurrence, so "app_v1.2.10.zip" with startStr "app_"
                    // yields "1.2.10", and any other "v" in the name is dropped too.
                    String version = file.getName().replace(startStr, "").replace(".zip", "").replace("v", "");
                    LogHelper.logError("setting", "文件路径：" + file.getAbsolutePath() + "版本 ： " + version);
                    // Only dotted digit strings such as "2" or "1.2.10" are compared; a name like
                    // "1.2-beta" is skipped.
                    if (version.matches("(\\d+\\.)*\\d+")) {
                        // A file replaces the current pick only when isVersionNewer reports its
                        // version newer than lastVersion; an equal version never does, so the
                        // first of two identical versions is kept.
                        if (!lastVersion.equals(version) && AppVersion.isVersionNewer(lastVersion, version)) {
                            path = file.getAbsolutePath();
                            lastVersion = version;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan but keeps the path found so far.
                e.printStackTrace();
            }

        }
        return path;
    }

    /**
     * 根据规则构建固定前缀
     */
    public static String buildPrefixFromRule(String rule,Context context){
        // split treats "FGF" as a regex of plain letters, so it splits on that literal text, and
        // trailing empty segments are dropped.
        String [] name = rule.split("FGF");
        StringBuffer sb = new StringBuffer();
        if(name!=null || name.length!=0){
            for(String str : name){
                // Segments without "#" are ignored, as are codes that no case below matches.
                if(str.contains("#")){
                    // For "1#ABC", strings is ["1","ABC"]; codes 1, 2, 4 and 5 need text after
                    // "#", while "3#" works because only strings[0] is read.
                    String [] strings = str.split("#");
                    switch (strings[0]){
                        //1 为自定义添加字符串
                        case "1":
                            sb.append(strings[1]).append("_");
                            break;
                            //2为区县编号
                        case "2":
                            String qh= getRegionCode(context);
                            // The argument is a maximum length, and a non-numeric one throws
                            // NumberFormatException out of the method; region "110105" with "2#4"
                            // appends "1101_", and a shorter region is appended whole.
                            int leg = Integer.parseInt(strings[1]);
                            if(qh.length()>leg){
                                sb.append(qh.substring(0,leg)).append("_");
                            }else{
                                sb.append(qh.substring(0,qh.length())).append("_");
                            }
                            break;
                            //文件后缀
                        case "3":
                            // Removes the "_" left by the previous segment, so "1#ABCFGF2#4FGF3#"
                            // with region "110105" ends as "ABC_1101.zip"; as the first segment
                            // this throws because the buffer is empty.
                            sb.deleteCharAt(sb.length()-1).append(".zip");
                            break;
                            //4 为查询表
                        case "4":
                            String selectStr = strings[1];
                            // The argument is passed to queryOne as the query, and each returned
                            // column is appended with "_" in keySet order; a null result throws
                            // NullPointerException in the loop.
                            ContentValues con = AppDatabase.getInstance().queryOne(selectStr, null);

                            for(String mStr : con.keySet()){
                                sb.append( con.getAsString(mStr)).append("_");
                            }
                            break;
                            //5 为自定义
                        case "5":
                            // No separator follows, so code 5 text joins directly onto whatever
                            // the next segment appends.
                            sb.append(strings[1]);
                            break;
                    }
                }
            }
        }
        return sb.toString();
    }


    /**
     * 根据数据库中配置的规则构建固定前缀
     */
    public static String buildPrefixFromDbRule(String key,String prop,Context context){
        // Uses the same rule language as buildPrefixFromRule, but reads the rule through
        // SettingDbHelper.getConfigValue(key, prop) instead of taking it as an argument.
        String rule = new SettingDbHelper().getConfigValue(key,prop);
        StringBuffer sb = new StringBuffer();
        String [] name = rule.split("FGF");
        if(name!=null || name.length!=0){
            for(String str : name){
                if(str.contains("#")){
                    String [] strings = str.split("#");
                    switch (strings[0]){
                        //1 为自定义添加字符串
                        case "1":
                            // Codes 1 to 5 behave exactly as in buildPrefixFromRule, so a change
                            // to one method's parsing has to be mirrored in the other two.
                            sb.append(strings[1]).append("_");
                            break;
                        //2为区县编号
                        case "2":
                            String qh= getRegionCode(context);
                            int leg = Integer.parseInt(strings[1]);
                            if(qh.length()>leg){
                                sb.append(qh.substring(0,leg)).append("_");
                            }else{
                                sb.append(qh.substring(0,qh.length())).append("_");
                            }
                            break;
                        //文件后缀
                        case "3":
                            sb.deleteCharAt(sb.length()-1).append(".zip");
                            break;
                        //4 为查询表
                        case "4":
                            String selectStr = strings[1];
                            ContentValues con = AppDatabase.getInstance().queryOne(selectStr, null);

                            for(String mStr : con.keySet()){
                                sb.append( con.getAsString(mStr)).append("_");
                            }
                            break;
                        //5 为自定义
                        case "5":
                            sb.append(strings[1]);
                            break;

                        //6 为当前时间
                        case "6" :
                            // Appends the current local time as yyyy-MM-dd-HH-mm-ss plus "_", so
                            // calls in different seconds give different prefixes.
                            sb.append(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()))).append("_");
                            break;
                    }
                }
            }
        }
        // Logs the key, the raw rule and the built prefix through the error channel.
        LogHelper.logError("setting", key+"规则 ： " +rule+" 生成文件前缀："+sb);
        return sb.toString();
    }

    /**
     * 根据规则构建固定前缀 DC文件前缀
     */
    public static String buildDcPrefix(String rule,Context context){
        StringBuffer sb = new StringBuffer();
        // Handles codes 1 to 5 the same way as buildPrefixFromRule; a code 6 segment falls through
        // the switch and adds nothing here.
        String [] name = rule.split("FGF");
        if(name!=null || name.length!=0){
            for(String str : name){
                if(str.contains("#")){
                    String [] strings = str.split("#");
                    switch (strings[0]){
                        //1 为自定义添加字符串
                        case "1":
                            sb.append(strings[1]).append("_");
                            break;
                        //2为区县编号
                        case "2":
                            String qh= getRegionCode(context);
                            int leg = Integer.parseInt(strings[1]);
                            if(qh.length()>leg){
                                sb.append(qh.substring(0,leg)).append("_");
                            }else{
                                sb.append(qh.substring(0,qh.length())).append("_");
                            }
                            break;
                        //文件后缀
                        case "3":
                            sb.deleteCharAt(sb.length()-1).append(".zip");
                            break;
                        //4 为查询表
                        case "4":
                            String selectStr = strings[1];
                            ContentValues con = AppDatabase.getInstance().queryOne(selectStr, null);

                            for(String mStr : con.keySet()){
                                sb.append( con.getAsString(mStr)).append("_");
                            }
                            break;
                        //5 为自定义
                        case "5":
                            sb.append(strings[1]);
                            break;


                    }
                }
            }
        }
        // Logs the raw rule next to the resulting prefix.
        LogHelper.logError("setting", "DC文件规则 ： " +rule+" 生成文件前缀："+ sb);
        return sb.toString();
    }



}
