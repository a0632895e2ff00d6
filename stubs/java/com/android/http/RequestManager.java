/*
 * Replacement for the com.android.http Volley wrapper (RequestManager), which no repository serves.
 * Written from HttpRequestor's calls: it hands every request on to Volley (com.android.volley) and
 * reports back through RequestListener on Volley's main-thread delivery.
 */
package com.android.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class RequestManager {

    private static RequestManager instance;

    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Creates the request queue. A queue made for an earlier Application is stopped first, so its
     * threads do not outlive it.
     */
    public void init(Context context) {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Sends a request. data is null (GET), a String (sent as the body) or a RequestMap (sent as a
     * form, or as multipart/form-data when it holds a File).
     */
    public void request(int method, String url, Object data, Map<String, String> headers,
            RequestListener l, boolean shouldCache, int timeoutMs, int retries, int actionId) {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestManager.init(Context) was not called");
        }
        Request<Result> request = new ListenerRequest(method, url, data, headers, l, actionId);
        request.setShouldCache(shouldCache);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (l != null) {
            l.onRequest();
        }
        requestQueue.add(request);
    }

    public interface RequestListener {

        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int actionid);

        void onError(String error, String url, int actionid);
    }

    /** Response text with the response headers. */
    private static class Result {
        final String text;
        final Map<String, String> headers;

        Result(String text, Map<String, String> headers) {
            this.text = text;
            this.headers = headers;
        }
    }

    private static class ListenerRequest extends Request<Result> {

        private final RequestListener listener;
        private final Map<String, String> headers;
        private final int actionId;
        private final Object data;

        ListenerRequest(int method, String url, Object data, Map<String, String> headers,
                final RequestListener listener, final int actionId) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onError(errorText(error), url, actionId);
                    }
                }
            });
            this.listener = listener;
            this.headers = headers;
            this.actionId = actionId;
            this.data = data;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : Collections.<String, String>emptyMap();
        }

        @Override
        public String getBodyContentType() {
            if (data instanceof RequestMap) {
                return ((RequestMap) data).getContentType();
            }
            if (data instanceof String) {
                return "application/json; charset=UTF-8";
            }
            return super.getBodyContentType();
        }

        /**
         * Built on Volley's network thread; a File that can't be read ends in onError through
         * Volley's handling of unexpected exceptions.
         */
        @Override
        public byte[] getBody() throws AuthFailureError {
            if (data instanceof RequestMap) {
                return ((RequestMap) data).getBody();
            }
            if (data instanceof String) {
                return ((String) data).getBytes(StandardCharsets.UTF_8);
            }
            return null;
        }

        @Override
        protected Response<Result> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                text = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data, StandardCharsets.UTF_8);
            }
            return Response.success(new Result(text, response.headers),
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Result result) {
            if (listener != null) {
                listener.onSuccess(result.text, result.headers, getUrl(), actionId);
            }
        }

        private static String errorText(VolleyError error) {
            if (error.getMessage() != null) {
                return error.getMessage();
            }
            if (error.networkResponse != null) {
                return error.getClass().getSimpleName() + ": HTTP " + error.networkResponse.statusCode;
            }
            return error.getClass().getSimpleName();
        }
    }
}
