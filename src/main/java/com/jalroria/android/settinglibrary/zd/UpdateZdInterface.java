package com.jalroria.android.settinglibrary.zd;

/**
 * 制度UpdateZd接口类
 */
public interface UpdateZdInterface {
    /**
     * 制度更新操作
     */
    boolean updateZd(ZdParames params) throws Exception;
}
