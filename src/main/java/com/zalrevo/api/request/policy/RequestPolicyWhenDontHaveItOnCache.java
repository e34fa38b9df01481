/*
 * Serves from the cache while the stored entry is unexpired and goes to the network only once it
 * has expired or nothing is stored. The network call sends the stored entry's create time in the
 * timer header; a 200 replaces the entry's body, while a 304 or 404 keeps the stored body and only
 * renews its expiry. A null response, an exception or an unhandled status returns the stored body,
 * or null when nothing was stored.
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

public class RequestPolicyWhenDontHaveItOnCache extends RequestPolicy {

    public RequestPolicyWhenDontHaveItOnCache(CacheSettings rCacheSettings, HTTPSettings rHTTPSettings,
                                              FileSettings rFileSettings) {
        super(rCacheSettings, rHTTPSettings, rFileSettings);
    }

    @Override
    public byte[] request(String rURL, String rDBString, ContentTypeStrings.ContentType rContentType, String rUserAgent,
                          HttpRequestHandler.Method rMethod, String rBodyContent, Bundle rFormFields,
                          CacheManager.CacheType rType)
            throws RequestException, JSONReqException {
        // Seconds, the same unit the policies use for expiration dates, so the comparison below
        // needs no conversion.
        final long currentTimestamp = UtilsTimer.getCurrentTime(UtilsTimer.TimerType.SECONDS);
        Request request;
        request = RequestAPI.getInstance().getCache().request(rDBString);
        // A missing entry becomes a blank one with expiration 0, which is below any positive
        // current time and so forces a fetch.
        if (request == null) {
            request = new Request();
        }
        try {
            Log.i("Expiration", "Request: " + request.getExpirationDate() + " Current: " + currentTimestamp);
            // Strictly less: an entry expiring at 1300 is served from the cache at 1200 and at
            // 1300, and fetched again at 1301.
            if (request.getExpirationDate() < currentTimestamp) {
                Log.i("HttpRequest", "Request a new DATA");
                // The header carries the stored entry's create time, or 0 when there is no entry.
                HttpRequestResponse httpRequest = HttpManager.request(rURL, rContentType, rUserAgent, rMethod, rBodyContent,
                        rFormFields, ProcessTimeout.getHeaderFromTimetouRequest(request.getCreateDate()));
                if (httpRequest == null) {
                    return request.getData();
                }
                // 404 and 304 reuse the body from the entry read above rather than querying the
                // cache again, so the store step rewrites that entry with a new expiry.
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_404) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_404);
                    httpRequest.setData(request.getData());
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_304) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_304);
                    httpRequest.setData(request.getData());
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200) {
                    Log.w("HttpRequest", RequestConstants.STATUSMESSAGE_200);
                }
                if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200
                        || httpRequest.getStatusCode() == RequestConstants.STATUSCODE_304
                        || httpRequest.getStatusCode() == RequestConstants.STATUSCODE_404) {
                    Log.i("Save", "Save on Cache");
                    final long createDate = UtilsTimer.getCurrentTime(UtilsTimer.TimerType.SECONDS);
                    // Expiry is counted from now in seconds: created at 5000 with a cache timeout
                    // of 120 it is 5120, or 5030 if the response's expiry header says 30.
                    long upExpiration = ProcessTimeout.getTimeout(createDate, cacheSettings.getTimeout(), httpRequest);
                    final Request r = new Request(rDBString, httpRequest.getData(), UtilsDate.DateString(), createDate,
                            upExpiration, rType);
                    // File saving happens only for a 200 and only when a file manager is
                    // configured.
                    if (RequestAPI.getInstance().getFileManager() != null)
                        if (httpRequest.getStatusCode() == RequestConstants.STATUSCODE_200) {
                            RequestAPI.getInstance().getFileManager().processSaveRequest(r);
                        }
                    // prepare runs the row-limit and timeout checks on the cache, and Execute
                    // writes the worker's requestObject; finish is empty.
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
                    return r.getData();
                }
            } else {
                Log.i("HttpRequest", "Use a Cached Data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (request == null) ? null : request.getData();
    }
}
