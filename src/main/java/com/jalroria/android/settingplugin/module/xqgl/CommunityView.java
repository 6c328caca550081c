/*
 * Screen callbacks for the community list, its title, refused deletions, messages and the end of a
 * delete run.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import java.util.List;

public interface CommunityView {
    void showTitle(String sczt);

    void showCommunities(List<Community> items);

    void showDeletingItem(String communityName, String errorMessage);

    void onDeleteComplete();
    void showMessage(String message);

}
