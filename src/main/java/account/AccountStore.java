/*
 * Persists one account's string fields, reads them back, and checks offered credentials against
 * the stored copy.
 */
package account;

import com.jalroria.android.settinglibrary.config.StateEnum;

import java.util.Map;

/**
 * 帐号存储接口
 */
public interface AccountStore {

    boolean save(Map<String, String> data);
    Map<String, String> load();
    StateEnum.AccountStatus verify(Map<String, String> settings);

}
