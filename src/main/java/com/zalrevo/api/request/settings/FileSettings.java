package com.zalrevo.api.request.settings;

/**
 * Base file settings: the folder, relative to the storage root, where SAVETOFILE bodies are kept.
 */
public abstract class FileSettings {

	String path;

	public FileSettings(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
