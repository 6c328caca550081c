/*
 * Presenter operations the screen calls: load the list, delete communities, and answer a pending
 * refusal.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import java.util.List;

public interface DeleteView {

    void loadCommunities(String cqbm);

    void deleteCommunities(List<Community> community);

    void setProgressState(boolean verifyPass, boolean cancel);
}
