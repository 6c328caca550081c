package com.jalroria.android.settinglibrary.dc;

/**
 * 底册UpdateDc接口类()
 *
 */
public interface UpdateDcInterface {
    /**
     * 底册更新操作
     */
    boolean updateDc(DcParames params) throws Exception;
}
