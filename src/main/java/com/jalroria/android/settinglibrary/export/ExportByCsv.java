/*
 * Exports chosen SQLite tables as CSV files into a temporary directory, adds an optional index
 * file, log-database CSVs and an APK_PROPERTY JSON file, then zips that directory (encrypted when
 * a password is given). The zip name gets the file's MD5 appended, and old exports may be trimmed.
 * Control runs from exportData to doDbExport, which scans sqlite_master and calls findTable, then
 * writeCSV and fileHead for each chosen table. Those methods share per-run state through fields:
 * findTable sets currentKey, fileHead fills currentTableZd, and writeCSV reads and then clears it.
 * The fields exportPath, csvFileNames and logInfo build up across the steps.
 */
package com.jalroria.android.settinglibrary.export;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import app.report2.SettingDbHelper;

import aw.JsonMapUtils;
import aw.ZipUtils;

import setting.update.AccountInfo;
import common.Md5Util;
import setting.update.VersionFileLocator;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.CursorCallback;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.ExportException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ExportByCsv implements ExportInterface {
	private SettingDbHelper dataManager;
	private ProgressListener event;
	private List<String> csvFileNames;
	/**
	 * Maps a physical table name to the base name of its CSV file. It also acts as a filter:
	 * doDbExport skips matched tables that are not keys here.
	 */
	private Map<String, String> tableNameChange;// 物理表名修改
	// <主表名，修改之后的字段名>
	private Map<String, List<Map<String, String>>> zdChange;// 导出字段名
	/**
	 * Columns of the table being written, in header order. fileHead fills it, writeCSV reads it
	 * per row and clears it in its finally block.
	 */
	private List<String> currentTableZd;
	/**
	 * Key of the export JSON that findTable last matched. doDbExport uses it straight after the
	 * call to pick the where clause.
	 */
	private String currentKey;
	private File tempDir;// 临时文件存放目录
	AppDatabase db;
	private String padId;
	private SharedPreferences sharePreference;
	// 导出zip的路径
	private String exportPath;
	/**
	 * Collects the zip name and per-file row counts. After zipping succeeds it is saved to
	 * preferences under LOG_INFO.
	 */
	private StringBuffer logInfo;
	
	@Override
	public boolean exportData(ExportParames parames,Map<String, String>cqDataCount) {
		boolean result = false;
		logInfo=new StringBuffer();
		db=AppDatabase.getInstance();
		event = parames.getEvent();
		exportPath=parames.getExportDTO().getExportAddress();
		// Drops a trailing separator so later joins with File.separator do not double it, e.g.
		// "/sdcard/out/" becomes "/sdcard/out".
		if(exportPath.endsWith(File.separator)){
			exportPath=exportPath.substring(0, exportPath.length()-1);
		}
		dataManager = new SettingDbHelper();
		padId=getPadId();
		sharePreference= ConfigConstants.getPreferences(parames.getContext());
		String dirName = sharePreference.getString("keyPrefsDirNamePush", "");
		tempDir = new File(ConfigConstants.EXTERNAL_DIR + File.separator + dirName
				+ File.separator + "temp");
		// a run that failed before the zip step left its files here
		FileUtils.deleteQuietly(tempDir);
		if (!tempDir.exists()) {
			// mkdir creates only the last level, so the directory from the keyPrefsDirNamePush
			// preference must already exist under EXTERNAL_DIR.
			tempDir.mkdir();
		}
		try {
			result = doDbExport(parames,cqDataCount);
		} catch (Exception e) {
			e.printStackTrace();
			if (event != null) {
				event.publishProgress(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 获取DataId
	 * @return
	 */
	private String getPadId() {
		// Stays null when APK_PROPERTY is missing or empty. String concatenation then writes
		// "null" into the zip name and into prefixed ids.
		String result=null;
		AppDatabase db = AppDatabase.getInstance();
		if(db.tableExists("APK_PROPERTY")){
			ContentValues cv=db.queryOne("SELECT PADID FROM APK_PROPERTY", null);
			if(cv!=null&&cv.size()>0){
				result= cv.getAsString("PADID");
			}
		}
		return result;
	}

	/**
	 * 根据规则获取zip包名
	 * 
	 * @return
	 */
	private String getZipName(String exportFileNamePreFix,Map<String, String> cqDataCount) {
		String zipName="csv_export";
		if(exportFileNamePreFix.contains("")){
			// The rule-based prefix gets a formatted current time and ".zip" appended.
			String head = VersionFileLocator.buildPrefixFromRule(exportFileNamePreFix, db.getContext());
			String tail = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
			return head+tail+".zip";
		}else if(!"".equals(exportFileNamePreFix)){
			return zipName+".zip";
		}else{
			SharedPreferences sharedPreferences = ConfigConstants.getPreferences(db.getContext());
			String count = String.format("", sharedPreferences.getInt("EXPORT_COUNT", 1));
			String cqBm = (String) AccountInfo.getLoginInfo().get("RegionCode");
			cqBm=cqBm.substring(0, 15);
			String dh = getDataCount(cqDataCount.get("621_COUNT"));
			String jc = getDataCount(cqDataCount.get("621_1_COUNT"));
			String dxfc = getDataCount(cqDataCount.get("621_1_1_COUNT"));
			String ywz = getDataCount(cqDataCount.get("622_COUNT"));
			String jzw = getDataCount(cqDataCount.get("JZW_COUNT"));
			String yzshzt = getDataCount(cqDataCount.get(""));
			zipName = padId + "_"+ cqBm + "_" + count + "_" + dh + "_"  + jc+ "_"  + dxfc+ "_"  + ywz+ "_"  + jzw+ "_"  + yzshzt;
			return zipName +".zip";
		}
	}
	
	// 获取相对应的字段count，为null时返回空字符串，否则返回原内容
	private String getDataCount(String count){
		if(count==null){
			return "";
		}else{
			return count;
		}
	}

	/**
	 * 导出数据
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean doDbExport(ExportParames parames,Map<String, String> cqDataCount) throws Exception {
		ExportDTO exportDTO = parames.getExportDTO();
		String pwd=exportDTO.getZipPassword();
		String zipName = getZipName(exportDTO.getExportFileNamePreFix(), cqDataCount);
		logInfo.append(zipName).append("");
		String apk_property_sql=exportDTO.getApk_property_sql();
		String sqlJson = exportDTO.getExportDataJson();
		if (StringUtils.isBlank(sqlJson)) {
			if (event != null) {
				event.publishProgress("无可导出数据");
				OperationLogger.writeLogFromPrefs("",false,
						"无可导出数据", "exportDto中无exportDataJson数据");
			}else{
				OperationLogger.writeLogFromPrefs("", false,
						"无可导出数据", "exportDto中无exportDataJson数据");

			}
			return false;
		}
		// Keys are table-name patterns for findTable. Values are where-clause fragments that may
		// hold a :TABLENAME placeholder.
		Map<String, String> mapSql = JsonMapUtils.parseMap(sqlJson);

		// 获取关键词
		List<String> keys = new ArrayList<String>();
		for (String key : mapSql.keySet()) {
			keys.add(key);
		}

		// 获取数据库中存在的所有表名
		List<ContentValues> tables = db
				.queryList("select * from sqlite_master where type='table'",
						null);
		int index = 0;
		currentTableZd = new ArrayList<String>();
		// Both mappings are read from config through dataManager, using key names that the DTO
		// supplies, and parsed from JSON.
		tableNameChange = JsonMapUtils.parseMap(dataManager.getConfigValue(exportDTO.getTableChange(), ""));
		zdChange = JsonMapUtils.parseListMap(dataManager.getConfigValue(exportDTO.getZdChange(), ""));
		if (event != null) {
			event.publishProgress("", 0, keys.size());
		}
		csvFileNames = new ArrayList<String>();
		for (ContentValues cv : tables) {

			String tableName = cv.getAsString("");
			// findTable also sets currentKey as a side effect, and the where-clause lookup below
			// depends on that.
			if (findTable(keys, tableName)) {
				if (!tableNameChange.keySet().contains(tableName)) {
					continue;
				}
				index += 1;
				if (event != null) {
					event.publishProgress("正在导出...\n物理表：" + tableName, index, keys.size());
				}
				// 是否包含业务范围
				String ywWhere = "";
				if (mapSql.keySet().contains(currentKey)) {
					// Puts the physical table name in place of every :TABLENAME in the fragment.
					ywWhere = mapSql.get(currentKey).replaceAll(":TABLENAME",tableName);
				}
				String sql = "select B.* from " + tableName + "" + ywWhere;
				Log.i(ExportByCsv.class.getName(), "" + sql);
				// Loads every row of the table into memory as a list of column maps before
				// writing.
				List<Map<String, Object>> result = db.query2(sql, null,new CursorCallback<List<Map<String, Object>>>() {

					@Override
					public List<Map<String, Object>> rawQuery(Cursor c) {
						List<Map<String, Object>> result=new ArrayList<Map<String, Object>>();
						while (c.moveToNext()) {
							result.add(db.cursorToMap(c));
							}
						return result;
					}
				});
				// The schema's column names are used for the header only when zdChange has no
				// entry for this table.
				List<String> columnNames = Arrays.asList(db.getColumnNames(tableName));
				writeCSV(result,tableName,columnNames);
			}
		}
		// Runs after the table loop so csvFileNames is complete for the index. All extra files
		// must be in tempDir before it is zipped.
		writeIndex();
		writeLogDb();
		writeJsonFile(apk_property_sql);
		try {
			// At this point exportPath still holds the target directory. The next lines replace it
			// with the zip file path, so this call must come first.
			File f = new File(getExportPath());
			if (!f.exists()) f.mkdirs();
			exportPath = getExportPath()+ File.separator + zipName;
			if(StringUtils.isEmpty(pwd)){
				ZipUtils.zipDirectoryContents(tempDir.getAbsolutePath(), exportPath);
			}else{
				ZipUtils.zipEncryptedDirectoryContents(tempDir.getAbsolutePath(), exportPath,pwd);
			}
			// Renames the zip and updates exportPath, so getExportPath returns the final
			// MD5-suffixed path.
			addMD5Code();
			sharePreference.edit().putString("LOG_INFO", logInfo.toString()).apply();
		} catch (IOException e) {
			e.printStackTrace();
			if (event != null) {
				OperationLogger.writeLogFromPrefs("",false,
						"压缩文件异常", e.getMessage());
			}else{
				OperationLogger.writeLogFromPrefs("",false,
						"压缩文件异常", e.getMessage());
			}
			// The failure is logged and rethrown. The finally block still removes tempDir.
			throw e;
		} finally {
			try {
				FileUtils.deleteDirectory(tempDir);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Trimming runs only after a successful zip.
		deleteZip(exportDTO);
		return true;
	}

	/**
	 * 在zip文件名中添加MD5值
	 */
	private void addMD5Code() {
		// Example: "/out/a.zip" is renamed to "/out/a_<md5>.zip", with the MD5 of the zip's
		// contents.
		File f=new File(exportPath);
		String md5Code = Md5Util.getFileMd5(f);
		exportPath= f.getAbsolutePath().replace(".zip", "_"+md5Code+".zip");
		f.renameTo(new File(exportPath));
	}

	/**
	 * 按导出数量限制清理导出目录
	 */
	private void deleteZip(ExportDTO exportDto) {
		// Only when the DTO enables count control does it pass the export directory and configured
		// count to ZipUtils.trimOldFiles.
		if (exportDto.isControlExportCount()) {
			ZipUtils.trimOldFiles(exportDto.getExportAddress(),
					exportDto.getCount());
		}
	}

	/**
	 * Checks the keys in list order and stops at the first match, recording it in currentKey.
	 * "NAME@" matches only NAME exactly. "%SUF", "PRE%" and "PRE%SUF" match by suffix, prefix or
	 * both. Any key otherwise acts as a prefix, so "DC_" matches "DC_MAIN".
	 */
	private boolean findTable(List<String> keys, String tabelName) {
		boolean result = false;
		for (String key : keys) {
			if (key.endsWith("@") && tabelName.equals(key.substring(0, key.length() - 1))) {
				currentKey = key;
				return true;
			}
			if (key.contains("%")) {
				// 保留末尾的空段，以便"前缀%"的形式也能取到items[1]
				String[] items = key.split("%", -1);
				// Example: key "T_%_LOG" splits into "T_" and "_LOG", so table "T_A_LOG" matches
				// the third branch. Parts after a second "%" are ignored.
				if (StringUtils.isEmpty(items[0]) && StringUtils.isNotEmpty(items[1]) && tabelName.endsWith(items[1])) {
					currentKey = key;
					return true;
				} else if (StringUtils.isNotEmpty(items[0]) && StringUtils.isEmpty(items[1]) && tabelName.startsWith(items[0])) {
					currentKey = key;
					return true;
				} else if (StringUtils.isNotEmpty(items[0]) && StringUtils.isNotEmpty(items[1]) && tabelName.startsWith(items[0]) && tabelName.endsWith(items[1])) {
					currentKey = key;
					return true;
				}
			}
			// Fallback prefix test, which also applies to a "%" key whose pattern did not match.
			if (tabelName.startsWith(key)) {
				currentKey = key;
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Example: "T1" mapped to "Houses" gives "Houses.csv", and an unmapped "T1" gives "T1.csv".
	 */
	private String getFileName(String tableName) {
		String newName = tableName;
		if (tableNameChange.containsKey(tableName)) {
			newName = tableNameChange.get(tableName);
		}
		return newName + ".csv";
	}

	/**
	 * 写导出说明文件
	 */
	private void writeIndex() throws IOException {
		// Written into tempDir so it is packed into the zip with the CSV files.
		File file = new File(tempDir, "index.txt");
		if (!"".equals(dataManager.getConfigValue("EXPORT_CSV_INDEX", ""))) {
			BufferedWriter bufferedWriter = null;
			try {
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
				// One line per CSV file name, in the order the tables were written, with no
				// newline after the last line.
				if (csvFileNames != null && csvFileNames.size() > 0) {
					for (int i = 0; i < csvFileNames.size(); i++) {
						bufferedWriter.append(csvFileNames.get(i)).append(",").append("");
						if (i < csvFileNames.size() - 1) {
							bufferedWriter.newLine();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (event != null) {
					OperationLogger.writeLogFromPrefs("",false,
							"创建说明文件异常", e.getMessage());
				}else{
					OperationLogger.writeLogFromPrefs("",false,
							"创建说明文件异常", e.getMessage());
				}
				// Rethrown so the export stops before zipping.
				throw e;
			} finally {
				if (bufferedWriter != null) {
					try {
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@SuppressWarnings("resource")
	private void writeCSV(List<Map<String, Object>> result, String tableName,
			List<String> dtoFields) throws IOException {
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;
		FileOutputStream fos = null;
		try {
			String fileName = getFileName(tableName);
			File file = new File(tempDir.getAbsolutePath(), fileName);
			fos = new FileOutputStream(file);
			byte[] uft8bom = {};
			fos.write(uft8bom);
			outputStreamWriter = new OutputStreamWriter(fos, "utf-8");
			bufferedWriter = new BufferedWriter(outputStreamWriter);
			bufferedWriter.write(fileHead(tableName,dtoFields));
			if (result != null && !result.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Map<String, Object> sqlRow : result) {
					sb.delete(0, sb.length());
					bufferedWriter.newLine();
					for (String zd : currentTableZd) {
						String content = "";
						try {
							// A null value throws here and is caught below, so the field stays
							// empty instead of failing the row.
							content = sqlRow.get(zd).toString();
							// Id-like columns get the pad id as a prefix, e.g. pad "P1" and CWID
							// "42" give "P1_42".
							if("".equals(zd)||"".equals(zd)||"".endsWith(zd)||"CWID".equals(zd)){
								content=padId+"_"+content;
							}
							try{
								// Removes CR, LF, commas and double quotes so each value stays one
								// field on one line, e.g. "a,b\n" becomes "ab".
								content = content.replaceAll("\r", "");
								content = content.replaceAll(""+(char) 10 , "");
								content = content.replaceAll(",", "");
								content = content.replaceAll("", "");
								content = content.replaceAll("\"", "");
							}catch(Exception ex){
								
							}
						} catch (Exception ex) {

						}
						sb.append(content).append(",");
					}
					// Drops the trailing comma after the last field.
					sb.deleteCharAt(sb.length() - 1);
					bufferedWriter.write(sb.toString());
				}
				// A row count is logged only when the table had rows.
				logInfo.append(fileName).append("").append(result.size()).append("");
			}
			csvFileNames.add(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			if (event != null) {
				OperationLogger.writeLogFromPrefs("",false,
						"", e.getMessage());
			}else{
				OperationLogger.writeLogFromPrefs("",false,
						"", e.getMessage());
			}
			throw e;
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared even on failure, so the next table's header starts from an empty list.
			currentTableZd.clear();// 清空字段集合
		}
	}

	/*导出表头处理*/
	private String fileHead(String tableName,List<String> dtoFiledNames) {
		StringBuilder sb = new StringBuilder();
		if (zdChange.keySet().contains(tableName)) {
			for (Map<String, String> map : zdChange.get(tableName)) {
				String key = "";
				for (String mkey : map.keySet()) {
					key = mkey;
					break;
				}
				String value = map.get(key);
				currentTableZd.add(key);
				sb.append(value).append(",");
			}
		} else {
			for (String dtoColumns : dtoFiledNames) {
				currentTableZd.add(dtoColumns);
				sb.append(dtoColumns).append(",");
			}
		}
		// With no columns the builder is empty, so this call throws.
		sb.deleteCharAt(sb.length() - 1).toString();
		return sb.toString();
	}

	/**
	 * 创建日志文件
	 */
	private void writeLogDb() {
		if(!ConfigConstants.isTrueFlag(dataManager.getConfigValue("IS_PACK_LOG",""))){
			return;
		}
		String dirNameLog=sharePreference.getString("keyPrefsDirNameLog", "");
		String dbName= sharePreference.getString("keyPrefsAppName", "")+"_log.db";
		SingleDatabase logdb=new SingleDatabase(dirNameLog, dbName);
		List<ContentValues> tables = logdb.queryList("select * from sqlite_master where type='table'",	null);
		if(tables==null||tables.size()<=0){
			return;
		}
		ContentValues info=db.queryOne("select PADID,INITTIME from DC_EXPLAIN", null);
		String DATAID=info.getAsString("PADID");
		String INITTIME=info.getAsString("INITTIME");
		for (ContentValues cv : tables) {
			String tablename=cv.getAsString("");
			// Rows and columns are read under the original table name before the output name is
			// changed below.
			List<ContentValues> datas=logdb.queryList("SELECT * FROM "+tablename, null);
			List<String> lines=Arrays.asList(logdb.getColumnNames(tablename));
			if(tablename.equals("")){
				tablename="MAIN_LOG";
			}else if(tablename.equals("HJ_LOG")){
				tablename="BB_LOG";
			}
			// Example: PADID "P1", INITTIME "T0" and table HJ_LOG give "P1T0_BB_LOG.CSV".
			File file = new File(tempDir, DATAID + INITTIME + "_" + tablename + ".CSV");
			if (event != null) {
				event.publishProgress("正在导出...\n日志："+file.getName(), 0, 1);
			}
			FileOutputStream fos = null;
			OutputStreamWriter outputStreamWriter = null;
			BufferedWriter bufferedWriter = null;
			try {
				fos = new FileOutputStream(file);
				byte[] uft8bom = {};
				fos.write(uft8bom);
				outputStreamWriter = new OutputStreamWriter(fos, "utf-8");
				bufferedWriter = new BufferedWriter(outputStreamWriter);

				StringBuilder sb = new StringBuilder();
				for(String line:lines){
					sb.append(line).append(",");
				}
				sb.deleteCharAt(sb.length()-1);
				bufferedWriter.write(sb.toString());
				if(datas!=null&&datas.size()>0){
					for( int i=0;i<datas.size();i++){
						bufferedWriter.newLine();
						sb.delete(0, sb.length());
						ContentValues data=datas.get(i);
						if (event != null) {
							event.publishProgress("正在导出...\n日志："+file.getName(), i, datas.size());
						}
						for(String line:lines){
							// Values are written as stored, without the character stripping
							// writeCSV does. A missing value appends "null".
							sb.append(data.getAsString(line)).append(",");
						}
						sb.deleteCharAt(sb.length()-1);
						bufferedWriter.write(sb.toString());
					}
				}
			} catch (Exception e) {
				// Errors for one log table are only printed, so the export goes on with the next
				// table.
				e.printStackTrace();
			} finally {
				if (bufferedWriter != null) {
					try {bufferedWriter.close();} catch (Exception ex) {ex.printStackTrace();}
				}
				if (fos != null) {
					try {fos.close();} catch (Exception ex) {ex.printStackTrace();}
				}
			}
		}
	}
	/**
	 * 创建json文件
	 * 
	 * @throws ExportException
	 * @param sql
	 */
	@SuppressWarnings("resource")
	private void writeJsonFile(final String sql) throws ExportException {
		AppDatabase db = AppDatabase.getInstance();
		String msg = "";
		File file = new File(tempDir, "APK_PROPERTY.json");
		try {
			if (db.tableExists("APK_PROPERTY")) {
				String json = "";
				if(StringUtils.isEmpty(sql)){
					ContentValues cv=db.queryOne("SELECT * FROM APK_PROPERTY", null);
					if(cv!=null){
						Map<String, String> map=new HashMap<String, String>();
						for(String key:cv.keySet()){
							map.put(key, cv.getAsString(key));
						}
						json=JSON.toJSONString(map);
					}
				}else{
					json = db.query2(sql, null,
							new CursorCallback<String>() {
								@Override
								public String rawQuery(Cursor c) {
									return c != null && c.moveToNext() ? c
											.getString(0) : "";
								}
							});
				}
				FileUtils.writeStringToFile(file, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = "创建json文件失败";
			LogHelper.logDebug("", msg);
			if (event != null) {
				OperationLogger.writeLogFromPrefs("", false, msg,
						e.getMessage());
			} else {
				OperationLogger.writeLogFromPrefs("", false, msg,
						e.getMessage());
			}
			throw new ExportException("创建json文件异常！");
		}
	}

	@Override
	public String getExportPath() {
		return exportPath;
	}
}
