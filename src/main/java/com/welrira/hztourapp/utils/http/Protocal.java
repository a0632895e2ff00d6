/*
 * Defines the base of a request: fluent setters for the service, method and base URL that
 * subclasses combine into an address, plus abstract post and addParam for sending and for
 * collecting parameters.
 */
package com.welrira.hztourapp.utils.http;

import com.alibaba.fastjson.JSONObject;

public abstract class Protocal {

	public enum ProtocalType {
		HTTP, SOCKET
	}

	protected String service;

	protected String method;

	protected String url;

	public Protocal setMethod(String _method) {
		this.method = _method;
		return this;
	}

	public Protocal setService(String _service) {
		this.service = _service;
		return this;
	}

	public Protocal setUrl(String _url) {
		this.url = _url;
		return this;
	}

	public abstract JSONObject post();

	public abstract Protocal addParam(String _key, Object _property);

}
