-- App database (<keyPrefsDirPathAppRoot>/db/<keyPrefsAppName>.db) and .assets/db/init.db, as the host app creates them.
-- Plain SQLite, one statement per line; blank lines and lines starting with "--" are not statements.
-- Paths in TB_PDA_COMMON_CONFIG are relative to external storage (SettingDbHelper.buildAbsolutePath).
-- Servers: HTTP 127.0.0.1:18080 (sign-in, downloads, upload, complaint, documents), HTTPS 127.0.0.1:18443, FTP 127.0.0.1:2121 (ftp/ftp), CA check 127.0.0.1:18444.
-- The region tables MV_CJ_XZQH_* are not here: they live in the asset common_mb.db (schema/common_mb.sql), which MapImporter attaches as B.

-- Configuration: ZD = key, MRSJZ = value (SettingDbHelper.getConfigValue)
CREATE TABLE TB_PDA_COMMON_CONFIG (ZD TEXT PRIMARY KEY, MRSJZ TEXT);
-- login
-- account store: MDMLOGIN = plain XML (XmlAccountStore), MDMSLOGIN = EncryptedAccountStore
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('LOGIN_TYPE','MDMLOGIN');
-- account file written by the host (the file SsoFileObserver watches)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('XML_FILE_PATH','sso/mdm_auto_account.xml');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('XML_IS_ENCRPY','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('MAJOR_CODE','908');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('MAJOR_NAME','示例调查');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('LOGIN_NOTICE','<p>请使用本人账号登录，登录后请先完成初始化。</p>');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_SHOW_REGISTER','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_SHOW_REGISTER_ONLINE','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('FILE_PATH_BITMAP_ICON','');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('FILE_PATH_BITMAP_TITLE','');
-- empty: the APK version comes from the preference keyPrefsApkVersion
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('APKVERSION','');
-- after init the upload/export mode is chosen (AppConfig.needChoiceModeKey)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('NEED_CHOICE_MODE','1');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_NEED_REST_INIT','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_NEED_UPDATE_MAP','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_LOAD_MAP','0');
-- region prefix length compared with checkNum of the configUrl entries (ConfigConstants.urlCheckDigit)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('URL_CHECK_DIGIT','6');
-- CA certificate gate at pad login (true/false)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CA_DOWNLOAD','false');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CA_LOGIN','https://127.0.0.1:18443');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CA_CHECK_IP','127.0.0.1');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CA_CHECK_PORT','18444');
-- sign-in server (phone login, updateUser) and the parameter ciphers (CryptoUtil, 16-character keys)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IP_LOGIN','127.0.0.1:18080');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IP_ENCRYPT_KEY','JPMDIPENCRYPTKEY');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('PASSWORD_ENCRYPT_KEY','JPMDPASSWORDKEY1');
-- 0 = http, 1 = https for the configured addresses
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_HTTPS','0');
-- upload
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CONNECT_TIME','30');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_SHOW_NETSTATE','1');
-- empty: no second upload
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('MULTICAST_SEND','');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('UPLOAD_DTO','');
-- setting package (zd), base register (dc), map; downloads built by UrlBuilder
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_HTTP_JSON','{"HTTP_URL":"127.0.0.1","HTTP_PORT":"18080","HTTP_CONTEXT_PATH":"/mobile-downloader/download/downloadZD","HTTP_PARAMS":{"dccode":{"TYPE":"text","VALUE":"908"},"xzqh":{"TYPE":"sql","VALUE":"SELECT IFNULL(REGIONCODE,'''') FROM DC_EXPLAIN"},"phone":{"TYPE":"sql","VALUE":"SELECT IFNULL(PHONENUMBER,'''') FROM DC_EXPLAIN"},"padid":{"TYPE":"sql","VALUE":"SELECT PADID FROM APK_PROPERTY"}}}');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_HTTP_JSON','{"HTTP_URL":"127.0.0.1","HTTP_PORT":"18080","HTTP_CONTEXT_PATH":"/mobile-downloader/download/downloadDC","HTTP_PARAMS":{"dccode":{"TYPE":"text","VALUE":"908"},"xzqh":{"TYPE":"sql","VALUE":"SELECT IFNULL(REGIONCODE,'''') FROM DC_EXPLAIN"},"phone":{"TYPE":"sql","VALUE":"SELECT IFNULL(PHONENUMBER,'''') FROM DC_EXPLAIN"},"padid":{"TYPE":"sql","VALUE":"SELECT PADID FROM APK_PROPERTY"}}}');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_DOWNLOAD_FILEPATH','JPMD/download/zd');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_DOWNLOAD_FILEPATH','JPMD/download/dc');
-- setting packages named setting_<version>.zip (ZD_NAME_FILTER_GZ)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_ZIP_FILEPATH','JPMD/zd');
-- base register package dc.zip (DC_NAME_FILTER_GZ)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_ZIP_FILEPATH','JPMD/dc');
-- the unpacked setting package (dcConfig.properties, *.sql); same folder as AppConfig.zdDir2
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_CACHE_FILEPATH','Android/data/com.jalroria.JPMD/JPMD/zd');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_NAME_FILTER_GZ','5#setting_');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_NAME_FILTER_GZ','5#dc.zip');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_ZIP_PASSWORD','');
-- tables a dc package may refill (csv names mapped in TB_PDA_SETTING_DC_CSV_CONVERT)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_TABLES','{"TB_PDA_DCFW":{}}');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DC_ZD_CHANGE','');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_SKIP_DC','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('INIT_TYPE','INIT_APP_DEFAULT');
-- free space kept back, in GB
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('KEEP_STORAGE_SIZE','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('initDateDCAndZD','初始化将清空本机数据，并从本机文件导入制度和底册。');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('initDateDCAndZD_Online','初始化将清空本机数据，并从服务器下载制度和底册。');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IMPORT_MAP_TYPE','SUPERMAP');
-- map package <dtDir>/map.zip with MapData/4jpsd_dzm_map.txt and MapData/tongfang.db
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('MAP_NAME_FILTER_GZ','5#map');
-- empty: the map package sits in the map folder (AppConfig.dtDir)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('MAP_ZIP_FILEPATH','');
-- backup and recover
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUP_FILEPATH','JPMD/backup');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUP_FILENAME_PRE','BACKUP');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUP_RESTORE_FILEPATH_FROM','Android/data/com.jalroria.JPMD/JPMD');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('RESTORE_FILEPATH_TO','Android/data/com.jalroria.JPMD/JPMD');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUP_RESTORE_PASSWORD','jpmd1234');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUP_RESTORE_COUNT','3');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_BACKUP_RESTORE_HANDLER_COUNT','1');
-- the log folder (preference keyPrefsDirNameLog)
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('BACKUPLOG_FILEPATH','JPMDLog');
-- export
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('IS_PACK_LOG','0');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('EXPORT_CSV_INDEX','');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('REPORT_RADIO_LOCATION_IDCARD_DATA','');
-- named by ExportDTO.tableChange of the CSVEXPORT row
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CSV_TABLE_CHANGE','{"DATA_A101":"A101"}');
-- named by ExportDTO.zdChange of the CSVEXPORT row
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('CSV_ZD_CHANGE','{"DATA_A101":[{"DCDXXTM":"DCDXXTM"},{"MC":"MC"},{"SL":"SL"}]}');
-- version page and help documents
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('ZD_VERSION_TEXT','SELECT ''（底册 '' || DCVERSION || ''）'' FROM BBZC ORDER BY CQSJ DESC LIMIT 1');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('APK_VERSION_TEXT','');
INSERT INTO TB_PDA_COMMON_CONFIG (ZD,MRSJZ) VALUES ('DOC_STATE_HTTP_URL','{"HTTP_URL":"127.0.0.1","HTTP_PORT":"18080","HTTP_CONTEXT_PATH":"/mobile-downloader/download/downloadDoc","HTTP_PARAMS":{}}');

-- Menus: GNJB 2 / GNM_FL setting = the home grid (LOCATION 首页, first three) and the settings grid (LOCATION 更多);
-- GNJB 3 / GNM_FL <function> = the buttons of that function page, DATA = the JSON its DTO parses.
-- Icons: assets <TPLJ>/<TPQZ>_checked.png.
CREATE TABLE TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME TEXT, GNZWM TEXT, GNM_FL TEXT, GNJB TEXT, SFXS TEXT, SFKY TEXT, TPQZ TEXT, TPLJ TEXT, SFLZSDK TEXT, DATA TEXT, DETAIL TEXT, LOCATION TEXT, PXM INTEGER);
-- level 2: one row per function
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('init','初始化','setting','2','1','1','init','imagesdir','0','','','首页,更多',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('uploadData','上报数据','setting','2','1','1','uploadData','imagesdir','0','<font color="#FF0000">上报前请确认数据已审核。</font>','','首页,更多',2);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportData','导出数据','setting','2','1','1','exportData','imagesdir','0','','','首页,更多',3);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('backup','数据备份','setting','2','1','1','backup','imagesdir','0','','','首页,更多',4);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('recover','数据恢复','setting','2','1','1','recover','imagesdir','0','','','更多',5);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateZd','更新制度','setting','2','1','1','updateZd','imagesdir','0','','','更多',6);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateDc','更新底册','setting','2','1','1','updateDc','imagesdir','0','','','更多',7);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateApp','更新应用','setting','2','1','1','updateApp','imagesdir','0','','','更多',8);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('importMap','导入地图','setting','2','1','1','importMap','imagesdir','0','','','更多',9);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('settingDcxq','小区管理','setting','2','1','1','settingDcxq','imagesdir','0','{"DELETE":"<font color=\"#FF0000\">删除小区后，该小区的数据将不能再采集。</font>","ADD":"请输入行政区划代码下的小区码。"}','','更多',10);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('xqglExt','当前小区','setting','2','1','1','xqglExt','imagesdir','0','','','更多',11);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('accountUser','用户信息','setting','2','1','1','accountUser','imagesdir','0','','','更多',12);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('configUrl','服务器地址','setting','2','1','1','configUrl','imagesdir','0','{"urlInfo":[{"address":"127.0.0.1","post":"18080","checkNum":"","priority":"1","downloadDocSuffix":"","uploadSuffix":"","cityName":"本机服务器","inputUrl":"0"},{"address":"","post":"","checkNum":"","priority":"0","downloadDocSuffix":"","uploadSuffix":"","cityName":"手动输入","inputUrl":"1"},{"address":"127.0.0.1","post":"18080","checkNum":"120101","priority":"0","downloadDocSuffix":"","uploadSuffix":"","cityName":"其他地区服务器","inputUrl":"0"}]}','','更多',13);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('showApkData','版本信息','setting','2','1','1','showApkData','imagesdir','0','','','更多',14);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('screenSet','屏幕设置','setting','2','1','1','screenSet','imagesdir','0','','','更多',15);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('fontSize','字号设置','setting','2','1','1','fontSize','imagesdir','0','','','更多',16);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('docExplain','帮助文档','setting','2','1','1','docExplain','imagesdir','0','提示：帮助文档下载到内置存储器 JPMD/help 目录下。','','更多',17);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('complain','意见反馈','setting','2','1','1','complain','imagesdir','0','{"url":"127.0.0.1","port":"18080","serverContextPath":"/mobile-manager/pad/complain"}','','更多',18);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('announce','通知公告','setting','2','1','1','announce','imagesdir','0','','','更多',19);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('mireVia','导出签名','setting','2','1','1','mireVia','imagesdir','0','','','更多',20);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('loginSet','退出登录','setting','2','1','1','loginSet','imagesdir','0','','','更多',21);
-- level 3: init and updateApp (InitDao)
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('initOnline','在线初始化','init','3','1','1','','','0','{"isUpdateZd":true,"isGetFromNetZd":true,"isUpdateDc":true,"isGetFromNetDc":true,"isOpenFileOption":false,"isUpdateMap":false,"filePath":""}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('initLocal','本地初始化','init','3','1','1','','','0','{"isUpdateZd":true,"isGetFromNetZd":false,"isUpdateDc":true,"isGetFromNetDc":false,"isOpenFileOption":true,"isUpdateMap":false,"filePath":"JPMD/dc"}','','',2);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('initLocalMap','本地初始化（含地图）','init','3','1','1','','','0','{"isUpdateZd":true,"isGetFromNetZd":false,"isUpdateDc":true,"isGetFromNetDc":false,"isOpenFileOption":true,"isUpdateMap":true,"filePath":"JPMD/dc"}','','',3);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateAppOnline','在线更新','updateApp','3','1','1','','','0','{"isUpdateZd":true,"isGetFromNetZd":true,"isUpdateDc":true,"isGetFromNetDc":true,"isOpenFileOption":false,"isUpdateMap":false,"filePath":""}','','',1);
-- level 3: updateZd (UpdateZdDao) and updateDc (UpdateDcDao)
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateZdOnline','在线更新制度','updateZd','3','1','1','','','0','{"isGetFromNet":true}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateZdLocal','本地更新制度','updateZd','3','1','1','','','0','{"isGetFromNet":false}','','',2);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateDcOnline','在线更新底册','updateDc','3','1','1','','','0','{"isGetFromNet":true,"isOpenFileOption":false,"filePath":"","notice":""}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('updateDcLocal','本地更新底册','updateDc','3','1','1','','','0','{"isGetFromNet":false,"isOpenFileOption":true,"filePath":"JPMD/dc","notice":"请选择底册文件"}','','',2);
-- level 3: exportData (ExportDTO); GFSJDC: exportDataJson = the report list query, sql = the DCDXXTM list exported
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportDb','导出数据库','exportData','3','1','1','','','0','{"exportType":"DBEXPORT","exportShowTitle":"导出数据库","exportAddress":"JPMD/export/db","exportDataJson":"{\"DATA_\":\"\",\"TB_PDA_DCFW@\":\"\",\"APK_PROPERTY@\":\"\"}","exportFileNamePreFix":"1#DBFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportDbPwd','加密导出数据库','exportData','3','1','1','','','0','{"exportType":"DBEXPORT","exportShowTitle":"加密导出数据库","exportAddress":"JPMD/export/dbpwd","exportDataJson":"{\"DATA_\":\"\",\"TB_PDA_DCFW@\":\"\",\"APK_PROPERTY@\":\"\"}","exportFileNamePreFix":"1#DBFGF2#12FGF","zipPassword":"jpmd1234","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""}','','',2);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportGfsjdc','导出报表数据','exportData','3','1','1','','','0','{"exportType":"GFSJDC","exportShowTitle":"导出报表数据","exportAddress":"JPMD/export/gfsjdc","exportDataJson":"[{\"REPORT\":{\"TYPE\":\"sql\",\"VALUE\":\"SELECT B.BH AS bh, B.BBZWMC AS bbzwmc, D.BGQ AS bgq, B.BH AS reportid, F.DCQBM AS xzqhdm FROM GH_BB_BBZC B, (SELECT DISTINCT BGQ FROM DATA_A101) D, TB_PDA_DCFW F WHERE F.SFXZ = ''0''\"}}]","exportFileNamePreFix":"","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":"","sql":"1101010010010010001,1101010010010010002,1101010010010020001"}','','',3);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportCsv','导出CSV','exportData','3','1','1','','','0','{"exportType":"CSVEXPORT","exportShowTitle":"导出CSV","exportAddress":"JPMD/export/csv","exportDataJson":"{\"DATA_\":\"\"}","exportFileNamePreFix":"1#CSVFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":"","tableChange":"CSV_TABLE_CHANGE","zdChange":"CSV_ZD_CHANGE"}','','',4);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('exportCsvSql','按SQL导出CSV','exportData','3','1','1','','','0','{"exportType":"CSVEXPORTSQL","exportShowTitle":"按SQL导出CSV","exportAddress":"JPMD/export/csvsql","exportDataJson":"\"A101\"","exportFileNamePreFix":"1#CSVFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""}','','',5);
-- level 3: uploadData (UploadDTO; url is the bare host, the page adds the scheme; urlTag server = the configUrl row below)
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('uploadHttp','HTTP上报','uploadData','3','1','1','','','0','{"uploadType":"HTTPUPLOAD","url":"127.0.0.1","urlTag":"server","port":"18080","userName":"","passWord":"","serverContextPath":"/upload","mothed":"POST","parames":"{\"padid\":{\"TYPE\":\"sql\",\"VALUE\":\"SELECT PADID FROM APK_PROPERTY\"}}","uploadAddress":"","exportDTO":{"exportType":"DBEXPORT","exportShowTitle":"上报数据","exportAddress":"JPMD/upload","exportDataJson":"{\"DATA_\":\"\",\"TB_PDA_DCFW@\":\"\",\"APK_PROPERTY@\":\"\"}","exportFileNamePreFix":"1#DBFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""},"sql":["UPDATE DATA_A101 SET SBZT = ''1''"]}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('uploadHttps','HTTPS上报','uploadData','3','1','1','','','0','{"uploadType":"HTTPSUPLOAD","url":"127.0.0.1","urlTag":"https","port":"18443","userName":"","passWord":"","serverContextPath":"/upload","mothed":"POST","parames":"{\"padid\":{\"TYPE\":\"sql\",\"VALUE\":\"SELECT PADID FROM APK_PROPERTY\"}}","uploadAddress":"","exportDTO":{"exportType":"DBEXPORT","exportShowTitle":"上报数据","exportAddress":"JPMD/upload","exportDataJson":"{\"DATA_\":\"\",\"TB_PDA_DCFW@\":\"\",\"APK_PROPERTY@\":\"\"}","exportFileNamePreFix":"1#DBFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""},"sql":["UPDATE DATA_A101 SET SBZT = ''1''"]}','','',2);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('uploadFtp','FTP上报','uploadData','3','1','1','','','0','{"uploadType":"FTPUPLOAD","url":"127.0.0.1","urlTag":"ftp","port":"2121","userName":"ftp","passWord":"ftp","serverContextPath":"/","mothed":"POST","parames":"{\"padid\":{\"TYPE\":\"sql\",\"VALUE\":\"SELECT PADID FROM APK_PROPERTY\"}}","uploadAddress":"","exportDTO":{"exportType":"DBEXPORT","exportShowTitle":"上报数据","exportAddress":"JPMD/upload","exportDataJson":"{\"DATA_\":\"\",\"TB_PDA_DCFW@\":\"\",\"APK_PROPERTY@\":\"\"}","exportFileNamePreFix":"1#DBFGF2#12FGF","zipPassword":"","exportDbName":"export.db","isControlExportCount":true,"count":3,"apk_property_sql":""},"sql":["UPDATE DATA_A101 SET SBZT = ''1''"]}','','',3);
-- level 3: mireVia (MireViaDto; exportPath under external storage)
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('mireViaPlain','导出签名','mireVia','3','1','1','','','0','{"needPassWord":false,"passWord":"","exportPath":"JPMD/sign","exportCount":3,"namePattern":"","condition":""}','','',1);
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('mireViaPwd','加密导出签名','mireVia','3','1','1','','','0','{"needPassWord":true,"passWord":"jpmd1234","exportPath":"JPMD/sign","exportCount":3,"namePattern":"1#QMFGF2#15FGF","condition":""}','','',2);
-- level 3: configUrl (FUNCTION_NAME = the preference prefix, DATA = {urlInfo:[UrlShowDto]})
INSERT INTO TB_PDA_SETTING_GENERAL_CONTROL (FUNCTION_NAME,GNZWM,GNM_FL,GNJB,SFXS,SFKY,TPQZ,TPLJ,SFLZSDK,DATA,DETAIL,LOCATION,PXM) VALUES ('server','数据服务器','configUrl','3','1','1','','','0','{"urlInfo":[{"address":"127.0.0.1","post":"18080","checkNum":"","priority":"1","downloadDocSuffix":"","uploadSuffix":"","cityName":"本机服务器","inputUrl":"0"},{"address":"","post":"","checkNum":"","priority":"0","downloadDocSuffix":"","uploadSuffix":"","cityName":"手动输入","inputUrl":"1"},{"address":"127.0.0.1","post":"18080","checkNum":"120101","priority":"0","downloadDocSuffix":"","uploadSuffix":"","cityName":"其他地区服务器","inputUrl":"0"}]}','','',1);

-- Checks run before export and upload (SettingUtils.buildCheckResult); no rows: the default message, export and upload allowed
CREATE TABLE TB_PDA_SETTING_DATA (FUNCTION TEXT, PRIORITY TEXT, SEQUENCE TEXT, POSITION INTEGER, SQL TEXT, MESSAGE TEXT, MC TEXT, DW TEXT, ISSHOW TEXT);

-- Field cut lengths: the region code is compared on its 15 characters (12-digit village code + 3-digit community code)
CREATE TABLE TB_PDA_COMMON_STR_NUM (TABLENAME TEXT, COLUMNNAME TEXT, CUTNUM INTEGER);
INSERT INTO TB_PDA_COMMON_STR_NUM (TABLENAME,COLUMNNAME,CUTNUM) VALUES ('DC_EXPLAIN','REGIONCODE',15);

-- Permission rules (PAD_PZ_QX_Util): QXSQL must answer 1; @KEY is replaced by the quoted value
CREATE TABLE TB_PDA_COMMON_QX (QXTYPE TEXT, DCTYPE TEXT, PXM INTEGER, QXSQL TEXT, TSXX TEXT);
INSERT INTO TB_PDA_COMMON_QX (QXTYPE,DCTYPE,PXM,QXSQL,TSXX) VALUES ('DELDCFW','ALL_TYPE',1,'SELECT CASE WHEN COUNT(1) = 0 THEN 1 ELSE 0 END FROM DATA_A101 WHERE SUBSTR(DCDXXTM, 1, 15) = @DCQBM || @DCXQBM','该小区已有采集数据，删除后这些数据将不能上报。');

-- Guide pictures (skin drawables, comma separated) and help entries (HTML; FUNCTION_NAME empty = general help)
CREATE TABLE TB_PDA_COMMON_GUIDE (PLUGIN TEXT, PICTURE_NAME TEXT);
INSERT INTO TB_PDA_COMMON_GUIDE (PLUGIN,PICTURE_NAME) VALUES ('GUIDE','guide_1,guide_2,guide_3');
CREATE TABLE TB_PDA_HELP (FUNCTION_NAME TEXT, SEQUENCE INTEGER, MAININFO TEXT, DETAILINFO TEXT);
INSERT INTO TB_PDA_HELP (FUNCTION_NAME,SEQUENCE,MAININFO,DETAILINFO) VALUES ('',1,'<b>登录</b>','输入本人的用户名和密码后点击登录。<br/><img src="icon_login_logo"/>');
INSERT INTO TB_PDA_HELP (FUNCTION_NAME,SEQUENCE,MAININFO,DETAILINFO) VALUES ('',2,'<b>初始化</b>','首次登录或更换地区后，请在“初始化”中导入制度和底册。');
INSERT INTO TB_PDA_HELP (FUNCTION_NAME,SEQUENCE,MAININFO,DETAILINFO) VALUES ('uploadData',1,'<b>上报数据</b>','选择上报方式后点击按钮，等待平台返回结果。');

-- Base register csv files (CSV_WJM, upper case, without .csv) and the tables they fill (BM)
CREATE TABLE TB_PDA_SETTING_DC_CSV_CONVERT (BM TEXT, CSV_WJM TEXT, PXM INTEGER);
INSERT INTO TB_PDA_SETTING_DC_CSV_CONVERT (BM,CSV_WJM,PXM) VALUES ('TB_PDA_DCFW','DCFW',1);

-- CSV export by SQL (CSVTAG = exportDataJson of the CSVEXPORTSQL row without its quotes)
CREATE TABLE TB_PDA_CSV_EXPORTSQL (CSVTAG TEXT, CSVNAME TEXT, HEADCOLS TEXT, SQL TEXT);
INSERT INTO TB_PDA_CSV_EXPORTSQL (CSVTAG,CSVNAME,HEADCOLS,SQL) VALUES ('A101','A101','DCDXXTM,MC,SL','SELECT DCDXXTM,MC,SL FROM DATA_A101');

-- Registration form fields (UserRegisterLoader); none
CREATE TABLE TB_PDA_USER_REGISTER (PXM INTEGER, FIELDNAME TEXT, DESCRIPTION TEXT);

-- Survey areas: DCQBM = 12-digit village code, DCXQBM = 3-digit community code; SFXZ 0 = the login community, 1 = added
CREATE TABLE TB_PDA_DCFW (DCQBM TEXT, DCQMC TEXT, DCXQBM TEXT, DCXQMC TEXT, SFXZ TEXT);
INSERT INTO TB_PDA_DCFW (DCQBM,DCQMC,DCXQBM,DCXQMC,SFXZ) VALUES ('110101001001','示例社区居委会','001','示例第一小区','0');
INSERT INTO TB_PDA_DCFW (DCQBM,DCQMC,DCXQBM,DCXQMC,SFXZ) VALUES ('110101001001','示例社区居委会','002','示例第二小区','1');

-- Versions of the applied setting package (zd) and base register (dc); the newest CQSJ is current; a dc package must carry the same ID
CREATE TABLE BBZC (ID TEXT, VERSION TEXT, DCVERSION TEXT, MINAPKVER TEXT, MINZDVER TEXT, ZDDBVER TEXT, CQSJ INTEGER);
INSERT INTO BBZC (ID,VERSION,DCVERSION,MINAPKVER,MINZDVER,ZDDBVER,CQSJ) VALUES ('JPMD','1.0.0','1.0.0','1.0.0','1.0.0','1',0);

-- The account of this installation; written by init (InitAppSql), so empty until the first init
CREATE TABLE DC_EXPLAIN (PADID TEXT, PADID_2 TEXT, DCR TEXT, DCY TEXT, ACCOUNTID TEXT, PHONENUMBER TEXT, REGIONCODE TEXT, INITTIME TEXT, PADBM TEXT, GLJG TEXT, FJZD1 TEXT);

-- Device identity written into exports
CREATE TABLE APK_PROPERTY (PADID TEXT);
INSERT INTO APK_PROPERTY (PADID) VALUES ('PAD0001');

-- Security questions (phone login, account page)
CREATE TABLE MDM_ZC_QUESTION (CODE TEXT, QUESTION TEXT);
INSERT INTO MDM_ZC_QUESTION (CODE,QUESTION) VALUES ('1','您的出生地是？');
INSERT INTO MDM_ZC_QUESTION (CODE,QUESTION) VALUES ('2','您母亲的姓名是？');
INSERT INTO MDM_ZC_QUESTION (CODE,QUESTION) VALUES ('3','您就读的小学是？');

-- Report export (GFSJDC, app/report): task, report, report version, record layout, item layout, source-to-target mapping, mark columns
CREATE TABLE GH_CJ_RWZC (RWID TEXT, RWDM TEXT);
INSERT INTO GH_CJ_RWZC (RWID,RWDM) VALUES ('000000000000_908','908');
CREATE TABLE GH_BB_BBZC (BH TEXT, BBZWMC TEXT, GLJG TEXT);
INSERT INTO GH_BB_BBZC (BH,BBZWMC,GLJG) VALUES ('A101','示例基本情况表','0000000000');
CREATE TABLE CJ_GFSJ_BBZDBB (BH TEXT, RWID TEXT, VERSION TEXT, TJJG TEXT, VERSION_STATE TEXT);
INSERT INTO CJ_GFSJ_BBZDBB (BH,RWID,VERSION,TJJG,VERSION_STATE) VALUES ('A101','000000000000_908','1.0','0000000000','1');
CREATE TABLE CJ_GFSJ_GSDYWJ_DLRGX (BH TEXT, RWID TEXT, BBZDBB TEXT, R_NAME TEXT, R_LABEL TEXT, R_RECORDTYPEVALUE TEXT, R_REQUIRED TEXT, R_RECORDLEN TEXT, R_MAXRECORDS TEXT);
INSERT INTO CJ_GFSJ_GSDYWJ_DLRGX (BH,RWID,BBZDBB,R_NAME,R_LABEL,R_RECORDTYPEVALUE,R_REQUIRED,R_RECORDLEN,R_MAXRECORDS) VALUES ('A101','000000000000_908','1.0','A101_R1','基本情况','1','1','50','1');
CREATE TABLE CJ_GFSJ_GSDYWJ_RIGX (R_NAME TEXT, I_NAME TEXT, BBZDBB TEXT, I_DATATYPE TEXT, I_LABEL TEXT, I_LEN TEXT, I_START TEXT, I_DECIMAL TEXT, I_OCCURRENCES TEXT, XH INTEGER);
INSERT INTO CJ_GFSJ_GSDYWJ_RIGX (R_NAME,I_NAME,BBZDBB,I_DATATYPE,I_LABEL,I_LEN,I_START,I_DECIMAL,I_OCCURRENCES,XH) VALUES ('A101_R1','DCDXXTM','1.0','Alpha','调查对象条码','19','2','0','1',1);
INSERT INTO CJ_GFSJ_GSDYWJ_RIGX (R_NAME,I_NAME,BBZDBB,I_DATATYPE,I_LABEL,I_LEN,I_START,I_DECIMAL,I_OCCURRENCES,XH) VALUES ('A101_R1','MC','1.0','Alpha','名称','20','21','0','1',2);
INSERT INTO CJ_GFSJ_GSDYWJ_RIGX (R_NAME,I_NAME,BBZDBB,I_DATATYPE,I_LABEL,I_LEN,I_START,I_DECIMAL,I_OCCURRENCES,XH) VALUES ('A101_R1','SL','1.0','Num','数量','10','41','0','1',3);
CREATE TABLE CJ_GFSJ_WLYSPZ (SOURCE_TABLENAME TEXT, SOURCE_COLUMN TEXT, TARGET_TABLENAME TEXT, TARGET_COLUMN TEXT, TARGET_TABLETYPE TEXT, OPERATETYPE TEXT, BBZDBB TEXT);
INSERT INTO CJ_GFSJ_WLYSPZ (SOURCE_TABLENAME,SOURCE_COLUMN,TARGET_TABLENAME,TARGET_COLUMN,TARGET_TABLETYPE,OPERATETYPE,BBZDBB) VALUES ('DATA_A101','WLB.MC','A101_R1','MC','1','2','1.0');
INSERT INTO CJ_GFSJ_WLYSPZ (SOURCE_TABLENAME,SOURCE_COLUMN,TARGET_TABLENAME,TARGET_COLUMN,TARGET_TABLETYPE,OPERATETYPE,BBZDBB) VALUES ('DATA_A101','WLB.SL','A101_R1','SL','1','2','1.0');
CREATE TABLE CJ_GFSJ_DCFBS (BH TEXT, RWID TEXT, BBZDBB TEXT, SOURCE_MAIN_TABLENAME TEXT, SOURCE_COLUMN TEXT, TARGET_COLUMN TEXT);
INSERT INTO CJ_GFSJ_DCFBS (BH,RWID,BBZDBB,SOURCE_MAIN_TABLENAME,SOURCE_COLUMN,TARGET_COLUMN) VALUES ('A101','000000000000_908','1.0','DATA_A101','WLB.DCDXXTM','DCDXXTM');

-- Collected data of report A101 (DCDXXTM = 15-digit community code + 4-digit number; SBZT 1 = uploaded)
CREATE TABLE DATA_A101 (ZZID TEXT, DCDXXTM TEXT, BGQ TEXT, LINE_NO TEXT, MC TEXT, SL TEXT, SBZT TEXT);
INSERT INTO DATA_A101 (ZZID,DCDXXTM,BGQ,LINE_NO,MC,SL,SBZT) VALUES ('1','1101010010010010001','2026YY','1','示例对象一','12','0');
INSERT INTO DATA_A101 (ZZID,DCDXXTM,BGQ,LINE_NO,MC,SL,SBZT) VALUES ('2','1101010010010010002','2026YY','1','示例对象二','5','0');
INSERT INTO DATA_A101 (ZZID,DCDXXTM,BGQ,LINE_NO,MC,SL,SBZT) VALUES ('3','1101010010010020001','2026YY','1','示例对象三','7','0');
