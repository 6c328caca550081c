/*
 * Builds one address section per code delivered through UrlLoadCallback, each with a list of
 * address choices. Selecting an entry either reveals path and port input with a save button, or
 * writes the entry's address data to shared preferences. Those writes go under keys prefixed by
 * the code, and the address and port also go under global keys. sectionLoaded marks each section's
 * first display, so the initial replay of a stored choice does not overwrite a stored address.
 * initView creates prefs, the loader and the container, so it must run before initData.
 */
package app.urlconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import setting.plugin.BasePlugin;

public class UrlConfigFragment extends BasePlugin implements UrlLoadCallback {

    private LinearLayout container;
    /**
     * True per code from section creation until its first applyUrlSelection call. It is read by
     * unboxing, so the code must be put before the first selection.
     */
    private Map<String, Boolean> sectionLoaded = new HashMap<String, Boolean>();
    Map<String, Integer> selectedIndexes = new HashMap<String, Integer>();
    SharedPreferences prefs;
    private UrlLoader presenter;

    public UrlConfigFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    @Override
    public void initView() {
        this.prefs = AppConfig.getPreferences(getContext());

        this.presenter = new UrlConfigPresenter(getContext(), this);

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_configurl, null);
        setRootView(rootView);

        container = (LinearLayout) rootView.findViewById(R.id.container_ll);
    }

    @Override
    public void initData() {

        this.presenter.loadUrls(getFunctionName());
    }

    /**
     * Creates the section's select listener and wires its save button, and returns the listener
     * for the adapter.
     */
    private UrlSelectListener bindAdapter(final UrlAdapter adapter, final Button configBtn,
                                          final EditText path, final EditText port,
                                          final LinearLayout inputLl, final TextView textTitle,
                                          final String code, final List<UrlShowDto> urls,
                                          final String title) {
        UrlSelectListener listener = new SectionUrlSelectListener(this, code, adapter, configBtn, path, port,
                inputLl, textTitle, urls, title);

        configBtn.setOnClickListener(new SectionSaveClickListener(this, path, port, urls, code, title));

        return listener;
    }

    void applyUrlSelection(int position, Button configBtn,
                                   EditText path, EditText port,
                                   LinearLayout inputLl, TextView textTitle,
                                   String code, List<UrlShowDto> urls,
                                   String title) {
        // Read before branching, to prefill the input fields and to decide whether the first
        // display keeps the stored address.
        final String oldPath = prefs.getString(code + AppConfig.configUrlKey, "");
        final String oldPrt = prefs.getString(code + AppConfig.configPostKey, "");

        // -1 means no choice, so the input, button and title are all hidden and nothing is
        // written.
        if (position == -1) {
            inputLl.setVisibility(View.GONE);
            configBtn.setVisibility(View.GONE);
            textTitle.setVisibility(View.GONE);
        } else if (AppConfig.isTrueFlag(urls.get(position).getInputUrl())) {
            inputLl.setVisibility(View.VISIBLE);
            configBtn.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.VISIBLE);
            path.setText(oldPath);
            port.setText(oldPrt);
        } else {
            inputLl.setVisibility(View.GONE);
            configBtn.setVisibility(View.GONE);
            textTitle.setVisibility(View.GONE);
            UrlShowDto urlInfoDTO = urls.get(position);
            // on first display an address that is already stored is kept
            if (sectionLoaded.get(code) && StringUtils.isNotBlank(oldPath)) {
                sectionLoaded.put(code, false);
                return;
            }
            // Stores the address, port, download and upload suffixes and the index under keys
            // prefixed by the code. Then it copies the address and port to the global keys, so the
            // section selected last sets the global address. For example, code "A" at index 2
            // stores 2 under "A" + configPositionKey.
            prefs.edit().putString(code + AppConfig.configUrlKey, urlInfoDTO.getAddress()).apply();
            prefs.edit().putString(code + AppConfig.configPostKey, urlInfoDTO.getPost()).apply();
            prefs.edit().putString(code + AppConfig.downloadDocSuffixKey, urlInfoDTO.getDownloadDocSuffix()).apply();
            prefs.edit().putString(code + AppConfig.uploadSuffixKey, urlInfoDTO.getUploadSuffix()).apply();
            prefs.edit().putInt(code + AppConfig.configPositionKey, position).apply();
            prefs.edit().putString(AppConfig.configUrlKey, urlInfoDTO.getAddress()).apply();
            prefs.edit().putString(AppConfig.configPostKey, urlInfoDTO.getPost()).apply();

            final String msg = title + " 地址设置成功";

            showToast(msg);
        }
        // Cleared on every path, so only the section's first display keeps a stored address.
        sectionLoaded.put(code, false);
    }

    private void addUrlSection(String title, String code, List<UrlShowDto> urls) {
        // Restores the stored index, which defaults to -1 when none is stored.
        int position = prefs.getInt(code + AppConfig.configPositionKey, -1);
        // A stored index beyond this list counts as no stored choice.
        if (position >= urls.size()) {
            position = -1;
        }
        // Set before onUrlSelected below, so that call counts as this section's first display.
        sectionLoaded.put(code, true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.configurl_set_view, null);
        // The skin is applied to each section view right after it is inflated, before it is filled
        // in.
        SkinManager.getInstance().applySkin(view);
        LinearLayout inputLl = (LinearLayout) view.findViewById(R.id.setting_url_linear_layout);
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);

        TextView urlTitleTv = (TextView) view.findViewById(R.id.uel_title_tv);

        urlTitleTv.setText(title);

        EditText path = (EditText) view.findViewById(R.id.path_et);

        EditText port = (EditText) view.findViewById(R.id.port_et);

        Button configBtn = (Button) view.findViewById(R.id.setting_url_btn);

        ListView listView = (ListView) view.findViewById(R.id.url_info_list);

        // Created without a listener, because the listener needs this adapter and is set right
        // after.
        UrlAdapter urlAdapter = new UrlAdapter(getActivity(), urls, null);

        UrlSelectListener listener = bindAdapter(urlAdapter, configBtn, path, port, inputLl, textTitle, code, urls, title);
        urlAdapter.setListener(listener);

        listView.setAdapter(urlAdapter);

        // Replays the stored choice. For a plain entry with a stored address, prefs stay
        // unchanged. Otherwise the entry's values are written, and for a typed entry or -1 only
        // visibility changes.
        listener.onUrlSelected(position);

        container.addView(view);
    }

    @Override
    public void setPluginData(Map<String, Bundle> data) {

    }

    @Override
    public void onUrlsLoaded(Map<String, List<UrlShowDto>> urlData,
                             Map<String, String> titles,
                             List<String> codes) {
        // Sections are added in the order of codes, and each title and list is looked up by its
        // code.
        for (String code : codes) {
            addUrlSection(titles.get(code), code, urlData.get(code));
        }
    }
}
