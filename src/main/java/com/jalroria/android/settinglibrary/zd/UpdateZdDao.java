package com.jalroria.android.settinglibrary.zd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * JSON form of the zd update options (the DATA of an updateZd menu row). The key is isGetFromNet,
 * as for the dc options; isGetFormNet is read too.
 */
public class UpdateZdDao {

    @JSONField(name = "isGetFromNet", alternateNames = {"isGetFormNet"})
    private boolean isGetFromNet;

    /**
     * Parsed with fastjson, so a missing key leaves isGetFromNet false.
     */
    public static UpdateZdDao getDaoFromJson(String json) {
        return JSON.parseObject(json, UpdateZdDao.class);
    }

    public boolean isGetFormNet() {
        return isGetFromNet;
    }

    public void setIsGetFromNet(boolean isGetFromNet) {
        this.isGetFromNet = isGetFromNet;
    }
}
