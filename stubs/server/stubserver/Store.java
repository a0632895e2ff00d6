/*
 * Local replacement of the app's server (for tests and the launcher): seed data and in-memory state.
 * Seed files are plain JSON in stubs/server/data (api.md §4); state lives for the run: members and
 * SMS codes, favourites, member itineraries with day lines, strategies with uploaded images,
 * feedback, orders. Every handler runs under LOCK, so the plain collections need no more care.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private Store() {
    }

    static final Object LOCK = new Object();

    // ---- id spaces (api.md §3: kept apart) ----
    private static final Map<String, Long> NEXT = new HashMap<String, Long>();

    static {
        NEXT.put("line", 21001L);      // member itineraries (curated lines are 20001..)
        NEXT.put("day", 500001L);      // day lines: never a hotspot id (hotspots are 10001..)
        NEXT.put("strage", 700001L);   // strategies
        NEXT.put("fav", 800001L);      // favourites
        NEXT.put("member", 900101L);   // members (seed members are 900001..)
        NEXT.put("upload", 1L);        // file names of uploads
        NEXT.put("order", 1001L);      // order numbers
    }

    static long nextId(String kind) {
        long id = NEXT.get(kind);
        NEXT.put(kind, id + 1);
        return id;
    }

    // ---- seed (read-only after load) ----
    static JSONObject defaults;
    static final Map<Long, JSONObject> channels = new LinkedHashMap<Long, JSONObject>();
    static JSONArray gallery;
    static final Map<Long, JSONObject> topics = new LinkedHashMap<Long, JSONObject>();
    static final List<JSONObject> articles = new ArrayList<JSONObject>();
    static JSONArray apps;
    static JSONArray consultPoints;
    static JSONArray areas;
    static JSONArray tags;
    static JSONObject weather;
    static final Map<Long, JSONObject> hotspots = new LinkedHashMap<Long, JSONObject>();
    static final Map<Long, JSONObject> sceneries = new LinkedHashMap<Long, JSONObject>();
    static final List<JSONObject> tourPackages = new ArrayList<JSONObject>();
    static final Map<String, JSONObject> hotels = new LinkedHashMap<String, JSONObject>();
    static final List<JSONObject> pois = new ArrayList<JSONObject>();

    // ---- seed + state ----
    /** Curated lines (memberId 0) and member itineraries; each holds "days": [{id, dayOrder, hotspotIds}]. */
    static final Map<Long, JSONObject> lines = new LinkedHashMap<Long, JSONObject>();
    /** Day line id -> the day object inside its line (with "lineId"). */
    static final Map<Long, JSONObject> days = new HashMap<Long, JSONObject>();
    static final Map<Long, JSONObject> members = new LinkedHashMap<Long, JSONObject>();
    /** Orders by orderID, seed first, then any created later. */
    static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    // ---- state ----
    static final Map<String, JSONObject> smsCodes = new HashMap<String, JSONObject>();
    static final Map<Long, JSONObject> favourites = new LinkedHashMap<Long, JSONObject>();
    /** Members' strategies: the seed's (strategies.json, one of them rejected), then those saved. */
    static final Map<Long, JSONObject> strategies = new LinkedHashMap<Long, JSONObject>();
    /** Strategy id allocated by an upload -> its midImg paths, until saveStrage uses it. */
    static final Map<Long, JSONArray> pendingUploads = new HashMap<Long, JSONArray>();
    static final List<JSONObject> feedback = new ArrayList<JSONObject>();

    private static boolean loaded;

    static void load(File dir) {
        synchronized (LOCK) {
            if (loaded) {
                return;
            }
            JSONObject content = (JSONObject) read(dir, "content.json");
            defaults = content.getJSONObject("defaults");
            gallery = content.getJSONArray("gallery");
            apps = content.getJSONArray("apps");
            consultPoints = content.getJSONArray("consultPoints");
            areas = content.getJSONArray("areas");
            tags = content.getJSONArray("tags");
            weather = content.getJSONObject("weather");
            for (Object o : content.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                topics.put(t.getLong("id"), t);
            }
            Images.scan(content);

            for (Object o : (JSONArray) read(dir, "channels.json")) {
                JSONObject c = (JSONObject) o;
                channels.put(c.getLong("id"), c);
            }
            for (Object o : (JSONArray) read(dir, "articles.json")) {
                articles.add((JSONObject) o);
            }
            for (Object o : (JSONArray) read(dir, "hotspots.json")) {
                JSONObject h = hotspotDefaults((JSONObject) o);
                hotspots.put(h.getLong("id"), h);
            }
            for (Object o : (JSONArray) read(dir, "travel_lines.json")) {
                JSONObject l = (JSONObject) o;
                JSONArray seedDays = l.getJSONArray("days");
                l.put("memberId", 0L);
                l.put("tags", "");
                l.put("days", new JSONArray());
                for (Object d : seedDays) {
                    addDay(l, (JSONArray) d);
                }
                lines.put(l.getLong("id"), l);
            }
            for (Object o : (JSONArray) read(dir, "sceneries.json")) {
                JSONObject s = (JSONObject) o;
                long id = s.getLongValue("sceneryID");
                if (!s.containsKey("image")) {
                    s.put("image", "http://images.tourhost.example/tour-web/scenery/" + id + ".jpg");
                }
                sceneries.put(id, s);
            }
            for (Object o : (JSONArray) read(dir, "tour_packages.json")) {
                tourPackages.add((JSONObject) o);
            }
            for (Object o : (JSONArray) read(dir, "hotels.json")) {
                JSONObject h = (JSONObject) o;
                hotels.put(h.getString("id"), h);
            }
            for (Object o : (JSONArray) read(dir, "orders.json")) {
                JSONObject ord = (JSONObject) o;
                orders.put(ord.getString("orderID"), ord);
            }
            for (Object o : (JSONArray) read(dir, "members.json")) {
                JSONObject m = (JSONObject) o;
                members.put(m.getLong("id"), m);
            }
            for (Object o : (JSONArray) read(dir, "pois.json")) {
                pois.add((JSONObject) o);
            }
            for (Object o : (JSONArray) read(dir, "strategies.json")) {
                JSONObject s = (JSONObject) o;
                s.put("id", nextId("strage"));
                strategies.put(s.getLong("id"), s);
            }
            Images.scan(JSON.toJSON(channels.values()));
            Images.scan(JSON.toJSON(articles));
            Images.scan(JSON.toJSON(hotspots.values()));
            Images.scan(JSON.toJSON(lines.values()));
            Images.scan(JSON.toJSON(sceneries.values()));
            Images.scan(JSON.toJSON(tourPackages));
            Images.scan(JSON.toJSON(hotels.values()));
            Images.scan(JSON.toJSON(strategies.values()));
            loaded = true;
        }
    }

    /** Fills the optional hotspot fields; image paths default to upload/hotspot/<id>*.jpg. */
    private static JSONObject hotspotDefaults(JSONObject h) {
        long id = h.getLongValue("id");
        String[][] texts = {{"tagIds", ""}, {"address", ""}, {"linkTel", ""}, {"openTime", ""},
                {"avg_score", "4.5"}, {"price", ""}, {"intro", ""}, {"trafficGuide", ""}, {"car_park", ""}};
        for (String[] kv : texts) {
            if (h.get(kv[0]) == null) {
                h.put(kv[0], kv[1]);
            }
        }
        if (h.get("foodType") == null) {
            h.put("foodType", 0);
        }
        if (h.get("content") == null) {
            h.put("content", "<p>" + h.getString("intro") + "</p>");
        }
        if (h.get("pic") == null) {
            h.put("pic", "upload/hotspot/" + id + ".jpg");
        }
        if (h.get("thumbImg") == null) {
            h.put("thumbImg", "upload/hotspot/" + id + "_s.jpg");
        }
        if (h.get("imgList") == null) {
            JSONArray imgs = new JSONArray();
            imgs.add(h.getString("pic"));
            imgs.add("upload/hotspot/" + id + "_2.jpg");
            h.put("imgList", imgs);
        }
        return h;
    }

    static JSONObject addDay(JSONObject line, JSONArray hotspotIds) {
        JSONArray ds = line.getJSONArray("days");
        JSONObject d = Util.obj();
        d.put("id", nextId("day"));
        d.put("dayOrder", ds.size() + 1);
        d.put("lineId", line.getLongValue("id"));
        d.put("hotspotIds", hotspotIds == null ? new JSONArray() : hotspotIds);
        ds.add(d);
        days.put(d.getLong("id"), d);
        return d;
    }

    static void removeLine(long id) {
        JSONObject l = lines.remove(id);
        if (l != null) {
            for (Object d : l.getJSONArray("days")) {
                days.remove(((JSONObject) d).getLong("id"));
            }
        }
    }

    /** Adds an order (e.g. from a future create endpoint); gives it an orderID when it has none. */
    static JSONObject addOrder(JSONObject order) {
        if (order.getString("orderID") == null || order.getString("orderID").isEmpty()) {
            order.put("orderID", "HZ" + nextId("order"));
        }
        orders.put(order.getString("orderID"), order);
        return order;
    }

    static boolean markOrderPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        o.put("hotel".equals(o.getString("kind")) ? "orderStatus" : "status", "2");
        return true;
    }

    static String defaultImage(String key) {
        return defaults.getString(key);
    }

    private static Object read(File dir, String name) {
        File f = new File(dir, name);
        try (InputStream in = new FileInputStream(f)) {
            String text = new String(Req.readAll(in), StandardCharsets.UTF_8);
            return JSON.parse(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed file " + f.getAbsolutePath(), e);
        }
    }
}
