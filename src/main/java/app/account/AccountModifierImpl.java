/*
 * Presenter for the account screen that posts loading and updating as runnables through
 * getChildThread. Those runnables read the view and context fields kept here and post their
 * results back through getMainThread.
 */
package app.account;

import android.content.Context;

import setting.plugin.ThreadManager;

public class AccountModifierImpl extends ThreadManager implements AccountModifier {

    AccountView view;
    Context context;

    public AccountModifierImpl(AccountView accountView, Context context) {
        this.view = accountView;
        this.context = context;
    }

    @Override
    public void loadAccount() {
        // LoadAccountRunnable later reports to the view through UiDataRunnable.
        getChildThread().post(new LoadAccountRunnable(this));
    }

    @Override
    public void updateAccount(String userId, String accountId, String phone, String password, String newPsword, String questionCode, String answer, String majorCode, String regionCode) {
        // The runnable's constructor takes the passwords first, then accountId and userId, so the
        // arguments are reordered here.
        getChildThread().post(new UpdateAccountRunnable(this,newPsword,password,accountId,userId,phone,questionCode,answer,majorCode,regionCode));
    }
}
