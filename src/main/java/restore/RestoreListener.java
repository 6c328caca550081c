package restore;

import android.os.Bundle;

import java.util.Map;

/**
 * 恢复数据监听类
 */
public interface RestoreListener {

	/**
	 * 执行恢复数据
	 */
	void startRestore(String zipPath, Map<String, Bundle> bundles);
}
