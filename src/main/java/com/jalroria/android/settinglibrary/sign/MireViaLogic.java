/*
 * Packs the files of a sign folder near the settings database into one zip in a chosen directory,
 * publishing progress from 0 to 100 along the way. mireVia copies each file into a temp folder
 * under the export path with the pad id as prefix, zips that folder (encrypted if asked), deletes
 * the folder, then calls ZipUtils.trimOldFiles on the export path. getPadId supplies the copy
 * prefix and getFileName the zip name, and failures surface as an Exception with a short message.
 */
package com.jalroria.android.settinglibrary.sign;

import android.content.ContentValues;

import aw.ZipUtils;

import app.report2.SettingDbHelper;

import setting.update.VersionFileLocator;
import setting.update.AccountInfo;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.widget.ProgressListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 导出我的签名
 */
public class MireViaLogic {

    /**
     * 获取文件名
     */
    private String getFileName(String namePattern) {
        // The stamp is the current local time as 14 digits, from year through second.
        long now = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = formater.format(new Date(now));
        StringBuilder fileName = new StringBuilder();
        String regionCode;
        // A pattern containing "FGF" yields a prefix from VersionFileLocator.buildPrefixFromRule
        // followed directly by the stamp; any other pattern yields the first 15 characters of the
        // login RegionCode, then "_" and the stamp.
        if (namePattern.contains("FGF")) {
            String prefix = VersionFileLocator.buildPrefixFromRule(namePattern, AppDatabase.getInstance().getContext());
            fileName.append(prefix).append(time);
        } else {
            regionCode = (String) AccountInfo.getLoginInfo().get("RegionCode");
            //取行政区划代码前15位，拼接导出时间
            String version = regionCode.substring(0, 15);
            String versionName = version + "_" + time;
            fileName.append(versionName);
        }
        return fileName.toString();
    }

    /**
     * 获取平板PAD_ID
     */
    private String getPadId() {
        AppDatabase db = AppDatabase.getInstance();
        // When the APK_PROPERTY table or its row is absent this returns "", so the copies are then
        // named "_" plus the original file name.
        if (db.tableExists("APK_PROPERTY")) {
            ContentValues contentValues = db.queryOne("SELECT PADID FROM APK_PROPERTY", null);
            if (contentValues != null && contentValues.size() > 0) {
                return contentValues.getAsString("PADID");
            }
        }
        return "";
    }

    /**
     * 将签名文件打包导出到指定目录
     */
    public boolean mireVia(MireViaDto mireViaDto, ProgressListener publisher) throws Exception {
        //发布导出进度
        publisher.publishProgress("准备导出签名", 0, 100);
        // Two getParentFile steps go from the database file up past its folder, so thtfsign sits
        // beside that folder.
        File baseDir = new File(new SettingDbHelper().getDatabasePath()).getParentFile().getParentFile();
        File signDir = new File(baseDir,"thtfsign");
        if(!signDir.exists()){
            throw new Exception("签名文件不存在");
        }
        //复制文件到临时目录
        publisher.publishProgress("复制文件", 10, 100);
        String padId = getPadId();
        String exportPath = mireViaDto.getExportPath();
        // Staging in exportPath/temp keeps earlier zips in exportPath out of the new archive.
        File exportTemp = new File(exportPath,"temp");
        exportTemp.mkdirs();
        for(File sign:signDir.listFiles()){
            String signFileName = sign.getName();
            // Each copy gets padId and "_" in front; for example, pad id P1 and file a.png give
            // P1_a.png.
            File signCopy = new File(exportTemp,padId+"_"+signFileName);
            try {
                FileUtils.copyFile(sign,signCopy);
            } catch (IOException e) {
                // A failed copy deletes the whole temp folder, including copies already made,
                // before reporting.
                if(exportTemp.exists()){
                    FileUtils.deleteQuietly(exportTemp);
                }
                throw new Exception("无可导出数据");
            }
        }
        publisher.publishProgress("复制文件", 40, 100);
        //创建压缩文件
        publisher.publishProgress("压缩文件", 40, 100);
        String passWord = mireViaDto.getPassWord();
        int exportCount = mireViaDto.getExportCount();
        String fileName = getFileName(mireViaDto.getNamePattern()) + ".zip";
        String zipPath = exportPath + File.separator + fileName;
        try {
            if (mireViaDto.isNeedPassWord()) {
                ZipUtils.zipEncryptedDirectoryContents(exportTemp.getAbsolutePath(), zipPath,passWord);
            } else {
                ZipUtils.zipDirectoryContents(exportTemp.getAbsolutePath(), zipPath);
            }
        } catch (Exception e) {
            throw new Exception("无可导出签名数据");
        } finally {
            if (exportTemp.exists()) {
                FileUtils.deleteQuietly(exportTemp);
            }
        }
        publisher.publishProgress("压缩文件", 90, 100);

        //完成
        publisher.publishProgress("正在完成", 90, 100);
        //删除旧的导出文件
        ZipUtils.trimOldFiles(exportPath, exportCount == 0 ? 3 : exportCount);
        publisher.publishProgress("导出签名完成", 100, 100);
        return true;
    }

}
