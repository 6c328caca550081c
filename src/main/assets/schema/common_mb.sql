-- Region tables of the asset common_mb.db (AppPaths.openCommonDatabase copies it beside the app database;
-- MapImporter attaches it as B and fills it from a map package). Rebuild the asset from this file:
--   python3 -c "import sqlite3,os; p='src/main/assets/common_mb.db'; os.path.exists(p) and os.remove(p); c=sqlite3.connect(p); c.executescript(open('src/main/assets/schema/common_mb.sql',encoding='utf-8').read()); c.commit(); c.close()"
-- Codes are 12 digits padded with zeros (province 2, city 4, county 6, town 9, village 12); a community (XQ) has 15.
-- SJ = the code of the level above. The XQ name columns are what MapImporter fills (DZQC = the full address).
PRAGMA page_size = 1024;
CREATE TABLE MV_CJ_XZQH_SJ (DM TEXT PRIMARY KEY, MC TEXT);
CREATE TABLE MV_CJ_XZQH_DS (DM TEXT PRIMARY KEY, MC TEXT);
CREATE TABLE MV_CJ_XZQH_QX (DM TEXT PRIMARY KEY, MC TEXT);
CREATE TABLE MV_CJ_XZQH_XZ (DM TEXT PRIMARY KEY, MC TEXT, SJ TEXT);
CREATE TABLE MV_CJ_XZQH_JX (DM TEXT PRIMARY KEY, MC TEXT, SJ TEXT);
CREATE TABLE MV_CJ_XZQH_XQ (DM TEXT PRIMARY KEY, MC TEXT, SJ TEXT, DZQC TEXT, SHENG TEXT, SHI TEXT, XIAN TEXT, XIANG TEXT, CUN TEXT, JIE TEXT);
INSERT INTO MV_CJ_XZQH_SJ (DM, MC) VALUES ('110000000000', '示例省');
INSERT INTO MV_CJ_XZQH_DS (DM, MC) VALUES ('110100000000', '示例市');
INSERT INTO MV_CJ_XZQH_QX (DM, MC) VALUES ('110101000000', '示例区');
INSERT INTO MV_CJ_XZQH_XZ (DM, MC, SJ) VALUES ('110101001000', '示例街道', '110101000000');
INSERT INTO MV_CJ_XZQH_JX (DM, MC, SJ) VALUES ('110101001001', '示例社区居委会', '110101001000');
INSERT INTO MV_CJ_XZQH_XQ (DM, MC, SJ, DZQC, SHENG, SHI, XIAN, XIANG, CUN, JIE) VALUES ('110101001001001', '示例第一小区', '110101001001', '示例省示例市示例区示例街道示例社区居委会', '示例省', '示例市', '示例区', NULL, '示例社区居委会', '示例街道');
INSERT INTO MV_CJ_XZQH_XQ (DM, MC, SJ, DZQC, SHENG, SHI, XIAN, XIANG, CUN, JIE) VALUES ('110101001001002', '示例第二小区', '110101001001', '示例省示例市示例区示例街道示例社区居委会', '示例省', '示例市', '示例区', NULL, '示例社区居委会', '示例街道');
INSERT INTO MV_CJ_XZQH_XQ (DM, MC, SJ, DZQC, SHENG, SHI, XIAN, XIANG, CUN, JIE) VALUES ('110101001001003', '示例第三小区', '110101001001', '示例省示例市示例区示例街道示例社区居委会', '示例省', '示例市', '示例区', NULL, '示例社区居委会', '示例街道');
