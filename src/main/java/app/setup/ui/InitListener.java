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
	
}
