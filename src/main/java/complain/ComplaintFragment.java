/*
 * Builds the complaint form: a spinner with five fixed reasons, a description field and an upload
 * button. A button click turns the spinner position into a type id and hands it, with the
 * description text, to the submitter under the keys TSLXID and TSSM. Progress messages from the
 * submitter come back through onProgress and are forwarded to the base class's updateProgress.
 * initView creates the submitter, so it must run before the button can be clicked.
 */
package complain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

import java.util.HashMap;
import java.util.Map;

import setting.plugin.BasePlugin;

/**
 * 投诉界面：布局与交互由该类维护；进度通过 BasePlugin.updateProgress 上报。
 */
public class ComplaintFragment extends BasePlugin implements ProgressListener {

    ComplaintSubmitter submitter;
    private Spinner spinner;
    private Button uploadButton;
    EditText descriptionEdit;
    private Map<String, Bundle> pluginData;

    public ComplaintFragment(Context context, Activity activity, String name) {
        super(context, activity, name);
    }

    /**
     * Maps spinner position to a one-based type id, for example position 2 gives "3"; position 0
     * and any position outside 1 to 4 fall to the default "1".
     */
    final String getComplaintType() {
        String type = "1";
        switch (spinner.getSelectedItemPosition()) {
            case 1:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "4";
                break;
            case 4:
                type = "5";
                break;
            default:
                break;
        }
        return type;
    }
    @Override
    public void onProgress(String msg, int min, int max, boolean cover) {
        // The base method takes max before min, so the arguments are swapped here on purpose.
        super.updateProgress(max, min, msg, cover);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // A new presenter is created on every initView, with this fragment as its progress
        // listener.
        submitter = new ComplaintPresenter(this,getActivity());

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_complain, null);
        setRootView(rootView);
        // 皮肤切换管理器切换样式
        SkinManager.getInstance().applySkin(rootView);

        // 获取控件实例
        spinner = rootView.findViewById(R.id.tsyySpinner);
        descriptionEdit = rootView.findViewById(R.id.tssmEt);
        uploadButton = rootView.findViewById(R.id.uploadTsxxBtn);

        // 定义选项数组
        String[] options = {"①调查过程受到有关部门或人员的授意或干扰", "②调查数据被有关部门或人员修改", "③调查数据被有关部门或人员截留、利用", "④调查员补贴未按时足额发放", "⑤其他问题"};

        // 创建自定义适配器
        ComplaintSpinnerAdapter adapter = new ComplaintSpinnerAdapter(getActivity(), R.layout.setting_complain_spinner_item, options);
        // 设置适配器到Spinner
        spinner.setAdapter(adapter);

        // 上传按钮实现上传功能
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // These keys must match the ones ComplaintPresenter.buildParams reads.
                params.put("TSLXID", getComplaintType());
                params.put("TSSM", descriptionEdit.getText().toString());
                submitter.submit(getFunctionName(), params);
            }
        });
    }

    @Override
    public void setPluginData(Map<String, Bundle> params) {
        this.pluginData = params;
    }
}
