/*
 * Callbacks for a request: its start, success with the body and headers, an error, and any cached
 * value for the cache key.
 */
package com.vellavia.appbase.network;

import java.util.Map;

public interface RequestorListener {
		
		public abstract void onRequest();

		public abstract void onSuccess(String json, Map<String, String> headers, String Url,
				int actionid);

		public abstract void onError(String error, String Url, int actionid);
		
		public void getCacheData(String cacheKey,String cacheValue);

}
