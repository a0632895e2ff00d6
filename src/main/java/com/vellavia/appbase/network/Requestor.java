/*
 * Declares the chained builder for one HTTP request: every setter returns the Requestor so calls
 * can be strung together, and get or post sends the request with an action id that comes back in
 * the callbacks.
 */
package com.vellavia.appbase.network;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface Requestor{

	public Requestor setUrl(String url);
	
	public Requestor addDefaultHeaders(Map<String, String> headers);

	public Requestor addHeader(String key, String value);
		
	public Requestor addDefaultParams(Map<String, String> params);
	
	public Requestor addParam(String key, String param);
	
	public Requestor addParam(String key, String value,boolean isEncode);

	public Requestor addParam(String key, Integer param);

	public Requestor addParam(String key, File param);

	public Requestor addParam(String key, List<String> params);

	public Requestor setPostJson(String postJson);
	
	public Requestor setCacheKey(String cacheKey);
	
	/**
	 * In HttpRequestor, a non-null userKey picks a per-user cache store.
	 */
	public Requestor setCacheKey(String cacheKey, Integer userKey);
	
	public Requestor setListener(RequestorListener listener);
	
	public void get(int actionid);

	public void post(int actionid);

}
