package com.jalroria.android.settinglibrary.zd;

import android.database.sqlite.SQLiteDatabase;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import host.HostStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * For the settings-package tests (init, updateZd, updateDc, importMap): makes small packages in
 * code and clears the package folders between tests (the screens themselves: Screens).
 */
public final class Packages {

    /** One report of the zd package: a block shown (sfzs 1) with one row of two cells, MC hidden. */
    static final String REPORT = "{\"bh\":\"A101\",\"reportId\":\"A101\",\"wlbs\":\"DATA_A101,1\",\"groups\":[{\"blockId\":\"B1\","
            + "\"sfzs\":\"1\",\"groups\":[{\"components\":[{\"wlbMc\":\"DATA_A101\",\"wlbZd\":\"MC\",\"needHide\":\"0\"},"
            + "{\"wlbMc\":\"DATA_A101\",\"wlbZd\":\"SL\"}]}]}]}";

    /** The account's region in these tests: the base register rows (110101001001 + 005) are its communities. */
    public static final String REGION = "110101001001005";

    private Packages() {
    }

    /** A configured path (relative to external storage) as the app resolves it. */
    public static File external(String relative) {
        return new File(AppPaths.EXTERNAL_DIR, relative);
    }

    /** The BBZC.json of a setting package. */
    public static String bbzc(String id, String version) {
        return "{\"ID\":\"" + id + "\",\"VERSION\":\"" + version
                + "\",\"DCVERSION\":\"1.0.0\",\"MINAPKVER\":\"1.0.0\",\"MINZDVER\":\"1.0.0\",\"ZDDBVER\":\"1\"}";
    }

    /** A zip of the given entries: name, text, name, text... */
    public static File zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** A zip of files under a folder (prefix), e.g. a package inside the one the server sends. */
    public static File zipOf(File file, String prefix, File... inner) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (File each : inner) {
                out.putNextEntry(new ZipEntry(prefix + each.getName()));
                out.write(java.nio.file.Files.readAllBytes(each.toPath()));
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * A setting (zd) package: BBZC.json, one report, dcConfig.properties (plain dc and map names)
     * and endUpdateZd.sql, which marks the map as loadable.
     */
    public static File zdPackage(File file, String bbzcJson) throws IOException {
        return zip(file, "BBZC.json", bbzcJson, "A101.json", REPORT,
                "dcConfig.properties", "DC_NAME_TYPE=1\nMAP_NAME_TYPE=1\n",
                "endUpdateZd.sql", "UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ='1' WHERE ZD='IS_LOAD_MAP';\n");
    }

    /** A base register (dc) package: BBZC.json and DCFW.csv (rows of TB_PDA_DCFW). */
    public static File dcPackage(File file, String bbzcJson, String csvRows) throws IOException {
        return zip(file, "BBZC.json", bbzcJson, "DCFW.csv", "DCQBM,DCQMC,DCXQBM,DCXQMC,SFXZ\n" + csvRows);
    }

    /** Opens this test's database and clears the package folders an earlier test left (external storage is kept). */
    public static void clean() throws IOException {
        // The host made this test's database anew: drop the connection to the last test's file.
        if (AppDatabase.getInstance() != null) {
            AppDatabase.getInstance().close();
        } else {
            new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        }
        org.apache.commons.io.FileUtils.deleteDirectory(external("JPMD"));
        org.apache.commons.io.FileUtils.deleteDirectory(external("made"));
        org.apache.commons.io.FileUtils.deleteDirectory(new File(HostStandIn.appRoot(), "zd"));
        org.apache.commons.io.FileUtils.deleteDirectory(new File(HostStandIn.appRoot(), "temp"));
        org.apache.commons.io.FileUtils.deleteDirectory(new File(HostStandIn.appRoot(), ".assets/sql"));
        new File(HostStandIn.appRoot(), "db/common_mb.db").delete();
    }

    /**
     * A SUPERMAP map package (JPMD/dt/map.zip: the region file and tongfang.db with the xiaoqu and
     * buildings_data tables) and the resources beside the setting packages (JPMD/zd/Map_resource.zip).
     */
    public static void mapPackage() throws IOException {
        File made = external("made/map");
        made.mkdirs();
        File regions = new File(made, "4jpsd_dzm_map.txt");
        org.apache.commons.io.FileUtils.writeStringToFile(regions, "\ufeff110101001000,示例街道\n"
                + "110101001002000,新社区居委会\n110101001002001,新社区第一小区\n", "UTF-8");
        File tongfang = new File(made, "tongfang.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tongfang, null);
        db.execSQL("CREATE TABLE xiaoqu (XQDM TEXT, XQMC TEXT)");
        db.execSQL("INSERT INTO xiaoqu VALUES ('110101001002001', '新社区第一小区')");
        db.execSQL("CREATE TABLE buildings_data (BNAME TEXT, BADRESS TEXT)");
        db.execSQL("INSERT INTO buildings_data VALUES ('1号楼', '新路1号')");
        db.close();
        zipOf(external("JPMD/dt/map.zip"), "MapData/", regions, tongfang);
        zip(external("JPMD/zd/Map_resource.zip"), "style.txt", "resource");
    }
}
