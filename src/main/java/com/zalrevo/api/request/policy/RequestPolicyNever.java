/*
 * Sends every request straight to the network with no timer header and returns the response body,
 * never reading or writing the cache.
 */
package com.zalrevo.api.request.policy;

import android.os.Bundle;

import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.http.HttpManager;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.http.HttpRequestResponse;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.settings.CacheSettings;
import com.zalrevo.api.request.settings.HTTPSettings;

public class RequestPolicyNever extends RequestPolicy {

	/**
	 * rCacheSettings is ignored: the base gets null cache and file settings, so getCacheSettings
	 * and getFileSettings return null for this policy.
	 */
	public RequestPolicyNever(CacheSettings rCacheSettings, HTTPSettings rHTTPSettings) {
		super(null, rHTTPSettings, null);
	}

	@Override
	public byte[] request(String rURL, String rDBString, ContentTypeStrings.ContentType rContentType, String rUserAgent,
			HttpRequestHandler.Method rMethod, String rBodyContent, Bundle rFormFields, CacheManager.CacheType rType)
			throws RequestException, JSONReqException {
		// Exceptions from HttpManager.request propagate to the caller, unlike in the caching
		// policies, which catch them.
		HttpRequestResponse httpRequest = HttpManager.request(rURL, rContentType, rUserAgent, rMethod, rBodyContent,
				rFormFields, null);
		return httpRequest.getData();
	}

}
