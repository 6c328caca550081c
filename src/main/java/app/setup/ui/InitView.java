/*
 * Main-thread callbacks InitPresenter uses to show init progress, results and prompts, plus the
 * queries it makes for permission, confirmation and plugin data.
 */
package app.setup.ui;

import android.os.Bundle;

import app.report2.GeneralControlDto;
import setting.plugin.Task;

import com.jalroria.android.settinglibrary.init.InitDao;

import java.util.List;
import java.util.Map;

public interface InitView {

	public void showNextStep(boolean b);

	public void updateProgress2(int currentStep, int numb, boolean b, boolean c,String message);

	public void showDaoInfo(InitDao dao);

	public void showDcList(List<GeneralControlDto> list);

	public void onFileReady(String localFilePath,String daoJson);

	public void onInitFinished();

	public boolean isExecute(String functionName);

	public void openWarnFrame(CharSequence str, Task task);

	public Map<String, Bundle> getPluginData();

}
