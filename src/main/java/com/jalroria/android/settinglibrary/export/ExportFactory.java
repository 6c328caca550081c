/*
 * Maps an export type, given as an enum constant or as its name, to a new exporter that implements
 * ExportInterface; the caller then calls exportData and getExportPath on it.
 */
package com.jalroria.android.settinglibrary.export;

import com.jalroria.android.settinglibrary.config.StateEnum;

public class ExportFactory {

    public static ExportInterface createExportMode(StateEnum.EXPORTTYPE exportType)
    {
        ExportInterface exportInterface = null;
        // Each call builds a fresh exporter. A type with no case here falls to default, and the
        // method returns null.
        switch (exportType)
        {
            case GFSJDC: //数据采集模式
                exportInterface = new ExportByGfsjdc();
                break;
            case DBEXPORT: //数据库导出模式
                exportInterface = new ExportByDb();
                break;
            case CSVEXPORT: //csv导出模式
                exportInterface = new ExportByCsv();
                break;
            case CSVEXPORTSQL: //csv sql导出模式
                exportInterface = new ExportCsvBySql();
                break;
            default: //默认

                break;
        }
        return exportInterface;
    }

    public static ExportInterface createExportMode(String type)
    {
        // valueOf needs the exact constant name, such as "CSVEXPORT"; any other string throws
        // IllegalArgumentException, and null throws NullPointerException.
        return createExportMode(StateEnum.EXPORTTYPE.valueOf(type));
    }

}
