/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.jalroria.android.settingplugin.module.docexplain;

public class DocExplainPlaceholder {

}
