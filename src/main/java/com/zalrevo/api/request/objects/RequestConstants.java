/*
 * Header names for the expiry offset read from responses and the create time sent with requests,
 * plus the three status codes the policies handle and the messages they log.
 */
package com.zalrevo.api.request.objects;

public class RequestConstants {
    public static String HEADER_RECEIVE_TIMER_CONTROL = "x-Cache-Control";
    public static String HEADER_SEND_TIMER_CONTROL = "x-If-Modified-Since";

    public static int STATUSCODE_404 = 404;
    public static int STATUSCODE_200 = 200;
    public static int STATUSCODE_304 = 304;

    public static String STATUSMESSAGE_404 = "Error 404: Not Found";
    public static String STATUSMESSAGE_200 = "Data OK (200) Replace or insert data on cache";
    public static String STATUSMESSAGE_304 = "DATA OK (304) but the data its equal";

}
