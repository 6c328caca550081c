/*
 * A settings plugin page that restores data from a backup ZIP. initView creates a
 * RestorePresenter, inflates the layout, finds the notice text, confirmation checkbox and restore
 * button, and attaches listeners, each of which is given this fragment. initData then resets the
 * checkbox to unchecked and the button to disabled and gray. initView must run before initData and
 * onResume, which use the views it finds. Bundles from setPluginData are stored for the restore,
 * and the presenter reports back through showProgress and refresh.
 */
package restore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import setting.plugin.BasePlugin;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.FileListDialog;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import java.util.Map;

/**
 * 恢复数据
 */
public class RestoreFragment extends BasePlugin implements RestoreView {

	private View rootView;
	/**
	 * 恢复提示文字
	 */
	private TextView noticeText;

	/**
	 * 恢复的确认选择框
	 */
	private CheckBox confirmCheck;

	/**
	 * 恢复按钮
	 */
	Button recoverButton;

	private SharedPreferences prefs;
	/**
	 * Plugin bundles from setPluginData; this stays null until the host calls it.
	 */
	Map<String, Bundle> bundles;
	/**
	 * Created in initView as a RestorePresenter, which calls back through this fragment's
	 * RestoreView methods.
	 */
	RestoreListener presenter;

	public RestoreFragment(Context context, Activity activity, String psName) {
		super(context, activity, psName);
	}

	/**
	 * Shows a non-cancelable file list filtered by "ZIP" under the given path. Choice and dialog
	 * events go to the two listener objects, each of which holds this fragment.
	 */
	final void chooseBackupFile(String path) {
		FileListDialog fileListDialog = new FileListDialog(false, getActivity());
		fileListDialog.setCancelable(false);
		fileListDialog.setup("ZIP", path,
				new BackupFileChosenListener(this),
				new BackupFileDialogListener(this));
		fileListDialog.show(getActivity().getFragmentManager(), FileListDialog.class.getName());
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		// 恢复选择框
		confirmCheck.setOnCheckedChangeListener(new ConfirmCheckListener(this));

		// 恢复
		recoverButton.setOnClickListener(new RecoverClickListener(this));
	}

	/**
	 * 确认恢复数据
	 */
	final void confirmRestore() {
		// A repeat tap on the button is ignored. Otherwise the restore waits for openWarnFrame's
		// confirmation, which runs RestoreConfirmTask.
		if (!ClickUtils.isRepeatClick(recoverButton)) {
			openWarnFrame("确定要恢复数据么？", new RestoreConfirmTask(this));
		}
	}

	@Override
	public void refresh() {
		((FunctionActivity)getActivity()).onResume();
	}

	@Override
	public void showProgress(String message, int current, int total, boolean indeterminate) {
		// updateProgress takes total first, then current, the reverse of this method's order.
		super.updateProgress(total, current, message, indeterminate);
	}

	@Override
	public void initData() {
		String message = "使用备份文件恢复数据时，系统将会<font color=red>清除</font>之前调查数据再进行恢复，请谨慎使用";
		// Html.fromHtml renders the font tag, so the marked word appears in red in the notice.
		Spanned text = Html.fromHtml(message);
		noticeText.setText(text);
		// Each initData call returns to the unconfirmed state: checkbox cleared and button
		// disabled.
		confirmCheck.setChecked(false);
		recoverButton.setEnabled(false);
		recoverButton.setBackgroundResource(R.drawable.common_button_ok_bg_with_shadow_gray);
		recoverButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.common_button_ok_bg_with_shadow_gray));
		SkinManager.getInstance().updateSkinAttr(recoverButton, "background", "common_button_ok_bg_with_shadow_gray");
		// Padding is set after the background because assigning a background drawable can replace
		// the view's padding.
		int topBottom = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_space_10dp);
		int leftRight = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_space_20dp);
		recoverButton.setPadding(leftRight, topBottom, leftRight, topBottom);
	}

	@Override
	public void initView() {
		presenter = new RestorePresenter(getContext(), getActivity(), this);
		prefs = AppConfig.getPreferences(getContext());
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.setting_fragment_right_recover, null, false);
		setRootView(rootView);
		SkinManager.getInstance().applySkin(rootView);
		noticeText = (TextView) rootView.findViewById(R.id.notice_tv);
		confirmCheck = (CheckBox) rootView.findViewById(R.id.button_click_cb);
		recoverButton = (Button) rootView.findViewById(R.id.recover_bt);
		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Text sizes and the checkbox skin are reapplied on every resume, after BasePlugin's own
		// onResume.
		TextSizeManager.getInstance().applyTextSize21sp(noticeText, getActivity());
		TextSizeManager.getInstance().applyTextSize21sp(recoverButton, getActivity());
		SkinManager.getInstance().applySkin(confirmCheck);
	}

	@Override
	public void setPluginData(Map<String, Bundle> bundles) {
		this.bundles = bundles;
	}
}
