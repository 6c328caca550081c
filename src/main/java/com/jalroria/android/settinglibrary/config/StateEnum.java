/*
 * Groups nested enums used as type tags for updates, exports, backup and recovery, app init,
 * login, account status, map, upload and building type. Only BuildingTypeflag carries data: a
 * string code for each constant.
 */
package com.jalroria.android.settinglibrary.config;

/**
 * 一些枚举类型
 */
public class StateEnum {


    public enum UpdateZdType {
        UPDATEZD
    }

    /**
     * Java accepts a lone semicolon here as an empty member declaration, and it has no effect.
     */
    ;

    public enum UpdateDcType {
        CSV_UPDATE_DCTYPE
    }

    ;

    public enum BackUpOrRecoverType {
        BACKUP_RECOVER_DEFALUE

    }

    ;

    public enum InitType {
        INIT_APP_DEFAULT
    }

    public enum LoginType {
        MDMLOGIN, MDMSLOGIN, NOMDMLOGIN, NETYTBLOGIN, NETNOYTBLOGIN
    }

    /**
     * Ordinals follow declaration order, so NOACCOUNT is 0 and SUCCESS is 1. The lowercase
     * constant status is not covered by the doc comment.
     */
    public enum AccountStatus {
        /**
         * SUCCESS登录成功
         * USERNAME_ERROR 用户名错误
         * PASSWORD_ERROR 密码错误
         * NOACCOUNT      账号不存在
         */
        NOACCOUNT, SUCCESS, USERNAME_ERROR, status, PASSWORD_ERROR
    }

    public enum EXPORTTYPE {
        GFSJDC, DBEXPORT, CSVEXPORT, CSVEXPORTSQL
    }

    public enum MAPTYPE {
        GAODE, SUPERMAP
    }

    public enum UPLOADTYPE {
        HTTPUPLOAD, FTPUPLOAD, HTTPSUPLOAD
    }

    public enum BuildingTypeflag {
        /**
         * Each constant passes its code to the constructor, which stores it in typeCode.
         */
        BUILDINGTYPE_CUSTOM("9"), BUILDINGTYPE_GIS("1");

        /**
         * The field is package-visible and not final, so code in this package can read or reassign
         * it. No getter is defined.
         */
        String typeCode;

        BuildingTypeflag(String typeCode) {
            this.typeCode = typeCode;
        }
    }
}
