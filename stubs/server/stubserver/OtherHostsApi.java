/*
 * Local replacement of the app's server (for tests and the launcher): the other hosts' APIs (api.md §6)
 * — scenery list/detail/products with the Base64 "return" payload, tour packages, the hotel detail,
 * and the order service (fruits-service). Their answers are not in the main envelope.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OtherHostsApi {
    private OtherHostsApi() {
    }

    /** The twelve order fields the app reads, all strings. */
    private static final String[] ORDER_FIELDS = {"orderID", "status", "productName", "num", "creatTime", "price",
            "playTime", "affiliateConfirmationId", "orderStatus", "numberOfRooms", "arrivalDate", "totalCost"};

    static void routes(Map<String, StubServer.Handler> m, Map<String, StubServer.Handler> prefix) {
        m.put("/travel-web-new/api/v3/distribute!ykApiJson.action", OtherHostsApi::scenery);
        m.put("/tour-web-new/api/v3/distribute!ykApiJson.action", OtherHostsApi::scenery);
        m.put("/travel-web-new/api/v5/travel_around!aroundList.action", OtherHostsApi::tourPackages);
        m.put("/web-new/api/v4/qunar_hotel!queryHotelDetail.action", OtherHostsApi::hotelDetail);
        m.put("/fruits-service/app/initApp", OtherHostsApi::initApp);
        prefix.put("/fruits-service/hzlw/user/queryOrder/", OtherHostsApi::queryOrder);
        prefix.put("/fruits-service/app/findPack/", OtherHostsApi::tourPackages);
    }

    // ---- scenery (typeoperation 1 list, 2 detail, 3 products) ----

    static Object scenery(Req r) {
        String op = r.str("typeoperation");
        if (op.equals("1")) {
            List<JSONObject> all = new ArrayList<JSONObject>(Store.sceneries.values());
            JSONArray rows = new JSONArray();
            for (JSONObject s : Util.page(all, r, "rows")) {
                JSONObject h = Store.hotspots.get(s.getLong("sceneryID"));
                JSONObject row = Util.obj();
                row.put("sceneryID", s.getLongValue("sceneryID"));
                row.put("name", h.getString("name"));
                row.put("address", h.getString("address"));
                row.put("image", s.getString("image"));
                row.put("price", s.getDoubleValue("price"));
                rows.add(row);
            }
            JSONObject out = Util.obj();
            out.put("vacationList", rows);
            return out;
        }
        Long id = r.longOrNull("sceneryID");
        JSONObject s = id == null ? null : Store.sceneries.get(id);
        JSONObject h = id == null ? null : Store.hotspots.get(id);
        JSONObject out = Util.obj();
        JSONObject head = Util.obj();
        head.put("message", s == null || h == null || !(op.equals("2") || op.equals("3")) ? "Fail" : "Success");
        JSONObject payload = Util.obj();
        payload.put("head", head);
        if (s == null || h == null) {
            payload.put("body", op.equals("3") ? new JSONArray() : Util.obj());
        } else if (op.equals("2")) {
            JSONObject body = Util.obj();
            body.put("name", h.getString("name"));
            body.put("address", h.getString("address"));
            body.put("phone", h.getString("linkTel"));
            body.put("special", Util.str(s.getString("special")));
            body.put("traffic", Util.str(s.getString("traffic")));
            body.put("descry", h.getString("intro"));
            body.put("listprice", String.valueOf(Math.round(s.getDoubleValue("price"))));
            body.put("rank", h.getString("avg_score"));
            payload.put("body", body);
            out.put("longitude", h.getString("lng"));
            out.put("latitude", h.getString("lat"));
        } else if (op.equals("3")) {
            JSONArray products = new JSONArray();
            for (Object o : s.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                JSONObject row = Util.obj();
                row.put("productName", p.getString("productName"));
                row.put("price", p.getString("price"));
                products.add(row);
            }
            payload.put("body", products);
        } else {
            payload.put("body", Util.obj());
        }
        String text = JSON.toJSONString(payload, SerializerFeature.DisableCircularReferenceDetect);
        out.put("return", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        return out;
    }

    // ---- tour packages (also the findPack branch of the order service) ----

    static Object tourPackages(Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject p : Util.page(Store.tourPackages, r, "rows", "pageSize")) {
            JSONObject row = Util.obj();
            row.put("id", p.getString("id"));
            row.put("aroundName", p.getString("aroundName"));
            row.put("middleIcon", p.getString("middleIcon"));
            row.put("price", p.getString("price"));
            row.put("intro", p.getString("intro"));
            row.put("description", p.getString("description"));
            rows.add(row);
        }
        JSONObject out = Util.obj();
        out.put("travelAroundList", rows);
        return out;
    }

    // ---- hotel detail ----

    static Object hotelDetail(Req r) {
        JSONObject h = Store.hotels.get(r.str("hotelId"));
        JSONObject out = Util.obj();
        JSONArray list = new JSONArray();
        if (h != null) {
            JSONObject copy = h.clone();
            copy.remove("id");
            list.add(copy);
        }
        out.put("resultCode", h == null ? "FAIL" : "SUCCESS");
        out.put("qunarHotel", list);
        return out;
    }

    // ---- order service ----

    static Object initApp(Req r) {
        JSONObject data = Util.obj();
        data.put("loginToken", UUID.randomUUID().toString().replace("-", ""));
        JSONObject out = Util.obj();
        out.put("result", "success");
        out.put("data", data);
        return out;
    }

    /**
     * /queryOrder/{loginToken}/{uid}: that member's orders, or all for "null"/unknown; page 1-based.
     * With kind (tour, scenery, hotel: the app's order tabs) only orders of that kind.
     */
    static Object queryOrder(Req r) {
        String[] seg = r.path.substring("/fruits-service/hzlw/user/queryOrder/".length()).split("/");
        String token = seg.length > 0 ? seg[0] : "";
        JSONObject out = Util.obj();
        if (token.isEmpty() || seg.length < 2) {
            out.put("result", "fail");
            out.put("data", new JSONArray());
            return out;
        }
        Long uid = Util.parseLong(seg[1]);
        boolean known = uid != null && Store.members.containsKey(uid);
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject o : Store.orders.values()) {
            if ((!known || uid.equals(Util.parseLong(o.getString("memberId"))))
                    && (!r.has("kind") || r.str("kind").equals(o.getString("kind")))) {
                hits.add(o);
            }
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Util.str(b.getString("creatTime")).compareTo(Util.str(a.getString("creatTime")));
            }
        });
        int page = r.intOr("page", 1);
        int size = r.intOr("pageSize", 10);
        JSONArray rows = new JSONArray();
        for (JSONObject o : Util.slice(hits, (long) (page - 1) * size, size)) {
            JSONObject row = Util.obj();
            for (String f : ORDER_FIELDS) {
                row.put(f, Util.str(o.get(f)));
            }
            rows.add(row);
        }
        out.put("result", "success");
        out.put("data", rows);
        return out;
    }
}
