/*
 * Receives loaded address lists keyed by function name, plus display names and the function order.
 */
package app.urlconfig;

import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;

import java.util.List;
import java.util.Map;

/**
 * URL加载回调接口
 */
public interface UrlLoadCallback {
    void onUrlsLoaded(Map<String, List<UrlShowDto>> urlListMap, Map<String, String> functionZwNameMap, List<String> functionNameList);

}
