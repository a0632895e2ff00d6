/*
 * Holds one name and value, fixed in the constructor, for code that takes Apache HttpClient
 * NameValuePair lists.
 */
package com.welrira.hztourapp.utils.http;

import org.apache.http.NameValuePair;

/**
 * A request parameter: name and value.
 */
public class ParamsPair implements NameValuePair {

	private String name;
	private String value;

	public ParamsPair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
