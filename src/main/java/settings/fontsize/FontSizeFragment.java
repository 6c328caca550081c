/*
 * A settings page for picking small, middle or big text with radio buttons tagged "1", "2" and
 * "3". initView inflates and skins the layout and checks the button whose tag matches
 * TextSizeManager.currentTextSizeType. Each later change saves that tag as the size type,
 * refreshes the container's skin and resizes the title.
 */
package settings.fontsize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import setting.plugin.BasePlugin;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.util.Map;

public class FontSizeFragment extends BasePlugin {
	RadioButton smallButton;
	RadioButton middleButton;
	RadioButton bigButton;
	TextView title;
	private Map<String, Bundle> map;
	private SharedPreferences prefs;
	/**
	 * Action bar whose skin is refreshed after each size change.
	 */
	ActionBarView container;

	public FontSizeFragment(Context apk, Activity delegate, String fragmentName, ActionBarView container) {
		super(apk, delegate, fragmentName);
		this.container=container;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		prefs =AppConfig.getPreferences(getContext());
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_fontsize,null);
		SkinManager.getInstance().applySkin(view);
		title=(TextView)view.findViewById(R.id.title_tv);
		TextSizeManager.getInstance().applyTextSize21sp(title, getActivity());
		setRootView(view);
		RadioGroup radioGroup = (RadioGroup)view.findViewById( R.id.container_rg);
		smallButton=(RadioButton)view.findViewById(R.id.radiobutton_small);
		smallButton.setTag("1");
		middleButton=(RadioButton)view.findViewById(R.id.radiobutton_middle);
		middleButton.setTag("2");
		bigButton=(RadioButton)view.findViewById(R.id.radiobutton_big);
		bigButton.setTag("3");
		// The small option is hidden only when pad/phone detection is on and the device is not a
		// pad.
		if (!SkinManager.isPad && SkinManager.judgePadOrPhone) {
			smallButton.setVisibility(View.GONE);
		} else {
			smallButton.setVisibility(View.VISIBLE);
		}
		// These checks come before the listener is attached, so showing the current size saves
		// nothing. If no tag matches, no button starts checked.
		if (TextSizeManager.currentTextSizeType.equals(smallButton.getTag().toString())) {
			smallButton.setChecked(true);
		} else if (TextSizeManager.currentTextSizeType.equals(middleButton.getTag().toString())) {
			middleButton.setChecked(true);
		} else if (TextSizeManager.currentTextSizeType.equals(bigButton.getTag().toString())) {
			bigButton.setChecked(true);
		}  
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb stays null for an id matching none of the buttons, such as -1 when the group
				// is cleared, and then nothing changes.
				RadioButton rb=null;
				if(checkedId==smallButton.getId()){
					rb=smallButton;
				}else if(checkedId==middleButton.getId()){
					rb=middleButton;
				}else if(checkedId==bigButton.getId()){
					rb=bigButton;
				}
				if(rb!=null){
					final String textSizeType = rb.getTag().toString();// 获取控件字
					TextSizeManager.getInstance().setTextSizeType(getActivity(),textSizeType);
					container.refreshSkin();
					//利用主题更新功能 更新本地控件字体大小
					TextSizeManager.getInstance().applyTextSize21sp(title, getActivity());
				}
			}
		});
	}

	@Override
	public void setPluginData(Map<String, Bundle> datas) {
		this.map = datas;
	}
}
