/*
 * Imports a packaged map into the app database. startImport stores the config, its listener, the
 * preferences and the shared AppDatabase in fields, then runs importMap. importMap marks the
 * import as pending and runs optional start scripts. It then unzips the map and resource archives,
 * loads region codes, replaces the xiaoqu and buildings_data tables with those of the extracted
 * SQLite file, and runs optional end scripts; only after that does it mark the import complete.
 * Directories come from TB_PDA_COMMON_CONFIG via queryDefaultValue and are placed under
 * AppPaths.EXTERNAL_DIR by resolveDataPath.
 */
package app.map;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.storage.AppPaths;
import aw.ZipUtils;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.commonlibrary.db.SqlScriptLoader;
import com.jalroria.android.commonlibrary.map.MapException;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MapImporter {

	private ProgressListener progressListener;

	/**
	 * Set to true at the start of every import attempt.
	 */
	public static String needImportKey = "IS_NEED_IMPORT_MAP";
	/**
	 * Set to false before any work and true only after a full import, so a failed attempt leaves
	 * it false.
	 */
	public static String importStateKey = "IMPORT_MAP_STATE";
	/**
	 * These three fields are set only by startImport, so every private method here needs
	 * startImport to have run first.
	 */
	private SharedPreferences preferences;
	private AppDatabase database;
	private MapImportConfig params;

	/**
	 * Removes straight and curly quotes, ASCII and fullwidth commas, question marks and at signs,
	 * semicolons and the right arrow, keeping everything else; for example He said "hi", ok?
	 * becomes He said hi ok. A null value stays null.
	 */
	private String sanitizeText(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\u201C", "").replace("\u201D", "").replace("\"", "").replace("'", "").replace("\u2018", "")
				.replace("\u2019", "").replace("\u2018\u2019", "").replace("\uFF0C", "").replace(",", "")
				.replace("\uFF1F", "").replace("?", "").replace("@", "").replace("\uFF20", "").replace(";", "")
				.replace("\uFF1B", "").replace("\u2192", "");
	}

	/**
	 * Returns the MRSJZ column of the config row whose ZD equals key, or defaultValue when there
	 * is no such row or the row lacks that column.
	 */
	private String queryDefaultValue(String key, String defaultValue) {
		final ContentValues configValue = database.queryOne(
				"SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG WHERE ZD = ? ",
				new String[]{key});
		if (configValue != null && configValue.containsKey("MRSJZ")) {
			return configValue.getAsString("MRSJZ");
		}
		return defaultValue;
	}

	private void importMap() throws Exception {
		// Both flags are written before anything else, so importStateKey stays false if any later
		// step throws.
		preferences.edit().putBoolean(needImportKey, true).apply();
		preferences.edit().putBoolean(importStateKey, false).apply();

		progressListener.publishProgress("正在读入地图...", 0, 100);

		String cacheDirectory = resolveDataPath(queryDefaultValue("ZD_CACHE_FILEPATH", ""));
		// Scripts live under the restore directory in .assets/sql; the same script names are also
		// looked for directly in the cache directory.
		String restoreDirectory = resolveDataPath(queryDefaultValue("RESTORE_FILEPATH_TO", ""))
				+ File.separator + ".assets" + File.separator + "sql";
		File startScript = new File(restoreDirectory, "importMapStart.sql");
		File cacheScript = new File(cacheDirectory, "importMapStart.sql");
		// The restore-directory script runs before the cache-directory one, and both run when both
		// exist; a failing script becomes a generic MapException.
		try {
			if (startScript.exists()) {
				executeSqlScript(startScript.getAbsolutePath());
			}
			if (cacheScript.exists()) {
				executeSqlScript(cacheScript.getAbsolutePath());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new MapException("读入地图数据异常！");
		}

		String extractPath = resolveDataPath(queryDefaultValue("RESTORE_FILEPATH_TO", "")) + File.separator + "temp/map";

		// resolveMapName also needs dcConfig.properties in the cache directory and throws when it
		// is missing; the returned name already has any .zip ending removed.
		String mapName = resolveMapName(params.getMapPath(), params.getContext());
		String archivePath = getMapZipPath() + File.separator + mapName + ".zip";
		try {
			ZipUtils.unzipFile(archivePath, extractPath);
			progressListener.publishProgress("数据文件解压完成", 20, 100);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new MapException("地图包文件不存在");
		}

		// The resource archive sits in a zd folder beside the last path segment; for example
		// /sd/data/map gives /sd/data/zd/Map_resource.zip.
		int lastSlashIndex = params.getMapPath().lastIndexOf("/");
		String resourceArchivePath = params.getMapPath().substring(0, lastSlashIndex + 1)
				+ "zd" + File.separator + "Map_resource.zip";
		try {
			ZipUtils.unzipFile(resourceArchivePath, extractPath + File.separator + "MapData");
			progressListener.publishProgress("资源文件解压完成", 40, 100);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new MapException("地图资源文件不存在");
		}

		progressListener.publishProgress("复制数据", 40, 100);

		// This region-code file is optional: importRegionCodes returns without doing anything when
		// it is absent.
		String regionFilePath = extractPath + File.separator + "MapData" + File.separator + "4jpsd_dzm_" + mapName + ".txt";
		importRegionCodes(regionFilePath);

		String mapDbPath = extractPath + File.separator + "MapData" + File.separator + "tongfang.db";

		if (!new File(mapDbPath).exists()) {
			throw new MapException("地图数据库不存在");
		}
		SingleDatabase mapDatabase = new SingleDatabase(mapDbPath);
		// The try block closes the extracted database even when a table copy or an end script
		// throws.
		try {

		// xiaoqu is copied first and must contain rows, while buildings_data may be empty.
		importTable(mapDatabase, "xiaoqu");

		importTable(mapDatabase, "buildings_data");

		progressListener.publishProgress("正在完成更新...", 90, 100);
		// The end scripts follow the same order as the start scripts, restore directory first and
		// then cache directory.
		startScript = new File(restoreDirectory, "importMapEnd.sql");
		cacheScript = new File(cacheDirectory, "importMapEnd.sql");
		try {
			if (startScript.exists()) {
				executeSqlScript(startScript.getAbsolutePath());
			}
			if (cacheScript.exists()) {
				executeSqlScript(cacheScript.getAbsolutePath());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new MapException("读入地图数据异常！");
		}
		// The flag is set only after the end scripts succeed. mapDatabase is closed on every path.
		preferences.edit().putBoolean(importStateKey, true).apply();
		} finally {
			mapDatabase.close();
		}

		progressListener.publishProgress("地图读入完成", 100, 100);
	}

	/**
	 * Copies one table from the extracted database into the app database, keeping the source
	 * table's CREATE statement and replacing all existing app rows.
	 */
	private void importTable(SingleDatabase mapDatabase, String tableName) throws Exception {
		if (!mapDatabase.tableExists(tableName)) {
			throw new MapException("地图数据库" + tableName + "表不存在");
		}

		// The name is joined into the SQL text directly; callers pass only the two fixed table
		// names.
		final ContentValues tableDdlRow = mapDatabase.queryOne(
				"select * from sqlite_master where type='table' and name = '" + tableName + "'", (String[]) null);
		if (tableDdlRow == null || tableDdlRow.size() == 0) {

			throw new MapException("地图数据库" + tableName + "表不存在");
		}
		final String tableDdl = tableDdlRow.getAsString("sql");
		// Because the check rejects any semicolon, the DDL that is executed below can hold only a
		// single CREATE TABLE statement.
		if (!isCreateTableFor(tableDdl, tableName)) {
			throw new MapException("地图数据库" + tableName + "表结构无效");
		}
		AppDatabase appDb = AppDatabase.getInstance();
		// Dropping first means the old app rows are lost even if a later step fails.
		appDb.execSql("DROP TABLE IF EXISTS " + tableName);
		appDb.execSql(tableDdl);

		List tableRows = mapDatabase.queryList("select * from " + tableName, null);

		// No row is removed here: each row is edited in place, and the list is refilled with the
		// same rows.
		if ("buildings_data".equals(tableName)) {
			List filteredRows = new ArrayList();
			for (int i = 0; i < tableRows.size(); i++) {
				ContentValues row = (ContentValues) tableRows.get(i);
				String bname = row.getAsString("BNAME");
				String badress = row.getAsString("BADRESS");

				String cleanedBname = sanitizeText(bname);
				String cleanedBadress = sanitizeText(badress);

				row.put("BNAME", cleanedBname);
				row.put("BADRESS", cleanedBadress);
				filteredRows.add(row);
			}
			tableRows.clear();
			tableRows.addAll(filteredRows);
		} else {
			if (tableRows.size() == 0) {
				throw new MapException("xiaoqu表无数据");
			}
		}

		appDb.replaceAll(tableName, null, tableRows);
	}

	/**
	 * Accepts only a statement with no semicolon that starts with CREATE TABLE (any case), then
	 * has the name bare or wrapped in double quotes, backticks, single quotes or brackets, then an
	 * opening parenthesis. create table [xiaoqu] (id int) passes, while CREATE TABLE xiaoqu_old(
	 * fails because _old( follows the name, and CREATE TABLE IF NOT EXISTS fails because IF
	 * follows the keywords.
	 */
	private boolean isCreateTableFor(String sql, String tableName) {
		if (sql == null || sql.indexOf(';') >= 0) {
			return false;
		}
		String prefix = "CREATE TABLE";
		String text = sql.trim();
		if (!text.regionMatches(true, 0, prefix, 0, prefix.length())) {
			return false;
		}
		String rest = text.substring(prefix.length()).trim();
		String[][] quotes = {{"", ""}, {"\"", "\""}, {"`", "`"}, {"'", "'"}, {"[", "]"}};
		for (String[] quote : quotes) {
			String name = quote[0] + tableName + quote[1];
			if (rest.regionMatches(true, 0, name, 0, name.length())
					&& rest.substring(name.length()).trim().startsWith("(")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With no MAP_ZIP_FILEPATH configured, the archive is looked for in the map folder itself.
	 */
	private String getMapZipPath() {
		String custom = queryDefaultValue("MAP_ZIP_FILEPATH", "");
		if ("".equals(custom)) {
			return params.getMapPath();
		} else {
			return resolveDataPath(custom);
		}
	}

	/**
	 * Reads code,name lines into a scratch table DMMC, derives the town, village and community
	 * tables from code patterns, and fills the composite name columns. Lines without a comma are
	 * skipped.
	 */
	private void importRegionCodes(String codeFile) {
		File f = new File(codeFile);
		if (!f.exists()) {
			return;
		}
		AppDatabase appDb = AppDatabase.getInstance();
		// The common database is opened and closed right away, before it is attached as B for the
		// statements below.
		AppPaths.openCommonDatabase(params.getContext()).close();
		SqlScriptLoader.attachDatabase("common_mb.db", "B");
		appDb.execSql("create table if not exists DMMC(DM text,MC text)");
		List<ContentValues> insertValues = new ArrayList<ContentValues>();
		FileReader fr = null;
		try {
			fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String s = null;
			boolean first = true;
			while ((s = br.readLine()) != null) {
				if (first) {
					first = false;
					// strip a UTF-8 byte order mark from the first line
					byte[] b = s.getBytes("utf-8");
					if (b.length >= 3 && b[0] == -17 && b[1] == -69 && b[2] == -65) {
						s = new String(b, 3, b.length - 3);
					}
				}
				if (s.contains(",")) {
					String[] vs = s.split(",");
					ContentValues cv = new ContentValues();
					cv.put("DM", vs[0]);
					cv.put("MC", vs[1]);
					insertValues.add(cv);
				}
			}
			appDb.replaceAll("DMMC", null, insertValues);
			// Town level: the first 12 digits end in 000 but not in 000000, and the parent is the
			// county code. For example, 110101001000 gets parent 110101000000.
			appDb.execSql(
					"REPLACE INTO MV_CJ_XZQH_XZ "
							+ "(DM,MC,SJ) "
							+ "SELECT SUBSTR(DM,1,12),MC,SUBSTR(DM,1,6)||'000000' "
							+ "FROM DMMC "
							+ "WHERE SUBSTR(DM,1,12) LIKE  '_________000' "
							+ "AND SUBSTR(DM,1,12) NOT  LIKE '______000000'");
			// Village level: a 12-digit prefix that does not end in 000, taken from a code whose
			// last three digits are 000. For example, 110101001001000 gives 110101001001 with
			// parent 110101001000.
			appDb.execSql(
					"REPLACE INTO MV_CJ_XZQH_JX "
							+ "(DM,MC,SJ) "
							+ "SELECT SUBSTR(DM,1,12),MC,SUBSTR(DM,1,9)||'000' "
							+ "FROM DMMC "
							+ "WHERE SUBSTR(DM,1,12) LIKE  '____________' "
							+ "AND SUBSTR(DM,1,12) NOT  LIKE '_________000' "
							+ "AND SUBSTR(DM,-3) = '000'");
			// Community level: a 15-digit prefix that does not end in 000, with the 12-digit
			// village code as parent.
			appDb.execSql(
					"REPLACE INTO MV_CJ_XZQH_XQ "
							+ "(DM,MC,SJ) "
							+ "SELECT SUBSTR(DM,1,15),MC,SUBSTR(DM,1,12) "
							+ "FROM DMMC "
							+ "WHERE SUBSTR(DM,1,15) LIKE  '_______________' "
							+ "AND SUBSTR(DM,1,15) NOT  LIKE '____________000'");
			// DZQC is built by joining the names found at the 2, 4, 6, 9 and 12 digit prefixes. In
			// SQLite, || with NULL gives NULL, so one missing level leaves DZQC NULL. These
			// updates have no WHERE clause and touch every row of the table.
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ "SET DZQC = (SELECT MC "
							+ "FROM MV_CJ_XZQH_SJ "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 2) || '0000000000' = MV_CJ_XZQH_SJ.DM ) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ "SET DZQC = DZQC || ( SELECT MC "
							+ "FROM MV_CJ_XZQH_DS "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 4) || '00000000' = MV_CJ_XZQH_DS.DM) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ "SET DZQC = DZQC || (SELECT MC "
							+ "FROM MV_CJ_XZQH_QX "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 6) || '000000' = MV_CJ_XZQH_QX.DM) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ "SET DZQC = DZQC || ( SELECT MC "
							+ "FROM MV_CJ_XZQH_XZ "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 9) || '000' = MV_CJ_XZQH_XZ.DM) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ "SET DZQC = DZQC || (SELECT MC "
							+ "FROM MV_CJ_XZQH_JX "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 12) = MV_CJ_XZQH_JX.DM) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET SHENG = (SELECT MC "
							+ "FROM MV_CJ_XZQH_SJ "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 2) || '0000000000' = MV_CJ_XZQH_SJ.DM ) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET SHI =  (SELECT MC "
							+ "FROM MV_CJ_XZQH_DS "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 4) || '00000000' = MV_CJ_XZQH_DS.DM) ");
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET XIAN =  (SELECT MC "
							+ "FROM MV_CJ_XZQH_QX "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 6) || '000000' = MV_CJ_XZQH_QX.DM) ");
			// The seventh digit decides the column: 1, 2 or 3 fills XIANG, while 0, 4 or 5 fills
			// JIE (as in 110101001001002). Any other digit leaves both NULL.
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET XIANG = (SELECT MC "
							+ "FROM MV_CJ_XZQH_XZ "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 9) || '000' = MV_CJ_XZQH_XZ.DM "
							+ "AND SUBSTR(MV_CJ_XZQH_XQ.DM, 7, 1) IN ("
							+ "'1',"
							+ "'2',"
							+ "'3'))"
			);
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET JIE = (SELECT MC "
							+ "FROM MV_CJ_XZQH_XZ "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 9) || '000' = MV_CJ_XZQH_XZ.DM "
							+ "AND SUBSTR(MV_CJ_XZQH_XQ.DM, 7, 1) IN ("
							+ "'0',"
							+ "'4',"
							+ "'5'))"
			);
			appDb.execSql(
					"UPDATE MV_CJ_XZQH_XQ "
							+ " SET CUN =  (SELECT MC "
							+ "FROM MV_CJ_XZQH_JX "
							+ "WHERE SUBSTR(MV_CJ_XZQH_XQ.DM, 1, 12) = MV_CJ_XZQH_JX.DM) "
			);
			appDb.execSql("drop table if exists DMMC");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Strips one leading and one trailing separator and prefixes the external directory; for
	 * example /maps/ becomes EXTERNAL_DIR/maps, and an empty value gives EXTERNAL_DIR followed by
	 * a separator.
	 */
	private String resolveDataPath(String path) {
		String fileSep = File.separator;
		if (path.endsWith(fileSep))
			path = path.substring(0, path.length() - 1);
		if (path.startsWith(fileSep))
			path = path.substring(1, path.length());
		return AppPaths.EXTERNAL_DIR + fileSep + path;
	}

	/**
	 * A false result from the loader becomes a MapException that names the script path.
	 */
	private void executeSqlScript(String path) throws Exception {
		if (!SqlScriptLoader.runFileScript(new File(path))) {
			throw new MapException("执行脚本文件异常：" + path);
		}
	}

	/**
	 * The returned name is always the FilePrefixBuilder result for MAP_NAME_FILTER_GZ without its
	 * last extension, so A.zip gives A. In mode 2 an entry of that name is also copied out of the
	 * outer archive into mapFolderPath when present, and a missing outer archive or a failed copy
	 * throws.
	 */
	public String resolveMapName(String mapFolderPath, Context context) throws Exception {
		String cacheDirectory = resolveDataPath(queryDefaultValue("ZD_CACHE_FILEPATH", ""));
		String configPath = cacheDirectory + File.separator + "dcConfig.properties";
		File f = new File(configPath);
		if (!f.exists() || !f.isFile()) {
			throw new MapException("配置文件不存在，请更换底册压缩包");
		}
		Properties properties = PropertiesUtil2.loadProperties(configPath);
		String mapNameMode = properties.getProperty("MAP_NAME_TYPE", "1");

		String secondaryPathRule = properties.getProperty("MAP_OUTER_NAME_GZ", "");
		String primaryPathRule = FilePrefixBuilder.buildFilePrefix("MAP_NAME_FILTER_GZ", "", context);

		String resolvedName = primaryPathRule;
		if ("2".equals(mapNameMode)) {
			String secondaryPath = FilePrefixBuilder.buildPrefixFromRule(secondaryPathRule, context);
			String secondaryArchivePath = mapFolderPath + File.separator + secondaryPath;
			File secondaryArchive = new File(secondaryArchivePath);
			if (!secondaryArchive.exists()) {
				throw new MapException("文件不存在");
			}
			try {
				if (ZipUtils.hasZipEntry(secondaryArchivePath, primaryPathRule)) {
					// The copy lands in mapFolderPath, the folder importMap reads only when
					// MAP_ZIP_FILEPATH is empty.
					org.apache.commons.io.FileUtils.copyInputStreamToFile(ZipUtils.openZipEntry(secondaryArchive, primaryPathRule),
							new File(mapFolderPath, primaryPathRule));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new MapException("文件不存在");
			}
		}
		if (resolvedName.endsWith(".zip")) {
			resolvedName = resolvedName.substring(0, resolvedName.lastIndexOf("."));
		}
		return resolvedName;

	}

	/**
	 * This is the entry point: it returns true on success. A MapException is rethrown as is, and
	 * any other exception is replaced by a generic one without its cause.
	 */
	public boolean startImport(MapImportConfig params) throws Exception {
		this.params = params;
		this.progressListener = params.getProgressListener();
		this.preferences = AppPaths.getPreferences(params.getContext());
		this.database = AppDatabase.getInstance();
		try {
			importMap();
			return true;
		} catch (Exception ex) {
			if (ex instanceof MapException) {
				throw ex;
			} else {
				throw new Exception("加载地图失败，请确认地图包是否有效");
			}
		}
	}
}
