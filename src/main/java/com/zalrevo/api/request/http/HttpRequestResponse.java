/*
 * The constructor keeps the given headers and status code as they are and reads the response
 * entity into a byte array at once. It leaves data null when the response has no entity. setData
 * can replace the bytes later.
 */
package com.zalrevo.api.request.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Outcome of one HTTP call: status code, response headers and the body's bytes, read at once.
 */
public class HttpRequestResponse {

	private Header[] headers;
	private int statusCode;
	private byte[] data;

	public HttpRequestResponse(String contentType, Header[] headers, int statusCode, HttpResponse response) throws IOException {
		this.headers = headers;
		this.statusCode = statusCode;
		// An IOException while reading the body propagates out of the constructor.
		this.data = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : null;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Header[] getHeaders() {
		return headers;
	}
}
