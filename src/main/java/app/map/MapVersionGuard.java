/*
 * Every map version check throws, so no call ever returns true.
 */
package app.map;

/**
 * 地图版本校验
 */
public class MapVersionGuard {
    /**
     * 当前地图依赖包不支持版本校验，始终抛出异常
     */
    public boolean checkMapVersion(MapImportConfig mapImportModel) throws Exception {
        throw new Exception("地图版本错误，更换地图依赖包");
    }
}
