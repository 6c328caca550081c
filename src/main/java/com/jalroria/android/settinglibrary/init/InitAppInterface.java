/*
 * Initialisation contract: doInitData returns a success flag or throws an Exception.
 */
package com.jalroria.android.settinglibrary.init;

public interface InitAppInterface
{
    boolean doInitData(InitAppParames params) throws Exception;
}
