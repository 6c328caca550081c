/*
 * A settings plugin page for importing map data. initView inflates and skins the layout, sets the
 * notice and button texts, and creates an ImportPresenter that reports back to this fragment. A
 * click passes a repeat-click filter and the isExecute check for this function, then a
 * confirmation; only then does it open the progress UI and start the import. Progress from the
 * presenter arrives in showProgress and is forwarded to BasePlugin.
 */
package mapimport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import setting.plugin.BasePlugin;
import setting.plugin.Task;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settingplugin.R;

import java.util.Map;

public class MapImportFragment extends BasePlugin implements ProgressListener {

    Importer importer;

    public MapImportFragment(Context context, Activity activity, String string) {
        super(context, activity, string);
    }

    @Override
    public void setPluginData(Map<String, Bundle> bundles) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The presenter is created here, so importer stays null until initView has run.
        importer = new ImportPresenter(this, getContext());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_map, null, false);
        setRootView(rootView);
        SkinManager.getInstance().applySkin(rootView);
        TextView txvMessage = (TextView) rootView
                .findViewById(R.id.title_info);
        txvMessage.setText("读入地图时，将会采用增量方式更新普查小区及建筑物信息");
        SkinManager.getInstance().applySkin(rootView);
        Button importButton = (Button) rootView.findViewById(R.id.importMapBtn);
        importButton.setText("读入地图");
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat clicks on the same view first. It then requires isExecute to
                // allow this page's function name before asking for confirmation.
                if (!ClickUtils.isRepeatClick(v)) {
                    if (isExecute(getFunctionName())) {
                        openWarnFrame("是否读入地图", new Task() {
                            @Override
                            public void excute() {
                                // Opens the progress UI before startImport queues work, so it
                                // exists when the presenter's first posted update arrives.
                                initProgress("读入地图");
                                importer.startImport();
                            }

                        });
                    }
                }
            }
        });
    }

    @Override
    public void showProgress(String msg, int progress, int max, boolean indeterminate) {
        // updateProgress takes max before progress, the reverse of this method's parameter order.
        updateProgress(max, progress, msg, indeterminate);
    }
}
