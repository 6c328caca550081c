/*
 * Chooses a map handling path from a tag and returns that path's boolean result; exceptions from
 * the chosen call pass straight to the caller.
 */
package com.jalroria.android.settinglibrary.map;

import org.apache.commons.lang3.StringUtils;

import app.map.MapImportConfig;
import app.map.MapImporter;
import app.map.MapVersionGuard;

/**
 * 按地图标识选择地图导入方式，未指定时默认为SUPERMAP
 */
public class MapRouter {
    public static boolean queryProvider(String mapTag, MapImportConfig conf) throws Exception {
        boolean result = false;
        // Null and "" both fall back to "SUPERMAP"; matching is case-sensitive, so a tag such as
        // "gaode" reaches default and returns false.
        String maptag = StringUtils.isEmpty(mapTag) ? "SUPERMAP" : mapTag;
        switch (maptag) {
            case "GAODE":
                result = new MapVersionGuard().checkMapVersion(conf);
                break;
            case "SUPERMAP":
                result = new MapImporter().startImport(conf);
                break;
            default:
                break;
        }
        return result;
    }
}
