/*
 * Replacement for the com.android.http request body map (RequestMap), which no repository serves.
 * Written from HttpRequestor's calls: String and File parameters (several files may share a key),
 * sent by RequestManager as a form (application/x-www-form-urlencoded) or, when a File is present, as
 * multipart/form-data built with httpmime. String values are sent as they are: HttpRequestor has
 * already URL-encoded them.
 */
package com.android.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestMap {

    private final Map<String, String> params = new LinkedHashMap<>();

    private final List<Map.Entry<String, File>> files = new ArrayList<>();

    /** Made once, so the boundary in the content type matches the body. */
    private HttpEntity multipartEntity;

    public RequestMap() {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, File value) {
        files.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    String getContentType() {
        if (files.isEmpty()) {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        return getMultipartEntity().getContentType().getValue();
    }

    byte[] getBody() {
        if (files.isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(encode(entry.getKey())).append('=').append(entry.getValue());
            }
            return form.toString().getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            getMultipartEntity().writeTo(out);
        } catch (IOException e) {
            throw new IllegalStateException("multipart body: " + e.getMessage(), e);
        }
        return out.toByteArray();
    }

    private synchronized HttpEntity getMultipartEntity() {
        if (multipartEntity == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addTextBody(entry.getKey(), entry.getValue(),
                        ContentType.create("text/plain", StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> entry : files) {
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
            multipartEntity = builder.build();
        }
        return multipartEntity;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
