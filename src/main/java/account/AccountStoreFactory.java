/*
 * Picks an account store implementation from the LOGIN_TYPE configuration value.
 */
package account;

import com.jalroria.android.settinglibrary.config.StateEnum;

import app.report2.SettingDbHelper;

/**
 * 帐号存储工厂
 */
public class AccountStoreFactory {

    private SettingDbHelper settings;

    /**
     * Returns null when LOGIN_TYPE is empty; a value that names no LoginType constant makes
     * valueOf throw IllegalArgumentException.
     */
    public AccountStore createStore() {
        settings = new SettingDbHelper();
        String loginType = settings.getConfigValue("LOGIN_TYPE", "");
        if (loginType.isEmpty()) {
            return null;
        }
        return createStore(StateEnum.LoginType.valueOf(loginType));
    }

    /**
     * The settings field is assigned only by createStore(), so a store built here without that
     * call first gets null settings. Login types other than the two handled yield null.
     */
    public AccountStore createStore(StateEnum.LoginType type) {
        AccountStore store = null;
        switch (type) {
            case MDMLOGIN:
                store = new XmlAccountStore(settings);
                break;
            case MDMSLOGIN:
                store = new EncryptedAccountStore(settings);
                break;
            default:
                break;
        }
        return store;
    }
}
