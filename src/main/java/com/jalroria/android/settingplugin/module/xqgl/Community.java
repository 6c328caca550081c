/*
 * Holds one community row: region code and name, community code and name, and a select flag, plus
 * a mutable checked state that the list screen toggles. toContentValues maps the five text fields
 * to the keys DCQBM, DCQMC, DCXQBM, DCXQMC and SFXZ.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

public class Community {
    private String regionCode;
    private String regionName;
    private String communityCode;
    private String communityName;
    /**
     * Passed to AppConfig.isTrueFlag by the item callback, and only rows it accepts can be
     * checked.
     */
    private String selectFlag;

    /**
     * The only field with a setter; confirmDelete scans it to see whether any row is chosen for
     * deletion.
     */
    private boolean checked;

    public Community() {
    }

    public Community(String regionCode, String regionName, String communityCode, String communityName, String selectFlag, boolean checked) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.communityCode = communityCode;
        this.communityName = communityName;
        this.selectFlag = selectFlag;
        this.checked = checked;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getSelectFlag() {
        return selectFlag;
    }

    /**
     * CommunityPresenterImportRunnable reads DCQBM and DCXQBM from this mapping to build the logged ID.
     * checked is not included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("DCQBM", getRegionCode());
        values.put("DCQMC", getRegionName());
        values.put("DCXQBM", getCommunityCode());
        values.put("DCXQMC", getCommunityName());
        values.put("SFXZ", getSelectFlag());
        return values;
    }
}
