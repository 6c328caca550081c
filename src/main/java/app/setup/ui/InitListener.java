package app.setup.ui;

import android.os.Bundle;

import java.util.Map;

public interface InitListener {
	
	/**
	 * Passing true ends the polling wait near the end of runInit.
	 */
	void setReady(boolean readyForInitFinish);
	
	void loadDcData(final String configId);

	void startInit(final String configId, final String path ,
			Map<String, Bundle> pluginData);

	/**
	 * Checks that init may run, asks for confirmation, then starts init with the button's JSON.
	 */
	void callInit(String parentFunctionName, String zwName, String daoJson);

	void deleteFile(String path);

	/**
	 * Lists the ZIP files beside path again.
	 */
	void onFileReady(String path);
	
}
