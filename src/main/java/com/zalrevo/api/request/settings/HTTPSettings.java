package com.zalrevo.api.request.settings;

/**
 * Base HTTP settings: the timeout in milliseconds and how many times a failed request is retried.
 */
public abstract class HTTPSettings {

	int timeout;
	int retrys;

	public HTTPSettings(int timeout, int retrys) {
		this.timeout = timeout;
		this.retrys = retrys;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getRetrys() {
		return retrys;
	}
}
