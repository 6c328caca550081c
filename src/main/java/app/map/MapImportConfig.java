/*
 * Holds the settings for one map import, filled through setters before the object is passed to
 * MapImporter.startImport. The importer reads only the map path, the Android context and the
 * progress listener, through the three getters; the other fields can be set but have no getters.
 */
package app.map;

import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

public class MapImportConfig {
	private String mapId;
	public String getMapPath() {
		return mapPath;
	}

	private String mapVersion;
	private String mapPath;
	private String mapCode;
	private String mapZip;
	private Context context;
	private String mapSource;

	/**
	 * Receives the percent-based progress messages that MapImporter publishes while importing.
	 */
	private ProgressListener progressListener;
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public void setMapCode(String mapCode) {
		this.mapCode = mapCode;
	}

	public void setMapZip(String mapZip) {
		this.mapZip = mapZip;
	}

	public void setMapPath(String mapPath) {
		this.mapPath = mapPath;
	}

	public void setMapSource(String mapSource) {
		this.mapSource = mapSource;
	}
}
