/*
 * Fetches from the network on every call and falls back to the cache only when the network gives
 * nothing usable. A 200 body is stored as a new cache entry and, when a file manager exists, saved
 * to file; a 304 or 404 reuses the body already cached under rDBString and rewrites that entry
 * with a fresh expiry. A null response or an exception returns the cached body, and exceptions are
 * printed rather than thrown.
 */
package com.zalrevo.api.request.policy;

import android.os.Bundle;
import android.util.Log;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.cache.ICacheWorker;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.http.HttpManager;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.http.HttpRequestResponse;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.objects.ProcessTimeout;
import com.zalrevo.api.request.objects.Request;
import com.zalrevo.api.request.objects.RequestConstants;
import com.zalrevo.api.request.settings.CacheSettings;
import com.zalrevo.api.request.settings.FileSettings;
import com.zalrevo.api.request.settings.HTTPSettings;
import com.zalrevo.utils.tools.UtilsDate;
import com.zalrevo.utils.tools.UtilsTimer;

public class RequestPolicyAlwaysWhenHaveInternetConnection extends RequestPolicy {

    public RequestPolicyAlwaysWhenHaveInternetConnection(CacheSettings rCacheSettings, HTTPSettings rHTTPSettings,
                                                         FileSettings rFileSettings) {
        super(rCacheSettings, rHTTPSettings, rFileSettings);
    }

    @Override
    public byte[] request(String rURL, String rDBString, ContentTypeStrings.ContentType rContentType, String rUserAgent,
                          HttpRequestHandler.Method rMethod, String rBodyContent, Bundle rFormFields,
                          CacheManager.CacheType rType)
            throws RequestException, JSONReqException {
        System.out.println("new request: " + rDBString);
        // A blank entry, so the timer header always carries create date 0, and its null data is
        // what the method returns when the status is none of 200, 304 or 404.
        Request request = new Request();
        try {
            Log.i("HttpRequest", "Request a new DATA");
            HttpRequestResponse httpRequest = HttpManager.request(rURL, rContentType, rUserAgent, rMethod, rBodyContent, rFormFields,
                    ProcessTimeout.getHeaderFromTimetouRequest(request.getCreateDate()));
            // No response at all: return the body cached under this key.
            if (httpRequest == null) {
                request = RequestAPI.getInstance().getCache().request(rDBString);
                return request.getData();
            } else {
                // A 404 or 304 puts the previously cached body in place of the response data, so
                // the store step below refreshes the entry's expiry without changing its content.
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_404) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_404);
                    request = RequestAPI.getInstance().getCache().request(rDBString);
                    httpRequest.setData(request.getData());
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_304) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_304);
                    request = RequestAPI.getInstance().getCache().request(rDBString);
                    httpRequest.setData(request.getData());
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_200);
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200
                        || httpRequest.getStatusCode() == RequestConstants.STATUSCODE_304
                        || httpRequest.getStatusCode() == RequestConstants.STATUSCODE_404) {
                    Log.i("Save", "Save on Cache");
                    // Expiry is counted in seconds from now: created at 2000 with a cache timeout
                    // of 600 and no expiry header it is 2600, while a header value of 45 gives
                    // 2045.
                    final long createDate = UtilsTimer.getCurrentTime(UtilsTimer.TimerType.SECONDS);
                    long upExpiration = ProcessTimeout.getTimeout(createDate, cacheSettings.getTimeout(), httpRequest);
                    final Request r = new Request(rDBString, httpRequest.getData(), UtilsDate.DateString(), createDate, upExpiration,
                            rType);
                    // Only a 200 body goes to the file manager; 304 and 404 only refresh the cache
                    // entry.
                    if (RequestAPI.getInstance().getFileManager() != null)
                        if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200) {
                            RequestAPI.getInstance().getFileManager().processSaveRequest(r);
                        }
                    // The worker's prepare runs the cache's row-limit and timeout checks, and
                    // Execute creates or updates the entry for the worker's requestObject; finish
                    // does nothing.
                    RequestAPI.getInstance().getCache().update(new ICacheWorker(r) {

                        @Override
                        public void prepare() {
                            RequestAPI.getInstance().getCache().checkMaxRows();
                            RequestAPI.getInstance().getCache().checkTimeout();
                        }

                        @Override
                        public void Execute() {
                            RequestAPI.getInstance().getCache().createOrUpdateEntry(requestObject);
                        }

                        @Override
                        public void finish() {
                        }
                    });
                    // For a 304 or 404 this is the earlier cached body, which is null when nothing
                    // was cached under the key.
                    return r.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the cached body; if the cache also throws, the error is printed and
            // request keeps its earlier value.
            try {
                request = RequestAPI.getInstance().getCache().request(rDBString);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return (request == null) ? null : request.getData();
    }
}
