/*
 * Runs blocking HTTP calls over one shared, lazily built DefaultHttpClient. makeSyncHttpRequest
 * picks the helper for the Method and retries on failure up to the policy's retry count. After
 * protocol or I/O failures it returns null and signals the connection-error handler when popups
 * are on. Each helper writes the policy timeout and an optional user agent into the shared
 * client's params, adds the caller's headers, attaches a form or string body where given,
 * executes, and wraps the content type, headers, status and raw response in an
 * HttpRequestResponse. DELETE goes out as a POST with an override header. RequestAPI must hold a
 * policy before any call, since timeouts and retries are read from it.
 */
package com.zalrevo.api.request.http;

import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.objects.HeaderContent;
import com.zalrevo.api.request.objects.RequestConstants;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpRequestHandler{

	/**
	 * Created on the first getThreadSafeClient call and reused by every request; the helpers write
	 * timeout and user agent into its params, so those settings persist for later requests.
	 */
	private static DefaultHttpClient client;

	public static HttpRequestResponse makeSyncHttpRequest(String url, ContentTypeStrings.ContentType contentType, String userAgent, Method method, String payload, Bundle formFields, HeaderContent[] headers){

		HttpRequestResponse res = null;
		// Holds only a ClientProtocolException or IOException from an attempt, and is cleared when
		// an attempt returns.
		Exception ex = null;

		/*
		 * Try number of times , parameter retrys
		 */

		for (int i = 0; i <= RequestAPI.getInstance().getPolicy().getHTTPSettings()
				.getRetrys(); i++) {

			// The loop bound is inclusive: with getRetrys() returning 2, i runs 0, 1, 2, giving at
			// most three attempts.
			try {

				// A non-null method matches exactly one branch; a null method matches none, so the
				// attempt breaks out with res still null.
				if (Method.POST == method) {
					res = POST(url, payload, contentType, userAgent, headers,
							formFields);
				}

				if (Method.PUT == method) {
					res = PUT(url, payload, contentType, userAgent, headers,
							formFields);
				}

				if (Method.GET == method) {
					res = GET(url, contentType, userAgent, headers, formFields);
				}

				if (Method.DELETE == method) {
					res = DELETE(url, payload, contentType, userAgent, headers, formFields);
				}

				// Clearing ex means a success after earlier failures returns the response instead
				// of null.
				ex = null;
				break;

			} catch (ClientProtocolException e) {
				// Protocol and I/O failures are recorded and the loop moves to the next attempt.
				ex = e;
				Log.e("makeSyncHttpRequest",
						"ClientProtocolException Try(" + i + "): ", e);
			} catch (IOException e) {
				ex = e;
				Log.e("makeSyncHttpRequest", "IOException Try(" + i + "): ", e);
			} catch (SQLException e) {
				// SQLException and IllegalStateException are only logged and leave ex as it was,
				// so they are retried too but never trigger the error callback on their own.
				Log.e("makeSyncHttpRequest", "SQLException Try(" + i + "): ",
						e);
			} catch (IllegalStateException e) {
				Log.e("makeSyncHttpRequest",
						"IllegalStateException Try(" + i + "): ", e);
			}
		}

		// ex is non-null here only when no attempt succeeded and at least one failed with a
		// protocol or I/O error. The handler gets message 0 only when it exists and popup state is
		// on.
		if (ex != null) {
			if (RequestAPI.getInstance().getConnectionErrorCallback() != null
					&& RequestAPI.getInstance().getPopupstate()) {
				RequestAPI.getInstance().getConnectionErrorCallback()
						.sendEmptyMessage(0);
			}
			res = null;
		}
		return res;
	}
	
	/**
	 * When both formFields and payload are given, the form body wins and payload is ignored.
	 */
	private static HttpRequestResponse POST(String url, String payload, ContentTypeStrings.ContentType contentType, String userAgent, HeaderContent[] headers, Bundle formFields) throws ClientProtocolException, IOException
	{
		// The shared client's params are changed below, so the timeout and user agent set here
		// also apply to requests that follow.
		HttpClient httpclient = getThreadSafeClient();
		HttpParams params = httpclient.getParams();

		// If reading the policy throws, the exception is printed and the request goes ahead with
		// whatever timeouts the client already holds.
		try {
			int timeout = RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout();
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// A null userAgent leaves the value set by an earlier request in place.
		if(userAgent!=null){
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		HttpPost request = new HttpPost(url);

		if(headers != null){

			for (HeaderContent header : headers)
			{
				// setHeader replaces any header of the same name, so a later duplicate name in the
				// array wins.
				request.setHeader(header.getName(), header.getValue());
			}
		}

		if (formFields != null)
		{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			for (String key : formFields.keySet())
				postParameters.add(new BasicNameValuePair(key, String.valueOf(formFields.get(key))));

			// These are set after the caller's headers, so in the form branch they overwrite any
			// User-Agent or Content-Type the caller passed.
			request.setHeader("User-Agent", "Android");
			request.setHeader("Content-Type", ContentTypeStrings.getContentType(contentType));

			// Each Bundle value becomes text through String.valueOf, so a null value is sent as
			// the text "null". For example, a Bundle holding id=5 is sent as the body id=5.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, HTTP.UTF_8);
			request.setEntity(entity);
		}
		else if(payload != null)
		{
			StringEntity stringEntity = new StringEntity(payload, HTTP.UTF_8);
			stringEntity.setContentEncoding(HTTP.UTF_8);
			stringEntity.setContentType(ContentTypeStrings.getContentType(contentType));
			request.setEntity(stringEntity);
		}

		// ClientProtocolException and IOException propagate to the retry loop in
		// makeSyncHttpRequest.
		HttpResponse response = httpclient.execute(request);
		String content = null;
		// Used only when the response has no status line.
		int statusCode = RequestConstants.STATUSCODE_404;

		// content is the toString of the entity's Content-Type header, or null when there is no
		// entity or no content type.
		if ((response.getEntity() != null) && (response.getEntity().getContentType() != null))
			content = response.getEntity().getContentType().toString();

		if (response.getStatusLine() != null)
			statusCode = response.getStatusLine().getStatusCode();

		// The response entity is not read here, so its body is left for the caller to consume.
		return new HttpRequestResponse(content,
				response.getAllHeaders(), statusCode, response);
	}

	private static HttpRequestResponse GET(String url, ContentTypeStrings.ContentType contentType, String userAgent, HeaderContent[] headers, Bundle formFields) throws ClientProtocolException, IOException
	{
		HttpClient httpclient = getThreadSafeClient();
		HttpParams params = httpclient.getParams();

		try {
			int timeout = RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout();
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		if(userAgent != null){
			HttpProtocolParams.setUserAgent(params, userAgent);									
		}

		// GET carries no body; only the URL and headers are sent.
		HttpGet request = new HttpGet(url);

		if(headers != null){

			for (HeaderContent header : headers)
			{
				request.setHeader(header.getName(), header.getValue());
			}
		}

		HttpResponse response = httpclient.execute(request);
		String content = null;
		int statusCode = RequestConstants.STATUSCODE_404;

		if ((response.getEntity() != null) && (response.getEntity().getContentType() != null))
			content = response.getEntity().getContentType().toString();

		if (response.getStatusLine() != null)
			statusCode = response.getStatusLine().getStatusCode();

		return new HttpRequestResponse(content,
				response.getAllHeaders(), statusCode, response);
	}

	/**
	 * Same steps as POST, with an HttpPut request.
	 */
	private static HttpRequestResponse PUT(String url, String payload, ContentTypeStrings.ContentType contentType, String userAgent, HeaderContent[] headers, Bundle formFields) throws ClientProtocolException, IOException
	{
		HttpClient httpclient = getThreadSafeClient();
		HttpParams params = httpclient.getParams();

		try {
			int timeout = RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout();
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		catch (Exception ex){

			ex.printStackTrace();
		}

		if(userAgent != null){	
			HttpProtocolParams.setUserAgent(params, userAgent);									
		}

		HttpPut request = new HttpPut(url);

		if(headers != null){

			for (HeaderContent header : headers)
			{
				request.setHeader(header.getName(), header.getValue());
			}
		}

		if (formFields != null)
		{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			for (String key : formFields.keySet())
				postParameters.add(new BasicNameValuePair(key, String.valueOf(formFields.get(key))));

			request.setHeader("User-Agent", "Android");	
			request.setHeader("Content-Type", ContentTypeStrings.getContentType(contentType));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, HTTP.UTF_8);
			request.setEntity(entity);
		}
		else if(payload != null)
		{
			StringEntity stringEntity = new StringEntity(payload, HTTP.UTF_8);
			stringEntity.setContentEncoding(HTTP.UTF_8);
			stringEntity.setContentType(ContentTypeStrings.getContentType(contentType));
			request.setEntity(stringEntity);
		}

		HttpResponse response = httpclient.execute(request);
		String content = null;
		int statusCode = RequestConstants.STATUSCODE_404;

		if ((response.getEntity() != null) && (response.getEntity().getContentType() != null))
			content = response.getEntity().getContentType().toString();

		if (response.getStatusLine() != null)
			statusCode = response.getStatusLine().getStatusCode();

		return new HttpRequestResponse(content,
				response.getAllHeaders(), statusCode, response);
	}

	/**
	 * Sends a POST with an override header, so a form or string body can travel with it.
	 */
	private static HttpRequestResponse DELETE(String url, String payload, ContentTypeStrings.ContentType contentType, String userAgent, HeaderContent[] headers, Bundle formFields) throws ClientProtocolException, IOException
	{
		HttpClient httpclient = getThreadSafeClient();
		HttpParams params = httpclient.getParams();

		try {
			int timeout = RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout();
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		catch (Exception ex){

			ex.printStackTrace();
		}

		if(userAgent!=null){
			HttpProtocolParams.setUserAgent(params, userAgent);									
		}
		// Should always be POST
		HttpPost request = new HttpPost(url);

		// Add Headers to request
		if(headers != null){

			for (HeaderContent header : headers)
			{
				request.setHeader(header.getName(), header.getValue());
			}
		}

		// Formfields if needed
		if (formFields != null)
		{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			for (String key : formFields.keySet())
				postParameters.add(new BasicNameValuePair(key, String.valueOf(formFields.get(key))));

			request.setHeader("User-Agent", "Android");	
			request.setHeader("Content-Type", ContentTypeStrings.getContentType(contentType));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, HTTP.UTF_8);
			request.setEntity(entity);
		}
		else if(payload != null)
		{
			StringEntity stringEntity = new StringEntity(payload, HTTP.UTF_8);
			stringEntity.setContentEncoding(HTTP.UTF_8);
			stringEntity.setContentType(ContentTypeStrings.getContentType(contentType));
			request.setEntity(stringEntity);
		}

		// Override method
		request.setHeader("X-HTTP-Method-Override", "DELETE");

		//Make the DELETE
		HttpResponse response = httpclient.execute(request);
		// Result extraction is the same as in the other helpers.
		String content = null;
		int statusCode = RequestConstants.STATUSCODE_404;

		if ((response.getEntity() != null) && (response.getEntity().getContentType() != null))
			content = response.getEntity().getContentType().toString();

		if (response.getStatusLine() != null)
			statusCode = response.getStatusLine().getStatusCode();

		return new HttpRequestResponse(content,
				response.getAllHeaders(), statusCode, response);
	}


	/**
	 * Synchronized so that threads racing on first use build only one client.
	 */
	public static synchronized DefaultHttpClient getThreadSafeClient() {

		if (client != null) {
			return client;
		}
		else{
			// This first client only supplies the default scheme registry and params for the one
			// built below.
			client = new DefaultHttpClient();
			ClientConnectionManager mgr = client.getConnectionManager();
			HttpParams params = client.getParams();
			// Caps each route at 10 pooled connections; the limit is read when the connection
			// manager is built on the next line.
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
			// Uses a thread-safe connection manager so the shared client can serve concurrent
			// calls.
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(
					params, mgr.getSchemeRegistry()), params);
			// Fresh params replace the ones used above, giving the client the policy timeout,
			// UTF-8 content charset and HTTP/1.1. getPolicy() must be non-null here, or the
			// chained calls throw.
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(
					httpParams, RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout()); //config variable
			HttpConnectionParams.setSoTimeout(httpParams, RequestAPI.getInstance().getPolicy().getHTTPSettings().getTimeout()); //config variable

			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			client.setParams(httpParams);
		}

		return client;
	}



	/**
	 * Selects the helper in makeSyncHttpRequest; DELETE is sent as a POST with an override header.
	 */
	public enum Method {
		GET, PUT,POST, DELETE
	}
}
