/*
 * Maps each ContentType enum constant to its full MIME header value with a utf-8 charset suffix,
 * for use as a request's content type.
 */
package com.zalrevo.api.request.objects;

public class ContentTypeStrings {

	public enum ContentType {
		APPLICATION_URLENCODED, APPLICATION_ATOM_XML, APPLICATION_JSON, APPLICATION_XML, MULTIPART_FORM_DATA, TEXT_HTML, TEXT_PLAIN;
	}

	private static String APPLICATION_URLENCODED = "application/x-www-form-urlencoded; charset=utf-8";
	private static String APPLICATION_ATOM_XML = "application/atom+xml; charset=utf-8";
	private static String APPLICATION_JSON = "application/Json; charset=utf-8";
	private static String APPLICATION_XML = "application/xml; charset=utf-8";
	private static String MULTIPART_FORM_DATA = "multipart/form-data; charset=utf-8";
	private static String TEXT_HTML = "text/html; charset=utf-8";
	private static String TEXT_PLAIN = "text/plain; charset=utf-8";

	/**
	 * Each constant returns the private string of the same name, and the default branch falls back
	 * to text/plain. A null argument makes the switch throw NullPointerException, as any Java
	 * switch on an enum does.
	 */
	public static String getContentType(ContentType rContentType) {
		final String ret;
		switch (rContentType) {
		case APPLICATION_URLENCODED:
			ret = APPLICATION_URLENCODED;
			break;
		case APPLICATION_ATOM_XML:
			ret = APPLICATION_ATOM_XML;
			break;
		case APPLICATION_JSON:
			ret = APPLICATION_JSON;
			break;
		case APPLICATION_XML:
			ret = APPLICATION_XML;
			break;
		case MULTIPART_FORM_DATA:
			ret = MULTIPART_FORM_DATA;
			break;
		case TEXT_HTML:
			ret = TEXT_HTML;
			break;
		case TEXT_PLAIN:
			ret = TEXT_PLAIN;
			break;
		default:
			ret = TEXT_PLAIN;
			break;
		}
		return ret;
	}
}
