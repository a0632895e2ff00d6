/*
 * Local replacement of the app's server (for tests and the launcher): content endpoints of api.md
 * §5.1 and §5.8 — channels with their docs, the gallery, seasonal topics, articles (news "01",
 * 大话杭州 "02"), recommended apps, consult points, areas, tags, weather.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ContentApi {
    private ContentApi() {
    }

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(StubServer.V2 + "channel!childChannel.action", ContentApi::childChannel);
        m.put(StubServer.V2 + "img!queryImgList.action", ContentApi::queryImgList);
        m.put(StubServer.V2 + "topic!getOne.action", ContentApi::topic);
        m.put(StubServer.V2 + "trends!trendsList.action", ContentApi::trendsList);
        m.put(StubServer.V2 + "trends!trendsDetail.action", ContentApi::trendsDetail);
        m.put(StubServer.V2 + "recommend_app!get.action", ContentApi::recommendApps);
        m.put(StubServer.V2 + "consult_point!get.action", ContentApi::consultPoints);
        m.put(StubServer.V2 + "area!childArea.action", ContentApi::childArea);
        m.put(StubServer.V2 + "tag!tagList.action", ContentApi::tagList);
        m.put("/app/api/v1/weather!getSWAWeather.action", ContentApi::weather);
    }

    /** Direct children of a channel in display order, and the channel's own page. */
    static Object childChannel(Req r) {
        Long id = r.longOrNull("id");
        JSONObject ch = id == null ? null : Store.channels.get(id);
        JSONObject env = ch == null ? Util.fail("CHANNEL_FAIL", "栏目不存在") : Util.ok("SUCCESS", "成功");
        JSONArray list = new JSONArray();
        if (ch != null) {
            for (JSONObject c : Store.channels.values()) {
                if (c.getLongValue("parentId") == id) {
                    JSONObject row = Util.obj();
                    row.put("id", c.getLongValue("id"));
                    row.put("channelName", c.getString("channelName"));
                    row.put("clientIcon", c.getString("clientIcon"));
                    list.add(row);
                }
            }
        }
        JSONObject doc = Util.obj();
        doc.put("id", id == null ? 0 : id);
        doc.put("title", ch == null ? "" : Util.str(ch.getString("title")));
        doc.put("content", ch == null ? "" : Util.str(ch.getString("content")));
        Util.data(env).put("channelList", list);
        Util.data(env).put("doc", doc);
        return env;
    }

    static Object queryImgList(Req r) {
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("imgList", Store.gallery);
        return env;
    }

    /** A seasonal topic: recommended hotspots and curated travel lines (ids 5 spring .. 8 winter). */
    static Object topic(Req r) {
        Long id = r.longOrNull("id");
        JSONObject t = id == null ? null : Store.topics.get(id);
        JSONObject env = t == null ? Util.fail("TOPIC_FAIL", "专题不存在") : Util.ok("SUCCESS", "成功");
        JSONObject topic = Util.obj();
        topic.put("id", id == null ? 0 : id);
        topic.put("name", t == null ? "" : t.getString("name"));
        JSONArray hs = new JSONArray();
        JSONArray ls = new JSONArray();
        if (t != null) {
            for (Object o : t.getJSONArray("hotspots")) {
                JSONObject item = (JSONObject) o;
                JSONObject h = Store.hotspots.get(item.getLong("id"));
                if (h == null) {
                    continue;
                }
                JSONObject row = Util.obj();
                row.put("id", h.getLongValue("id"));
                row.put("hotspotName", h.getString("name"));
                row.put("thumbImg", h.getString("thumbImg"));
                row.put("lineName", Util.str(item.getString("lineName")));
                hs.add(row);
            }
            for (Object o : t.getJSONArray("travelLines")) {
                JSONObject l = Store.lines.get(((Number) o).longValue());
                if (l == null) {
                    continue;
                }
                JSONObject row = Util.obj();
                row.put("id", l.getLongValue("id"));
                row.put("lineName", l.getString("lineName"));
                row.put("thumbImg", l.getString("thumbImg"));
                ls.add(row);
            }
        }
        topic.put("hotspotList", hs);
        topic.put("travelLineList", ls);
        Util.data(env).put("topic", topic);
        return env;
    }

    /** Articles of one category, newest first, paged. */
    static Object trendsList(Req r) {
        String cat;
        if (r.has("typeCode")) {
            cat = r.str("typeCode");
        } else if (r.str("appCode").equals("01") || r.str("appCode").equals("02")) {
            cat = r.str("appCode");
        } else {
            cat = "01";
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject a : Store.articles) {
            if (cat.equals(a.getString("typeCode"))) {
                all.add(a);
            }
        }
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.getString("createDate").compareTo(a.getString("createDate"));
                return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject a : Util.page(all, r, "num", "rows")) {
            rows.add(article(a));
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("trendsList", rows);
        return env;
    }

    static Object trendsDetail(Req r) {
        Long id = r.longOrNull("trendsId");
        JSONObject found = null;
        for (JSONObject a : Store.articles) {
            if (id != null && a.getLongValue("id") == id) {
                found = a;
            }
        }
        JSONObject env = found == null ? Util.fail("TRENDS_FAIL", "文章不存在") : Util.ok("SUCCESS", "成功");
        Util.data(env).put("trends", found == null ? Util.obj() : article(found));
        return env;
    }

    private static JSONObject article(JSONObject a) {
        JSONObject o = Util.obj();
        o.put("id", a.getLongValue("id"));
        o.put("title", a.getString("title"));
        o.put("descript", Util.str(a.getString("descript")));
        o.put("content", Util.str(a.getString("content")));
        o.put("imgPath", a.getString("imgPath"));
        o.put("pic", a.getString("pic"));
        o.put("source", Util.str(a.getString("source")));
        o.put("createDate", a.getString("createDate"));
        o.put("dateStr", a.getString("createDate"));
        return o;
    }

    static Object recommendApps(Req r) {
        String type = r.str("type");
        JSONArray list = new JSONArray();
        for (Object o : Store.apps) {
            JSONObject a = (JSONObject) o;
            if (type.isEmpty() || type.equals(a.getString("type"))) {
                JSONObject row = Util.obj();
                row.put("id", a.getLongValue("id"));
                row.put("name", a.getString("name"));
                row.put("memo", a.getString("memo"));
                row.put("icon", a.getString("icon"));
                row.put("score", a.getString("score"));
                row.put("adloadPath", a.getString("adloadPath"));
                list.add(row);
            }
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("list", list);
        return env;
    }

    static Object consultPoints(Req r) {
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("consultPointList", Store.consultPoints);
        return env;
    }

    /** Children of an area (81 = 杭州: its districts). */
    static Object childArea(Req r) {
        Long id = r.longOrNull("id");
        boolean known = false;
        JSONArray list = new JSONArray();
        for (Object o : Store.areas) {
            JSONObject a = (JSONObject) o;
            if (id != null && a.getLongValue("id") == id) {
                known = true;
            }
            if (id != null && a.getLongValue("parentId") == id) {
                JSONObject row = Util.obj();
                row.put("id", a.getLongValue("id"));
                row.put("name", a.getString("name"));
                list.add(row);
            }
        }
        JSONObject env = known ? Util.ok("SUCCESS", "成功") : Util.fail("AREA_FAIL", "地区不存在");
        Util.data(env).put("areaList", list);
        return env;
    }

    /** Tags of a channel (YULE entertainment, GOUWU shopping); no code: every tag. */
    static Object tagList(Req r) {
        String code = r.str("channelCode");
        JSONArray list = new JSONArray();
        for (Object o : Store.tags) {
            JSONObject t = (JSONObject) o;
            if (code.isEmpty() || code.equals(t.getString("channelCode"))) {
                JSONObject row = Util.obj();
                row.put("id", t.getLongValue("id"));
                row.put("name", t.getString("name"));
                list.add(row);
            }
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("tagList", list);
        return env;
    }

    /**
     * Three days from today. The seed holds one entry per weekday for each city; day 1 is today's
     * weekday entry, days 2 and 3 the following ones.
     */
    static Object weather(Req r) {
        String area = r.has("area") ? r.str("area") : "杭州";
        JSONObject city = Store.weather.getJSONObject(area);
        JSONObject env = city == null ? Util.fail("WEATHER_FAIL", "暂无该地区天气") : Util.ok("SUCCESS", "成功");
        JSONObject data = Util.data(env);
        int today = LocalDate.now().getDayOfWeek().getValue() - 1; // Monday 0
        for (int i = 1; i <= 3; i++) {
            JSONObject d = city == null ? null : city.getJSONArray("week").getJSONObject((today + i - 1) % 7);
            data.put("icon_day_" + i, d == null ? "" : d.getString("icon"));
            data.put("info_day_" + i, d == null ? "" : d.getString("info"));
            data.put("wp_day_" + i, d == null ? "" : d.getString("wp"));
            data.put("temp_day_" + i, d == null ? "" : d.getString("tempDay"));
            data.put("temp_night_" + i, d == null ? "" : d.getString("tempNight"));
        }
        data.put("ssdzs", city == null ? "" : city.getString("ssdzs"));
        return env;
    }
}
