package app.setup.ui;

import app.report2.GeneralControlDto;

import com.jalroria.android.settinglibrary.init.InitDao;

import java.util.List;

/**
 * InitPresenter calls every method here through getMainThread posts.
 */
public interface InitView {

	public void showNextStep(boolean b);

	public void updateProgress2(int currentStep, int numb, boolean b, boolean c,String message);

	public void showDaoInfo(InitDao dao);

	public void showDcList(List<GeneralControlDto> list);

	public void onFileReady(String localFilePath,String daoJson);

	public void onInitFinished();

}
