/*
 * Pairs a view interface and a presenter interface: the presenter loads menu items and runs an
 * update, then reports back through the view's progress, version and dialog callbacks.
 */
package com.jalroria.android.settingplugin.module.dc;

import android.os.Bundle;

import com.jalroria.android.settinglibrary.dc.UpdateDcDao;

import java.util.List;
import java.util.Map;

import app.report2.GeneralControlDto;

public interface UpdateDcContract {

public interface DcView{
	void showRightView(List<GeneralControlDto> menuItems);
	void initProgress(String label);
	void updateProgress(String label,int progress,int max,boolean isDismiss);
	void showDcVersion(String info);
	/**
	 * Called when the update needs a file but none was given.
	 */
	void openSelectDialog(String oldUrl,String postUrl,UpdateDcDao updateDcDao);
}

public interface DcPresenter{
	void initRightView(String functionName);
	void updateDc(UpdateDcDao updateDcDao,String filepath,Map<String,Bundle> pluginsDatas);
}

}
