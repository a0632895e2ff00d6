/*
 * Local replacement of the app's server (for tests and the launcher): hotspots (api.md §5.2) — the one
 * store of scenic spots, lodging, food, shopping and fun — and members' favourites of them (§5.6).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HotspotApi {
    private HotspotApi() {
    }

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(StubServer.V2 + "hotspot!newGetHotspotsByTypeAndArea.action", HotspotApi::list);
        m.put(StubServer.V2 + "hotspot!view.action", HotspotApi::view);
        m.put(StubServer.V2 + "member!newSaveFav.action", HotspotApi::saveFav);
        m.put(StubServer.V2 + "member!newFav.action", HotspotApi::favList);
        m.put(StubServer.V2 + "member!delFav.action", HotspotApi::delFav);
    }

    /** Request type number (1 scenic .. 5 fun, also the favourites' hotType) of a hotspot type code. */
    static int typeNumber(String code) {
        if ("JD".equals(code) || "JQ".equals(code)) {
            return 1;
        }
        if ("ZS".equals(code)) {
            return 2;
        }
        if ("MS".equals(code)) {
            return 3;
        }
        if ("GW".equals(code)) {
            return 4;
        }
        if ("YL".equals(code)) {
            return 5;
        }
        return 0;
    }

    static Object list(Req r) {
        Double lon = null;
        Double lat = null;
        if (r.has("lon") || r.has("lat")) {
            lon = Util.parseDouble(r.get("lon"));
            lat = Util.parseDouble(r.get("lat"));
            if (lon == null || lat == null) {
                JSONObject env = Util.fail("HOTSPOT_FAIL", "坐标不正确");
                Util.data(env).put("ahotList", new JSONArray());
                return env;
            }
        }
        Integer type = r.has("type") ? r.intOr("type", -1) : null;
        Integer foodType = r.has("foodType") ? r.intOr("foodType", -1) : null;
        long area = r.has("areaId") ? r.intOr("areaId", 81) : 81;
        String tag = r.str("tagId");
        String name = r.str("hotspotName").toLowerCase();

        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject h : Store.hotspots.values()) {
            String code = h.getString("type");
            if (type != null && typeNumber(code) != type) {
                continue;
            }
            if (foodType != null && "MS".equals(code) && h.getIntValue("foodType") != foodType) {
                continue;
            }
            if (area != 81 && area != 0 && h.getLongValue("areaId") != area) {
                continue;
            }
            if (!tag.isEmpty() && !tag.equals("0") && !("," + h.getString("tagIds") + ",").contains("," + tag + ",")) {
                continue;
            }
            if (!name.isEmpty() && !h.getString("name").toLowerCase().contains(name)) {
                continue;
            }
            if (lon != null && (h.get("lat") == null || h.get("lng") == null)) {
                continue;
            }
            hits.add(h);
        }

        final Map<Long, Double> dist = new java.util.HashMap<Long, Double>();
        if (lon != null) {
            for (JSONObject h : hits) {
                dist.put(h.getLong("id"), Util.distance(lat, lon, h.getDoubleValue("lat"), h.getDoubleValue("lng")));
            }
            Collections.sort(hits, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(dist.get(a.getLong("id")), dist.get(b.getLong("id")));
                }
            });
        }

        JSONArray rows = new JSONArray();
        for (JSONObject h : Util.page(hits, r, "num")) {
            JSONObject row = Util.obj();
            long id = h.getLongValue("id");
            row.put("id", id);
            row.put("hotspotId", id);
            row.put("name", h.getString("name"));
            row.put("address", h.getString("address"));
            row.put("type", h.getString("type"));
            row.put("pic", h.getString("pic"));
            row.put("thumbPic", h.getString("thumbImg"));
            row.put("intro", h.getString("intro"));
            row.put("price", h.getString("price"));
            if (h.get("lat") != null) {
                row.put("lag", h.getString("lat"));
                row.put("lng", h.getString("lng"));
            }
            if (lon != null) {
                row.put("distance", String.valueOf(Math.round(dist.get(id))));
            }
            row.put("areaId", h.getLongValue("areaId"));
            row.put("tagIds", h.getString("tagIds"));
            row.put("foodType", h.getIntValue("foodType"));
            row.put("isPub", "0");
            row.put("selected", false);
            rows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "成功!");
        Util.data(env).put("ahotList", rows);
        return env;
    }

    static Object view(Req r) {
        Long id = r.longOrNull("hotId");
        JSONObject h = id == null ? null : Store.hotspots.get(id);
        if (h == null) {
            JSONObject env = Util.fail("HOTSPOT_FAIL", "不存在");
            Util.data(env).put("imgList", new JSONArray());
            Util.data(env).put("hotspot", Util.obj());
            return env;
        }
        JSONArray imgs = new JSONArray();
        int n = 0;
        for (Object p : h.getJSONArray("imgList")) {
            JSONObject img = Util.obj();
            img.put("bigImg", p);
            img.put("name", h.getString("name") + " " + (++n));
            imgs.add(img);
        }
        JSONObject o = Util.obj();
        o.put("id", h.getLongValue("id"));
        o.put("name", h.getString("name"));
        o.put("type", h.getString("type"));
        o.put("address", h.getString("address"));
        o.put("linkTel", h.getString("linkTel"));
        o.put("openTime", h.getString("openTime"));
        o.put("avg_score", h.getString("avg_score"));
        o.put("trafficGuide", h.getString("trafficGuide"));
        o.put("content", h.getString("content"));
        o.put("intro", h.getString("intro"));
        o.put("car_park", h.getString("car_park"));
        o.put("price", h.getString("price"));
        o.put("pic", h.getString("pic"));
        o.put("thumbImg", h.getString("thumbImg"));
        if (h.get("lat") != null) {
            o.put("lag", h.getString("lat"));
            o.put("lng", h.getString("lng"));
            o.put("lagoff", h.getString("lat"));
            o.put("lngoff", h.getString("lng"));
        } else {
            o.put("lag", "");
            o.put("lng", "");
            o.put("lagoff", "");
            o.put("lngoff", "");
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("imgList", imgs);
        Util.data(env).put("hotspot", o);
        return env;
    }

    // ---- favourites ----

    static Object saveFav(Req r) {
        Long memberId = Util.parseLong(r.str("Id"));
        if (memberId == null || !Store.members.containsKey(memberId)) {
            return Util.fail("SAVE_FAV_FAIL", "请先登录");
        }
        Long target = r.longOrNull("targetId");
        JSONObject h = target == null ? null : Store.hotspots.get(target);
        if (h == null) {
            return Util.fail("SAVE_FAV_FAIL", "收藏对象不存在");
        }
        for (JSONObject f : Store.favourites.values()) {
            if (f.getLongValue("memberId") == memberId && f.getLongValue("targetId") == target) {
                return Util.envelope("fail", "-1", "SAVE_FAV_FAIL", "已收藏，");
            }
        }
        JSONObject f = Util.obj();
        long id = Store.nextId("fav");
        f.put("id", id);
        f.put("memberId", memberId);
        f.put("targetId", target);
        f.put("hotType", typeNumber(h.getString("type")));
        f.put("createDate", Util.now());
        Store.favourites.put(id, f);
        return Util.ok("SAVE_FAV_SUCCESS", "收藏成功");
    }

    /** A member's favourites of one hotType, newest first. */
    static Object favList(Req r) {
        Long memberId = r.longOrNull("id");
        Integer hotType = r.has("hotType") ? r.intOr("hotType", -1) : null;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject f : Store.favourites.values()) {
            if (memberId != null && f.getLongValue("memberId") == memberId
                    && (hotType == null || f.getIntValue("hotType") == hotType)
                    && Store.hotspots.containsKey(f.getLong("targetId"))) {
                mine.add(f);
            }
        }
        Collections.reverse(mine); // ids grow with time
        JSONArray rows = new JSONArray();
        for (JSONObject f : mine) {
            JSONObject h = Store.hotspots.get(f.getLong("targetId"));
            JSONObject hs = Util.obj();
            hs.put("id", h.getLongValue("id"));
            hs.put("hotspotName", h.getString("name"));
            hs.put("thumbImg", h.getString("thumbImg"));
            JSONObject row = Util.obj();
            row.put("id", f.getLongValue("id"));
            row.put("targetId", f.getLongValue("targetId"));
            row.put("hotType", f.getIntValue("hotType"));
            row.put("createDate", f.getString("createDate"));
            row.put("hotspot", hs);
            rows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("favList", rows);
        return env;
    }

    static Object delFav(Req r) {
        Long memberId = r.longOrNull("id");
        Long favId = r.longOrNull("favId");
        JSONObject f = favId == null ? null : Store.favourites.get(favId);
        if (f == null || memberId == null || f.getLongValue("memberId") != memberId) {
            return Util.fail("DEL_FAV_FAIL", "收藏不存在");
        }
        Store.favourites.remove(favId);
        return Util.ok("DEL_FAV_SUCCESS", "删除成功");
    }
}
