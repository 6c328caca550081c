/*
 * Memoizes lookups made through the static ExportQueryDao held in queries, using process-wide
 * static HashMaps keyed by the query arguments joined with underscores. Each getCached method
 * checks its map with containsKey and queries only on a miss, then returns the stored entry, so
 * empty lists and null results are cached too. queries must be assigned before any getCached call.
 * getCachedPhysicsTables must run for a key before getCachedMainTableName can return a name for
 * it. clearCaches empties the maps the getters use, so the next call of each queries again.
 */
package app.report;

import com.jalroria.android.settinglibrary.cache.dto.ExcuteSqlDTO;
import com.jalroria.android.settinglibrary.cache.dto.PhysicsColumnDTO;
import com.jalroria.android.settinglibrary.cache.dto.PhysicsTableDTO;
import com.jalroria.android.settinglibrary.cache.dto.ValueSetDTO;
import com.jalroria.core.exception.ThtfException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportQueryCache {


    /**
     * Data source for every cache miss; while it is null, the first uncached lookup throws
     * NullPointerException.
     */
    public static ExportQueryDao queries;

    /** 物理表缓存 **/
    private static Map<String, Map<String, PhysicsTableDTO>> physicsTableCache = new HashMap<>();
    /** 物理列缓存 **/
    private static Map<String, List<PhysicsColumnDTO>> physicsColumnCache = new HashMap<>();
    /** 返回对象缓存 **/
    private static Map<String, Object> objectCache = new HashMap<>();
    /** SQL执行对象缓冲 **/
    private static Map<String, ExcuteSqlDTO> sqlCache = new HashMap<>();
    /** 字段值域缓存 **/
    private static Map<String, List<ValueSetDTO>> valueSetCache = new HashMap<>();
    /** 字典变量缓存 **/
    private static Map<String, Map<String, String>> mapCache = new HashMap<>();
    /** 表-字段映射表缓存 **/
    private static Map<String, List<Map<String, String>>> columnMappingCache = new HashMap<>();
    /** 物理表列表缓存 **/
    private static Map<String, List<PhysicsTableDTO>> physicsTableListCache = new HashMap<>();
    /** 主物理表名缓存 **/
    private static Map<String, String> mainTableNameCache = new HashMap<>();
    /** 文件-字段映射表缓存 **/
    private static Map<String, List<Map<String, String>>> fieldMappingCache = new HashMap<>();
    /** 任务代码缓存 **/
    private static Map<String, String> taskCodeCache = new HashMap<>();

    /**
     * 获取任务代码
     */
    public static String getCachedTaskCode(String taskId) throws ThtfException {
        if (!taskCodeCache.containsKey(taskId)) {
            // A missing task yields an empty string from the DAO, and that empty string is cached
            // like any other value.
            taskCodeCache.put(taskId, queries.getTaskCode(taskId));
        }
        return taskCodeCache.get(taskId);
    }

    /**
     * 获取字段配置
     */
    public static List<Map<String, String>> getCachedFieldMappings(String sourceTableName,
                                                                   String versionNum) throws ThtfException {
        // Example: table T with version 3.2 gives the key T_3.2.
        String cacheKey = sourceTableName + "_" + versionNum;
        if (!fieldMappingCache.containsKey(cacheKey)) {
            List<Map<String, String>> fieldMapping = queries.queryFieldMappings(sourceTableName, versionNum);
            fieldMappingCache.put(cacheKey, fieldMapping);
        }
        return fieldMappingCache.get(cacheKey);
    }

    /**
     * 获取物理表列表
     */
    public static List<PhysicsTableDTO> getCachedPhysicsTables(String code, String sjjh, String
            versionNum) throws ThtfException {
        // getCachedMainTableName rebuilds this same key format, so the two must stay in step.
        String cacheKey = code + "_" + sjjh + "_" + versionNum;
        if (!physicsTableListCache.containsKey(cacheKey)) {
            List<PhysicsTableDTO> physicsTables = queries.queryPhysicsTables(code, sjjh,
                    versionNum);
            physicsTableListCache.put(cacheKey, physicsTables);
            // The main name is filled only during the miss that stores the list. If several rows
            // are flagged main, the last one in query order wins. If none is flagged, no name is
            // stored.
            if (!mainTableNameCache.containsKey(cacheKey)) {
                for(PhysicsTableDTO physicsTableList: physicsTables){
                    if(physicsTableList.isMainPhysicsTable()){
                        mainTableNameCache.put(cacheKey, physicsTableList.getFilePhysicsTableName());
                    }
                }
            }
        }
        return physicsTableListCache.get(cacheKey);
    }

    /**
     * 移除本地缓存数据
     */
    public static void clearCaches() {
        physicsTableListCache.clear();
        mainTableNameCache.clear();
        fieldMappingCache.clear();
        mapCache.clear();
        columnMappingCache.clear();
        valueSetCache.clear();
        taskCodeCache.clear();
    }
    /**
     * 返回主物理表名
     */
    public static String getCachedMainTableName(String code, String sjjh, String
            versionNum) {
        String cacheKey = code + "_" + sjjh + "_" + versionNum;
        // Returns null when getCachedPhysicsTables has not yet run with the same three arguments,
        // found no main table, or has been cleared by clearCaches.
        return mainTableNameCache.get(cacheKey);
    }

    /**
     * 获取表-字段映射表缓存
     */
    public static List<Map<String, String>> getCachedColumnMappings(String sourceTableName,
                                                                    String targetTableName, String versionNum) throws
            ThtfException {
        // Arguments are passed on in this order, and the DAO binds them to BH, RWID and version
        // rather than to table names.
        String cacheKey = sourceTableName + "_" + targetTableName + "_" + versionNum;
        if (!columnMappingCache.containsKey(cacheKey)) {
            List<Map<String, String>> colunmMapping = queries.queryColumnMappings(sourceTableName, targetTableName,
                    versionNum);
            columnMappingCache.put(cacheKey, colunmMapping);
        }
        return columnMappingCache.get(cacheKey);
    }
}
