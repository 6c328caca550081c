/*
 * Builds one export row for each record the presenter loads, and starts an export when a row's
 * button is pressed. initView inflates the page and finds the row container. initData then creates
 * the presenter and asks it for records under this plugin's function name. Each record's JSON data
 * becomes a MireViaDto kept by that row's click listener. Progress reported by the presenter is
 * forwarded to the base class progress display.
 */
package mirevia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report2.GeneralControlDto;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settinglibrary.sign.MireViaDto;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

import setting.plugin.BasePlugin;

public class MireViaFragment extends BasePlugin implements MireViaView {
    MireViaPresenter presenter;
    /**
     * 导出项容器
     */
    private LinearLayout container;

    /**
     * @param context      上下文
     * @param activity     Activity
     * @param functionName 功能名
     */
    public MireViaFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    /**
     * Maps counts 1 to 10 to their Chinese count words, so 2 gives "两次". Any other value,
     * including 0 or a negative, falls back to "三次".
     */
    private String toChineseCount(int exportCount) {
        String mChiNumber;
        switch (exportCount) {
            case 1:
                mChiNumber = "一次";
                break;
            case 2:
                mChiNumber = "两次";
                break;
            case 3:
                mChiNumber = "三次";
                break;
            case 4:
                mChiNumber = "四次";
                break;
            case 5:
                mChiNumber = "五次";
                break;
            case 6:
                mChiNumber = "六次";
                break;
            case 7:
                mChiNumber = "七次";
                break;
            case 8:
                mChiNumber = "八次";
                break;
            case 9:
                mChiNumber = "九次";
                break;
            case 10:
                mChiNumber = "十次";
                break;
            default:
                mChiNumber = "三次";
                break;
        }
        return mChiNumber;
    }


    /**
     * 添加签名项
     */
    private void addSignItem( GeneralControlDto item) {

        String zwName = item.getFunctionZwName();
        String dataJson = item.getData();
        final String functionName = item.getFunctionName2();
        // The record's data is parsed as JSON into this dto, which the click listener below
        // captures and reuses on every click.
        final MireViaDto dto = JSON.parseObject(dataJson, MireViaDto.class);
        final View inflate = getLayoutInflater().inflate(R.layout.setting_content_export_linear, null);
        SkinManager.getInstance().applySkin(inflate);
        inflate.findViewById(R.id.setting_content_export_linear).setVisibility(View.VISIBLE);

        Button button = (Button) inflate.findViewById(R.id.setting_content_btn);
        TextView textView = (TextView) inflate.findViewById(R.id.setting_content_export_filepath);
        //设置功能名称
        TextView name_text = (TextView) inflate.findViewById(R.id.setting_content_export_title);
        name_text.setText(zwName);
        button.setText(zwName);
        String countString = toChineseCount(dto.getExportCount());
        String filePath = dto.getExportPath();
        // The stored path is relative. The dto gets the full path under AppConfig.externalDir, so
        // "sign" becomes externalDir/sign, while the text below shows only "/sign". This runs once
        // per row, so clicks never add the prefix twice.
        dto.setExportPath(AppConfig.externalDir + File.separator + filePath);
        textView.setText(Html.fromHtml("本功能将会导出全部签名图片文件，签名文件路径为：/" + filePath));
        //按钮点击事件
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isRepeatClick flags are dropped. Otherwise the progress
                // display is opened first, and then the export is handed to the presenter.
                if (!ClickUtils.isRepeatClick(v)) {
                    initProgress("导出签名");
                    presenter.mireVia(functionName, dto);
                }
            }
        });
        container.addView(inflate);

    }

    @Override
    public void showProgress(String message, int progress, int total, boolean isDone) {
        // The base class takes total first and message third, so the arguments are reordered here.
        updateProgress(total, progress, message, isDone);
    }

    @Override
    public void showSignList(List<GeneralControlDto> signList) {
        // Old rows are cleared first, so loading again replaces the list instead of adding
        // duplicate rows.
        container.removeAllViews();
        for (GeneralControlDto item : signList) {
            addSignItem(item);
        }
    }

    @Override
    public void initData() {
        // The presenter is created here rather than in initView. Rows, and so clicks, exist only
        // after loadSignList delivers records, and showing those records needs the container that
        // initView sets.
        presenter = new MireViaPresenterImpl(getContext(),this);
        presenter.loadSignList(getFunctionName());
    }

    @Override
    public void initView() {
        final View inflate = getLayoutInflater().inflate(R.layout.setting_fragment_right_export, null);
        setRootView(inflate);
        SkinManager.getInstance().applySkin(inflate);
        container = (LinearLayout) inflate.findViewById(R.id.setting_content_linear_export_group);
    }

    @Override
    public void setPluginData(Map<String, Bundle> data) {

    }
}
