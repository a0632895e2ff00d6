/*
 * Local replacement of the app's server (for tests and the launcher): travel lines (api.md §5.3) —
 * curated lines and members' itineraries with their day lines — and members' strategies (§5.4),
 * including the photo upload on pub-web.tourapp.example.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TravelLineApi {
    private TravelLineApi() {
    }

    private static final int MAX_DAYS = 366;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(StubServer.V2 + "travel_line!lineList.action", TravelLineApi::lineList);
        m.put(StubServer.V2 + "travel_line!viewLine1.action", TravelLineApi::viewLine);
        m.put(StubServer.V2 + "travel_line!saveOrUpdate.action", TravelLineApi::create);
        m.put(StubServer.V2 + "travel_line!saveOrDeleteDayDetail.action", TravelLineApi::dayDetail);
        m.put(StubServer.V2 + "travel_line!delete.action", TravelLineApi::delete);
        m.put("/app-web-new/api/v2/travel_line!strageImgListUpload.action", TravelLineApi::upload);
        m.put(StubServer.V2 + "travel_line!saveStrage.action", TravelLineApi::saveStrage);
        m.put(StubServer.V2 + "travel_line!queryMyStrage.action", TravelLineApi::queryMyStrage);
        m.put(StubServer.V2 + "travel_line!strageDetail.action", TravelLineApi::strageDetail);
        m.put(StubServer.V2 + "travel_line!deleteStrage.action", TravelLineApi::deleteStrage);
    }

    private static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            int c = b.getString("createDate").compareTo(a.getString("createDate"));
            return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
        }
    };

    // ---- travel lines ----

    /** With memberId (even empty): that member's itineraries, newest first; else the curated lines. */
    static Object lineList(Req r) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        if (r.get("memberId") != null) {
            Long mid = r.longOrNull("memberId");
            for (JSONObject l : Store.lines.values()) {
                if (mid != null && l.getLongValue("memberId") == mid) {
                    all.add(l);
                }
            }
            Collections.sort(all, NEWEST_FIRST);
        } else {
            for (JSONObject l : Store.lines.values()) {
                if (l.getLongValue("memberId") == 0) {
                    all.add(l);
                }
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject l : Util.page(all, r, "num")) {
            JSONObject row = Util.obj();
            row.put("id", l.getLongValue("id"));
            row.put("lineName", l.getString("lineName"));
            row.put("pic", pic(l));
            row.put("thumbImg", thumb(l));
            row.put("createDate", l.getString("createDate"));
            row.put("beginDate", l.getString("beginDate"));
            row.put("endDate", l.getString("endDate"));
            rows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("travelLineList", rows);
        return env;
    }

    /** Curated lines carry their own images; an itinerary shows its first spot's image, or the default. */
    private static String thumb(JSONObject l) {
        if (l.getString("thumbImg") != null) {
            return l.getString("thumbImg");
        }
        for (Object d : l.getJSONArray("days")) {
            for (Object id : ((JSONObject) d).getJSONArray("hotspotIds")) {
                JSONObject h = Store.hotspots.get(((Number) id).longValue());
                if (h != null) {
                    return h.getString("thumbImg");
                }
            }
        }
        return Store.defaultImage("lineThumb");
    }

    private static String pic(JSONObject l) {
        return l.getString("pic") != null ? l.getString("pic") : thumb(l);
    }

    static Object viewLine(Req r) {
        Long id = r.longOrNull("id");
        JSONObject l = id == null ? null : Store.lines.get(id);
        if (l == null) {
            JSONObject env = Util.fail("LINE_FAIL", "行程不存在");
            Util.data(env).put("travelLine", Util.obj());
            return env;
        }
        JSONArray dayList = new JSONArray();
        for (Object o : l.getJSONArray("days")) {
            JSONObject d = (JSONObject) o;
            JSONArray items = new JSONArray();
            for (Object hid : d.getJSONArray("hotspotIds")) {
                JSONObject h = Store.hotspots.get(((Number) hid).longValue());
                if (h == null) {
                    continue;
                }
                JSONObject it = Util.obj();
                it.put("id", h.getLongValue("id")); // the spot's own id (what the route editor sends back)
                it.put("hotspotId", h.getString("id"));
                it.put("hotspotName", h.getString("name"));
                it.put("name", h.getString("name"));
                it.put("hotspotIntro", h.getString("intro"));
                it.put("hotspotThumbImg", h.getString("thumbImg"));
                it.put("pic", h.getString("pic"));
                it.put("address", h.getString("address"));
                items.add(it);
            }
            JSONObject day = Util.obj();
            day.put("id", d.getLongValue("id"));
            day.put("dayOrder", d.getIntValue("dayOrder"));
            day.put("ahotspotDayDetails", items);
            dayList.add(day);
        }
        JSONObject t = Util.obj();
        t.put("id", l.getLongValue("id"));
        t.put("lineName", l.getString("lineName"));
        t.put("lineDes", Util.str(l.getString("lineDes")));
        t.put("pic", pic(l));
        t.put("thumbImg", thumb(l));
        t.put("beginDate", l.getString("beginDate"));
        t.put("endDate", l.getString("endDate"));
        t.put("createDate", l.getString("createDate"));
        t.put("tags", Util.str(l.getString("tags")));
        t.put("dayMapList", dayList);
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("travelLine", t);
        return env;
    }

    /** Creates a member itinerary with one day line per calendar day, begin to end inclusive. */
    static Object create(Req r) {
        Long mid = r.longOrNull("memberId");
        if (!r.has("memberId")) {
            return Util.fail("SAVE_FAIL", "请先登录");
        }
        if (mid == null || !Store.members.containsKey(mid)) {
            return Util.fail("SAVE_FAIL", "用户不存在");
        }
        if (!r.has("name")) {
            return Util.fail("SAVE_FAIL", "请填写行程名称");
        }
        LocalDateTime begin = Util.parseDate(r.get("beginDate"));
        LocalDateTime end = Util.parseDate(r.get("endDate"));
        if (begin == null || end == null) {
            return Util.fail("SAVE_FAIL", "日期格式不正确");
        }
        long span = ChronoUnit.DAYS.between(begin.toLocalDate(), end.toLocalDate());
        if (span < 0) {
            return Util.fail("SAVE_FAIL", "结束日期不能早于开始日期");
        }
        if (span >= MAX_DAYS) {
            return Util.fail("SAVE_FAIL", "行程天数过多");
        }
        JSONObject l = Util.obj();
        long id = Store.nextId("line");
        l.put("id", id);
        l.put("memberId", mid);
        l.put("lineName", r.str("name"));
        l.put("lineDes", "");
        l.put("beginDate", begin.toLocalDate().atStartOfDay().format(Util.OUT));
        l.put("endDate", end.toLocalDate().atStartOfDay().format(Util.OUT));
        l.put("createDate", Util.now());
        l.put("tags", r.str("tagStr"));
        l.put("days", new JSONArray());
        Store.lines.put(id, l);
        JSONArray dayRows = new JSONArray();
        for (long i = 0; i <= span; i++) {
            JSONObject d = Store.addDay(l, null);
            JSONObject row = Util.obj();
            row.put("id", d.getLongValue("id"));
            row.put("dayOrder", d.getIntValue("dayOrder"));
            dayRows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "创建成功");
        JSONObject tl = Util.obj();
        tl.put("id", id);
        Util.data(env).put("travelLine", tl);
        Util.data(env).put("hotspotDaylineList", dayRows);
        return env;
    }

    /** Replaces a day's spots (hotspotIdStr) or removes one spot (hotspotId). Member itineraries only. */
    static Object dayDetail(Req r) {
        Long dayId = r.longOrNull("dayLineId");
        JSONObject d = dayId == null ? null : Store.days.get(dayId);
        JSONObject line = d == null ? null : Store.lines.get(d.getLong("lineId"));
        if (line == null) {
            return Util.fail("SAVE_FAIL", "行程日不存在");
        }
        if (line.getLongValue("memberId") == 0) {
            return Util.fail("SAVE_FAIL", "推荐线路不能修改");
        }
        if (r.get("hotspotIdStr") != null) {
            Set<Long> ids = new LinkedHashSet<Long>();
            for (String s : r.get("hotspotIdStr").split(",")) {
                Long hid = Util.parseLong(s);
                if (hid != null && Store.hotspots.containsKey(hid)) {
                    ids.add(hid);
                }
            }
            d.put("hotspotIds", new JSONArray(new ArrayList<Object>(ids)));
            return Util.ok("SUCCESS", "保存成功");
        }
        if (r.get("hotspotId") != null) {
            Long hid = r.longOrNull("hotspotId");
            JSONArray ids = d.getJSONArray("hotspotIds");
            for (int i = 0; i < ids.size(); i++) {
                if (hid != null && ((Number) ids.get(i)).longValue() == hid) {
                    ids.remove(i);
                    return Util.ok("SUCCESS", "删除成功");
                }
            }
            return Util.fail("SAVE_FAIL", "该景点不在行程中");
        }
        return Util.fail("SAVE_FAIL", "缺少景点参数");
    }

    static Object delete(Req r) {
        Long id = r.longOrNull("id");
        JSONObject l = id == null ? null : Store.lines.get(id);
        if (l == null) {
            return Util.fail("DELETE_FAIL", "行程不存在");
        }
        if (l.getLongValue("memberId") == 0) {
            return Util.fail("DELETE_FAIL", "推荐线路不能删除");
        }
        Store.removeLine(id);
        return Util.ok("SUCCESS", "删除成功");
    }

    // ---- strategies ----

    /** Stores the photos (parts "upImg", in order) under a newly allocated strategy id. */
    static Object upload(Req r) {
        long id = Store.nextId("strage");
        JSONArray paths = new JSONArray();
        JSONArray list = new JSONArray();
        int n = 0;
        for (Req.Part p : r.files("upImg")) {
            String path = "upload/strage/" + id + "/" + (++n) + ".jpg";
            Images.putUpload(path, p.bytes);
            paths.add(path);
            JSONObject img = Util.obj();
            img.put("midImg", path);
            list.add(img);
        }
        Store.pendingUploads.put(id, paths);
        JSONObject env = Util.ok("SUCCESS", "上传成功");
        Util.data(env).put("id", id);
        Util.data(env).put("imgList", list);
        return env;
    }

    static Object saveStrage(Req r) {
        Long mid = r.longOrNull("memberId");
        if (mid == null || !Store.members.containsKey(mid)) {
            return Util.fail("FAIL", "用户不存在，请先登录");
        }
        LocalDateTime begin = Util.parseDate(r.get("beginDate"));
        LocalDateTime end = Util.parseDate(r.get("endDate"));
        if (begin == null || end == null) {
            return Util.fail("FAIL", "日期格式不正确");
        }
        if (end.toLocalDate().isBefore(begin.toLocalDate())) {
            return Util.fail("FAIL", "结束日期不能早于开始日期");
        }
        String type = r.str("strageType");
        if (!type.matches("[1-5]")) {
            return Util.fail("FAIL", "请选择攻略类型");
        }
        Long id = r.longOrNull("id");
        JSONObject s = id == null ? null : Store.strategies.get(id);
        if (s != null && s.getLongValue("memberId") != mid) {
            s = null; // someone else's: save as a new one
        }
        if (s == null) {
            s = Util.obj();
            if (id == null || !Store.pendingUploads.containsKey(id)) {
                id = Store.nextId("strage");
            }
            JSONArray imgs = Store.pendingUploads.remove(id);
            s.put("id", id);
            s.put("memberId", mid);
            s.put("midImgs", imgs == null ? new JSONArray() : imgs);
            Store.strategies.put(id, s);
        }
        JSONArray imgs = s.getJSONArray("midImgs");
        String first = imgs.isEmpty() ? Store.defaultImage("strageThumb") : imgs.getString(0);
        s.put("lineName", r.str("title"));
        s.put("beginDate", begin.format(Util.OUT));
        s.put("endDate", end.format(Util.OUT));
        s.put("strageType", type);
        s.put("isPub", r.str("isPub"));
        s.put("intro", Util.str(r.get("intro")));
        s.put("isChecked", "1");
        s.put("pic", first);
        s.put("thumbImg", first);
        s.put("createDate", Util.now());
        return Util.ok("SUCCESS", "保存成功");
    }

    static Object queryMyStrage(Req r) {
        Long mid = r.longOrNull("memberId");
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject s : Store.strategies.values()) {
            if (mid != null && s.getLongValue("memberId") == mid) {
                mine.add(s);
            }
        }
        Collections.sort(mine, NEWEST_FIRST);
        JSONArray rows = new JSONArray();
        for (JSONObject s : Util.page(mine, r, "num")) {
            JSONObject row = Util.obj();
            row.put("id", s.getLongValue("id"));
            row.put("lineName", s.getString("lineName"));
            row.put("thumbImg", s.getString("thumbImg"));
            row.put("pic", s.getString("pic"));
            row.put("strageType", s.getString("strageType"));
            row.put("isChecked", s.getString("isChecked"));
            row.put("beginDate", s.getString("beginDate"));
            row.put("endDate", s.getString("endDate"));
            row.put("createDate", s.getString("createDate"));
            rows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("strageList", rows);
        return env;
    }

    static Object strageDetail(Req r) {
        Long id = r.longOrNull("id");
        JSONObject s = id == null ? null : Store.strategies.get(id);
        if (s == null) {
            JSONObject env = Util.fail("FAIL", "攻略不存在");
            Util.data(env).put("strage", Util.obj());
            return env;
        }
        JSONObject o = Util.obj();
        o.put("id", s.getLongValue("id"));
        o.put("lineName", s.getString("lineName"));
        o.put("strageType", s.getString("strageType"));
        o.put("pic", s.getString("pic"));
        o.put("thumbImg", s.getString("thumbImg"));
        o.put("beginDate", s.getString("beginDate"));
        o.put("endDate", s.getString("endDate"));
        o.put("createDate", s.getString("createDate"));
        o.put("intro", s.getString("intro"));
        o.put("isPub", s.getString("isPub"));
        o.put("isChecked", s.getString("isChecked"));
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("strage", o);
        return env;
    }

    static Object deleteStrage(Req r) {
        Long id = r.longOrNull("id");
        if (id == null || Store.strategies.remove(id) == null) {
            return Util.fail("FAIL", "攻略不存在");
        }
        return Util.ok("SUCCESS", "删除成功");
    }
}
