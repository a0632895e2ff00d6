/*
 * Replacement for AMap's POI search (com.amap.api.services.poisearch.PoiSearch): AMap's server
 * can't be had, so searchPOIAsyn asks the local stub server on a background thread:
 *   GET http://restapi.amap.example/v3/place/around?keywords=&city=&location=<lng>,<lat>&radius=&offset=&page=
 * (the query's page numbers count from 0, the server's from 1)
 * answered {"status":"1","count":N,"pois":[{"name","address","location":"<lng>,<lat>","distance"}]}
 * (status "0" with "info" on failure). The listener gets onPoiSearched on the main looper:
 * rCode 0 on success, 27 when the server can't be reached, 1 when it reports a failure.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {

    private static final String AROUND_URL = "http://restapi.amap.example/v3/place/around";

    private static final int CODE_SUCCESS = 0;

    /** Server not reachable (the app's PerimeterActivity shows 27 as a network error). */
    private static final int CODE_NETWORK = 27;

    /** The server answered with a failure or an unreadable body. */
    private static final int CODE_FAILED = 1;

    private static final int TIMEOUT_MS = 10000;

    private final Query query;

    private SearchBound bound;

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Query q = query;
        final SearchBound b = bound;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                int code;
                try {
                    code = parse(fetch(requestUrl(q, b)), pois);
                } catch (IOException e) {
                    pois.clear();
                    code = CODE_NETWORK;
                } catch (RuntimeException e) {
                    pois.clear();
                    code = CODE_FAILED;
                }
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(new PoiResult(q, pois), rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static String requestUrl(Query q, SearchBound b) throws IOException {
        StringBuilder url = new StringBuilder(AROUND_URL);
        url.append("?keywords=").append(URLEncoder.encode(q.query, "UTF-8"));
        url.append("&city=").append(URLEncoder.encode(q.city, "UTF-8"));
        if (b != null) {
            url.append("&location=").append(b.center.getLongitude()).append(',')
                    .append(b.center.getLatitude());
            url.append("&radius=").append(b.radiusInMeters);
        }
        url.append("&offset=").append(q.pageSize);
        url.append("&page=").append(q.pageNum + 1);
        return url.toString();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Fills pois from the server's answer; returns the result code. */
    private static int parse(String body, ArrayList<PoiItem> pois) {
        JSONObject answer = JSON.parseObject(body);
        if (answer == null || !"1".equals(answer.getString("status"))) {
            return CODE_FAILED;
        }
        JSONArray list = answer.getJSONArray("pois");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject poi = list.getJSONObject(i);
                String[] lngLat = poi.getString("location").split(",");
                LatLonPoint point = new LatLonPoint(Double.parseDouble(lngLat[1].trim()),
                        Double.parseDouble(lngLat[0].trim()));
                pois.add(new PoiItem(poi.getString("name"), poi.getString("address"), point));
            }
        }
        return CODE_SUCCESS;
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;

        private final String city;

        private int pageSize;

        private int pageNum;

        /**
         * The category argument is dropped, whereas AMap's query uses it to narrow results by POI
         * type; only the keyword, city, page size and page number reach the request.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;

        private final int radiusInMeters;

        /**
         * isDistanceSort is ignored and no sort parameter is sent, so results come in the stub
         * server's order, whereas AMap sorts them by distance when it is true.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
