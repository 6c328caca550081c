/*
 * Backup settings page that shows the backup path and how many backups are kept, and starts a
 * backup after several checks and a confirmation. initView must run first, since it creates the
 * presenter and finds the views. initData then requests the warning details, which arrive in
 * showWarning. A button click leads to confirmBackup, whose confirmation task passes the map from
 * setPluginData to the presenter.
 */
package app.backup2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.util.Map;

import setting.plugin.BasePlugin;

public class BackupFragment extends BasePlugin implements BackupView {

    /**
     * Created in initView; initData and the confirm task both use it, so initView must run before
     * either of them.
     */
    BackupPresenterContract presenter;
    private Button backupButton;
    /**
     * Plugin data stored by setPluginData and passed unchanged to backupData; it stays null if
     * setPluginData was never called.
     */
    Map<String, Bundle> data;

    private TextView warnText;

    /**
     * @param context      上下文
     * @param activity     中央容器Activity
     * @param functionName 功能名
     */
    public BackupFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    /**
     * Each gate must pass in turn: the click must not be a repeat, isNeedReset and isNeedUpataZd
     * must both be false, then isVersionMatch must be true. The first check that fails ends the
     * method without opening the dialog.
     */
    final void confirmBackup(){
        if (!ClickUtils.isRepeatClick(backupButton)) {
            boolean needReset = isNeedReset();
            if (!needReset) {
                boolean needUpdataZd = isNeedUpataZd();
                if (!needUpdataZd) {
                    if (isVersionMatch()) {
                        openWarnFrame("确定要备份数据么？", new BackupConfirmAction(this));
                    }
                }
            }
        }
    }

    @Override
    public void showProgress(String message, int value, int max,boolean intermediate) {
        // updateProgress takes max first, then value, message and the flag, which differs from
        // this method's parameter order.
        super.updateProgress(max,value,message,intermediate);
    }

    @Override
    public void setPluginData(Map<String, Bundle> map) {
        this.data = map;
    }

    @Override
    public void initData() {
        presenter.loadBackupInfo(getFunctionName());
    }

    @Override
    public void showWarning(String pathName, String count) {
        String backupCountValue;
        // Maps "1" to "10" to Chinese count words ending in 次; any other value, such as "12",
        // falls to 三次. A null count would throw NullPointerException in this switch.
        switch (count) {
            case "1":
                backupCountValue = "一次";
                break;
            case "2":
                backupCountValue = "两次";
                break;
            case "3":
                backupCountValue = "三次";
                break;
            case "4":
                backupCountValue = "四次";
                break;
            case "5":
                backupCountValue = "五次";
                break;
            case "6":
                backupCountValue = "六次";
                break;
            case "7":
                backupCountValue = "七次";
                break;
            case "8":
                backupCountValue = "八次";
                break;
            case "9":
                backupCountValue = "九次";
                break;
            case "10":
                backupCountValue = "十次";
                break;
            default:
                backupCountValue = "三次";
        }
        // Removes every occurrence of AppConfig.externalDirPrefix, so the displayed path is
        // relative to that prefix.
        pathName = pathName.replace(AppConfig.externalDirPrefix, "");
        // 根据数据生成相应的提醒文字
        Spanned spanned = Html.fromHtml("数据备份将会<font color=red>保留</font>最后<font color=red>"
                + backupCountValue + "</font>备份数据，请确认当前数据无误后，进行备份，备份路径为：<br/>" + pathName);
        // For "-1", the switch first takes the default wording, and this line then replaces it
        // with text that names no number, since all backups are kept.
        if ("-1".equals(count)) { // 全部保留
            spanned = Html.fromHtml("数据备份将会<font color=red>保留</font>备份数据，请确认当前数据无误后，进行备份，备份路径为：<br/>" + pathName);
        }
        warnText.setText(spanned);
    }

    @Override
    public void initView() {
        presenter = new BackupPresenter(this, getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_backuprecover, null, false);
        setRootView(rootView);
        SkinManager.getInstance().applySkin(rootView);

        warnText = (TextView) rootView.findViewById(R.id.warn_content_bf_tv);
        backupButton = (Button) rootView.findViewById(R.id.setting_content_backup);
        backupButton.setOnClickListener(new BackupClickListener(this));
    }
}
