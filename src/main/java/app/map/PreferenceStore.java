/*
 * Exposes everything inherited from AppPaths under the PreferenceStore name, adding nothing.
 */
package app.map;

import app.storage.AppPaths;

public class PreferenceStore extends AppPaths {

}
