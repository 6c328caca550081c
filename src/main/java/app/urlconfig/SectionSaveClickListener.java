/*
 * Checks the IP and port typed into one address section and, when both pass, saves them into the
 * fragment's preferences. It also saves the selected list entry's download and upload suffixes and
 * its list position, each under a key made of the section key plus a suffix constant. The IP and
 * port are written a second time under the bare keys, so whichever section was saved last also
 * becomes the global address. When a field fails, the IP is checked first: only the first failing
 * field gets an error message and focus on each click.
 */
package app.urlconfig;

import android.view.View;
import android.widget.EditText;

import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.AddressValidator;

import java.util.List;

/**
 * 保存按钮监听：校验IP和端口后写入地址配置
 */
class SectionSaveClickListener implements View.OnClickListener {
    final UrlConfigFragment fragment;
    final EditText portEdit;
    final EditText ipEdit;
    final List urls;
    final String sectionKey;
    final String title;

    SectionSaveClickListener(UrlConfigFragment fragment, EditText ipEdit, EditText portEdit,
                             List urls, String sectionKey, String title) {
        this.fragment = fragment;
        this.ipEdit = ipEdit;
        this.portEdit = portEdit;
        this.urls = urls;
        this.sectionKey = sectionKey;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        String ip = this.ipEdit.getText().toString();
        String port = this.portEdit.getText().toString();
        boolean rightIp = AddressValidator.isValidIp(ip);
        boolean rightPort = AddressValidator.isValidPort(port);
        if (rightIp && rightPort) {
            // Requires the section to already have an entry in selectedIndexes, put there by
            // SectionUrlSelectListener; a missing entry would unbox null and throw a
            // NullPointerException.
            int selectedIndex = fragment.selectedIndexes.get(sectionKey);
            UrlShowDto selectedUrl = (UrlShowDto) urls.get(selectedIndex);
            // Keys are prefixed with sectionKey so each section keeps its own values; each write
            // opens its own editor and applies it asynchronously.
            fragment.prefs.edit().putString(sectionKey + AppConfig.configUrlKey, ipEdit.getText().toString()).apply();
            fragment.prefs.edit().putString(sectionKey + AppConfig.configPostKey, portEdit.getText().toString()).apply();
            fragment.prefs.edit().putString(sectionKey + AppConfig.downloadDocSuffixKey, selectedUrl.getDownloadDocSuffix()).apply();
            fragment.prefs.edit().putString(sectionKey + AppConfig.uploadSuffixKey, selectedUrl.getUploadSuffix()).apply();
            fragment.prefs.edit().putInt(sectionKey + AppConfig.configPositionKey, fragment.selectedIndexes.get(sectionKey)).apply();

            // These bare keys are shared by every section and are overwritten by the most recent
            // save of any section.
            fragment.prefs.edit().putString(AppConfig.configUrlKey, ipEdit.getText().toString()).apply();
            fragment.prefs.edit().putString(AppConfig.configPostKey, portEdit.getText().toString()).apply();

            fragment.showToast(title + " 地址设置成功");
        } else if (!rightIp) {
            ipEdit.setError("IP地址格式错误");
            if (!ipEdit.hasFocus()) {
                ipEdit.requestFocus();
            }
        } else if (!rightPort) {
            portEdit.setError("端口号格式错误");
            if (!portEdit.hasFocus()) {
                portEdit.requestFocus();
            }
        }
    }
}
