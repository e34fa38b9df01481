/*
 * Base for the fetch strategies: keeps the cache, HTTP and file settings and declares the request
 * method that each strategy implements to return response body bytes, using rDBString as the cache
 * key.
 */
package com.zalrevo.api.request.policy;

import android.os.Bundle;

import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.settings.CacheSettings;
import com.zalrevo.api.request.settings.FileSettings;
import com.zalrevo.api.request.settings.HTTPSettings;

public abstract class RequestPolicy {

    /**
     * Package-private so subclasses read cacheSettings directly, for example its timeout when
     * computing an entry's expiry; any of the three may be null, as RequestPolicyNever passes null
     * cache and file settings.
     */
    CacheSettings cacheSettings;
    HTTPSettings httpSettings;
    FileSettings fileSettings;

    public RequestPolicy(CacheSettings rCacheSettings, HTTPSettings rHTTPSettings, FileSettings rFileSettings) {
        cacheSettings = rCacheSettings;
        httpSettings = rHTTPSettings;
        fileSettings = rFileSettings;
    }

    public CacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public HTTPSettings getHTTPSettings() {
        return httpSettings;
    }

    public FileSettings getFileSettings() {
        return fileSettings;
    }

    public abstract byte[] request(String rURL, String rDBString, ContentTypeStrings.ContentType rContentType, String rUserAgent,
                                   HttpRequestHandler.Method rMethod, String rBodyContent, Bundle rFormFields,
                                   CacheManager.CacheType rType)
            throws RequestException, JSONReqException;

}
