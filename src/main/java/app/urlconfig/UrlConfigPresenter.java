/*
 * Loads the address choices for each configured function off the UI thread and delivers them to
 * the main thread. loadUrls schedules buildUrlList on the child thread. buildUrlList reads the
 * login region code and cuts it to a length taken from the settings database. It then parses the
 * "urlInfo" list out of each configUrl menu item and keeps only entries whose checkNum is empty or
 * equals the cut code. Results are grouped by functionName2, alongside a map of display names and
 * the names in menu order. The callback fires only when at least one item produced a list, so an
 * empty result never reaches the UI.
 */
package app.urlconfig;

import android.content.Context;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;
import com.alibaba.fastjson.JSON;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import aw.JsonMapUtils;
import setting.plugin.ThreadManager;
import setting.update.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址列表加载 Presenter：在子线程读取地址配置并按区划码过滤，结果回调到主线程
 */
public class UrlConfigPresenter extends ThreadManager implements UrlLoader {
    UrlLoadCallback callback;
    private Context context;
    private String functionType;

    public UrlConfigPresenter(Context context, UrlLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    final void buildUrlList() {
        final Map<String, List<UrlShowDto>> urlListMap = new HashMap<>();
        //获取地址展示封装
        final Map<String, String> functionZwNameMap = new HashMap<>();
        //获取地址展示封装
        final List<String> functionNameList = new ArrayList<>();

        Map<String, String> loginInfo = AccountInfo.getLoginInfo();
        String regionCode = loginInfo.get("RegionCode");
        // 按数据库配置的拆分长度截取regionCode
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        // Defaults to the full length of the region code, so with no configured value the code is
        // compared whole.
        String cutLength = settingDbHelper.getConfigValue(AppConfig.urlCheckDigit, String.valueOf(regionCode.length()));
        // For example, code "123456789012" with cutLength "6" becomes "123456"; cutLength must be
        // a number no greater than the code's length, or this throws.
        regionCode = regionCode.substring(0, Integer.valueOf(cutLength));
        GeneralControlDao generalControlDao = new GeneralControlDao();
        List<GeneralControlDto> menuItemList = generalControlDao.listMenuItems("3", FUNCTION_TYPE.configUrl.toString());
        for (GeneralControlDto urlDto : menuItemList) {
            String functionName2 = urlDto.getFunctionName2();
            String data = urlDto.getData();
            functionZwNameMap.put(functionName2, urlDto.getFunctionZwName());
            Map<String, Map<String, String>> urlInfoMaps = JsonMapUtils.parseNestedMap(data);
            // Items whose data parses to nothing are skipped, but their display name has already
            // been recorded above.
            if (urlInfoMaps != null && urlInfoMaps.size() != 0) {
                String urlInfoString = String.valueOf(urlInfoMaps.get("urlInfo"));
                List<UrlShowDto> urlShowDtoList = JSON.parseArray(urlInfoString, UrlShowDto.class);
                if (urlShowDtoList == null) {
                    continue;
                }
                List<UrlShowDto> permittedUrl = new ArrayList<>();
                // 过滤查看地址管理权限
                for (UrlShowDto urlShowDto : urlShowDtoList) {
                    String checkNum = urlShowDto.getCheckNum();
                    // An empty checkNum marks an entry visible to every region; a null checkNum
                    // matches neither test and is dropped.
                    if ("".equals(checkNum) || regionCode.equals(checkNum)) {
                        permittedUrl.add(urlShowDto);
                    }
                }
                // Stored even when the filtered list is empty, so the function still appears and
                // counts toward the size check below.
                urlListMap.put(functionName2, permittedUrl);
                functionNameList.add(functionName2);
            }
        }
        if (urlListMap.size() > 0) {
            // Posted to the main thread so the callback can touch views.
            getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onUrlsLoaded(urlListMap, functionZwNameMap, functionNameList);
                }
            });
        }
    }

    @Override
    public void loadUrls(String functionType) {
        this.functionType = functionType;
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                buildUrlList();
            }
        });
    }
}
