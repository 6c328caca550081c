/*
 * Holds a static source-to-target column name map, filled once when the class loads, plus a
 * two-constant status enum carrying "1" and "0".
 */
package com.jalroria.android.settinglibrary.map;

import java.util.HashMap;
import java.util.Map;

/**
 * 行政区划
 */
public class Xzqh {

    /**
     * "uid" maps to "id" and the other four keys map to themselves; a column not listed gives null
     * from get.
     */
    public static final Map<String, String> columnMap = new HashMap<>();

    static {
        //列名映射：key为源列名，value为目标列名
        columnMap.put("uid","id");
        columnMap.put("name","name");
        columnMap.put("adcode","adcode");
        columnMap.put("area_code","area_code");
        columnMap.put("ct_code","ct_code");
    }

    //行政区划状态（0：禁用，1：启用）
    public enum  XZQHZT{
        ENABLE("1"),DISABLE("0");

        private String value;

        XZQHZT(String value){
            this.value = value;
        }
    }
}
