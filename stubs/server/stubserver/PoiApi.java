/*
 * Local replacement of the app's server (for tests and the launcher): the POI search that the app's
 * AMap search stand-in calls (AMap's server can't be had). Not an endpoint of the app's own backend.
 * GET /v3/place/around?keywords=&city=&location=<lng>,<lat>&radius=<m>&offset=<size>&page=<1-based>
 * -> {"status":"1","count":N,"pois":[{name,address,location "<lng>,<lat>",distance "<m>"}]}, nearest
 * first; {"status":"0","info":...} on bad parameters.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

final class PoiApi {
    private PoiApi() {
    }

    static void routes(Map<String, StubServer.Handler> m) {
        m.put("/v3/place/around", PoiApi::around);
    }

    static Object around(Req r) {
        String kw = r.str("keywords");
        String[] loc = r.str("location").split(",");
        Double lng = loc.length == 2 ? Util.parseDouble(loc[0]) : null;
        Double lat = loc.length == 2 ? Util.parseDouble(loc[1]) : null;
        int radius = r.has("radius") ? r.intOr("radius", -1) : 3000;
        int size = r.has("offset") ? r.intOr("offset", -1) : 20;
        int page = r.has("page") ? r.intOr("page", -1) : 1;
        if (kw.isEmpty()) {
            return bad("INVALID_PARAMS: keywords");
        }
        if (lng == null || lat == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return bad("INVALID_PARAMS: location");
        }
        if (radius <= 0 || size <= 0 || page <= 0) {
            return bad("INVALID_PARAMS: radius/offset/page");
        }
        String city = cityName(r.str("city"));
        final Map<JSONObject, Double> dist = new IdentityHashMap<JSONObject, Double>();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject p : Store.pois) {
            if (!p.getString("name").contains(kw) && !p.getString("type").contains(kw)) {
                continue;
            }
            if (!city.isEmpty() && !cityName(p.getString("city")).equals(city)) {
                continue;
            }
            double d = Util.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
            if (d <= radius) {
                dist.put(p, d);
                hits.add(p);
            }
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject p : Util.slice(hits, (long) (page - 1) * size, size)) {
            JSONObject row = Util.obj();
            row.put("name", p.getString("name"));
            row.put("type", p.getString("type"));
            row.put("address", p.getString("address"));
            row.put("location", p.getString("lng") + "," + p.getString("lat"));
            row.put("distance", String.valueOf(Math.round(dist.get(p))));
            rows.add(row);
        }
        JSONObject out = Util.obj();
        out.put("status", "1");
        out.put("info", "OK");
        // The count goes out as a JSON number in this stub, whereas AMap's web service sends its
        // values, count included, as strings.
        out.put("count", hits.size());
        out.put("pois", rows);
        return out;
    }

    /** "杭州", "杭州市" match alike. */
    private static String cityName(String c) {
        c = c == null ? "" : c.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static JSONObject bad(String info) {
        JSONObject out = Util.obj();
        out.put("status", "0");
        out.put("info", info);
        return out;
    }
}
