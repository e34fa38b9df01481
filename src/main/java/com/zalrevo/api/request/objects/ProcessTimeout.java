package com.zalrevo.api.request.objects;

import com.zalrevo.api.request.http.HttpRequestResponse;

import org.apache.http.Header;

public class ProcessTimeout {

    /**
     * Expiry is currentTimestamp plus defaultTimeout, unless the response carries the receive
     * header (in any letter case), whose value replaces the default offset. If the header repeats, the last one wins.
     * Example: now 1000, default 60, header "300" gives 1300. A default of -1, CacheSettings' no
     * expiry, gives Long.MAX_VALUE. A non-numeric value throws NumberFormatException.
     */
    public static long getTimeout(long currentTimestamp, long defaultTimeout, HttpRequestResponse httpRequest) {
        long timeout = defaultTimeout == -1 ? Long.MAX_VALUE : currentTimestamp + defaultTimeout;
        Header[] headers = httpRequest.getHeaders();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(RequestConstants.HEADER_RECEIVE_TIMER_CONTROL)) {
                long timestamp = Long.valueOf(header.getValue());
                timeout = currentTimestamp + timestamp;
            }
        }
        return timeout;
    }

    /**
     * Wraps the timestamp in a single send-timer header for the outgoing request.
     */
    public static HeaderContent[] getHeaderFromTimetouRequest(long timestamp) {
        HeaderContent timetouHeader = new HeaderContent(RequestConstants.HEADER_SEND_TIMER_CONTROL, String.valueOf(timestamp));
        HeaderContent[] headers = {timetouHeader};
        return headers;
    }

}
