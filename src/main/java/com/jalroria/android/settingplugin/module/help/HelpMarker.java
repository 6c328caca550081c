/*
 * Package-private interface with no members; implementing it adds no methods.
 */
package com.jalroria.android.settingplugin.module.help;

interface HelpMarker
{
}
