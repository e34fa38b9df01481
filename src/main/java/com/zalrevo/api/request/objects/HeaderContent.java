/*
 * An unchangeable pair: both fields are set once in the constructor and have no setters.
 */
package com.zalrevo.api.request.objects;

/**
 * One request header, name and value.
 */
public class HeaderContent {

	private String name;
	private String value;

	public HeaderContent(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
