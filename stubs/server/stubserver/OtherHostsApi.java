/*
 * Local replacement of the app's server (for tests and the launcher): the other hosts' APIs (api.md §6)
 * — scenery list/detail/products with the Base64 "return" payload, tour packages, the hotel detail,
 * and the order service (fruits-service). Their answers are not in the main envelope. Also the hotel and
 * homestay lists of the main host (hotel!hotelList, hotel!homestayList), drawn from the ZS hotspots.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
        m.put(StubServer.V2 + "hotel!hotelList.action", r -> lodgingList(r, false));
        m.put(StubServer.V2 + "hotel!homestayList.action", r -> lodgingList(r, true));
        m.put("/fruits-service/app/initApp", OtherHostsApi::initApp);
        prefix.put("/fruits-service/hzlw/user/queryOrder/", OtherHostsApi::queryOrder);
        prefix.put("/fruits-service/hzlw/user/saveOrder/", OtherHostsApi::saveOrder);
        for (String call : new String[]{"cancelOrder", "refundOrder", "payOrder"}) {
            prefix.put("/fruits-service/hzlw/user/" + call + "/", r -> changeOrder(r, call));
        }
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

    /** A hotel's Qunar record, with name, contacts and place from its ZS hotspot (same id). */
    static Object hotelDetail(Req r) {
        JSONObject h = Store.hotels.get(r.str("hotelId"));
        JSONObject out = Util.obj();
        JSONArray list = new JSONArray();
        if (h != null) {
            JSONObject spot = Store.hotspots.get(Util.parseLong(h.getString("id")));
            JSONObject copy = h.clone();
            copy.remove("id");
            copy.remove("lodging");
            copy.remove("hotelType");
            copy.put("name", spot.getString("name"));
            copy.put("address", spot.getString("address"));
            copy.put("phone", spot.getString("linkTel"));
            copy.put("baiduLat", spot.getString("lat"));
            copy.put("baiduLon", spot.getString("lng"));
            copy.put("hotelPrice", minCost(h));
            list.add(copy);
        }
        out.put("resultCode", h == null ? "FAIL" : "SUCCESS");
        out.put("qunarHotel", list);
        return out;
    }

    /** Lowest first-night cost of a hotel's rate plans, "0" when it has none. */
    static String minCost(JSONObject hotel) {
        BigDecimal min = null;
        for (Object room : hotel.getJSONArray("roomsMap")) {
            for (Object plan : ((JSONObject) room).getJSONArray("ratePlans")) {
                BigDecimal cost = ((JSONObject) plan).getJSONArray("nightlyRates").getJSONObject(0).getBigDecimal("cost");
                min = min == null || cost.compareTo(min) < 0 ? cost : min;
            }
        }
        return min == null ? "0" : min.stripTrailingZeros().toPlainString();
    }

    /**
     * hotel!hotelList / hotel!homestayList: the ZS hotspots with a hotel record of that lodging kind.
     * name (substring), distraval (district name), hotelType ("1".."5", or a list such as "4,5"); ""
     * means any. priceSort "asc" lists the lowest price first, anything else the highest. Paged by
     * page and num.
     */
    static Object lodgingList(Req r, boolean homestay) {
        String name = r.str("name").toLowerCase();
        String district = r.str("distraval");
        List<String> types = Arrays.asList(r.str("hotelType").split(","));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject h : Store.hotspots.values()) {
            JSONObject hotel = Store.hotels.get(h.getString("id"));
            if (hotel == null || !"ZS".equals(h.getString("type"))
                    || homestay != "homestay".equals(hotel.getString("lodging"))) {
                continue;
            }
            if (!name.isEmpty() && !h.getString("name").toLowerCase().contains(name)) {
                continue;
            }
            if (!district.isEmpty() && !district.equals(areaName(h.getLongValue("areaId")))) {
                continue;
            }
            if (r.has("hotelType") && !types.contains(hotel.getString("hotelType"))) {
                continue;
            }
            hits.add(h);
        }
        final int order = "asc".equals(r.str("priceSort")) ? 1 : -1;
        Collections.sort(hits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return order * new BigDecimal(minCost(Store.hotels.get(a.getString("id"))))
                        .compareTo(new BigDecimal(minCost(Store.hotels.get(b.getString("id")))));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject h : Util.page(hits, r, "num")) {
            JSONObject hotel = Store.hotels.get(h.getString("id"));
            JSONArray images = hotel.getJSONArray("hotelImage");
            JSONObject row = Util.obj();
            row.put("id", h.getString("id"));
            row.put("name", h.getString("name"));
            row.put("address", h.getString("address"));
            row.put("price", h.getString("price"));
            row.put("hotelPrice", minCost(hotel));
            row.put("thumbNailId", images.isEmpty() ? "" : images.getString(0));
            row.put("starRate", hotel.getString("starRate"));
            rows.add(row);
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("hotelList", rows);
        return env;
    }

    private static String areaName(long areaId) {
        for (Object o : Store.areas) {
            if (((JSONObject) o).getLongValue("id") == areaId) {
                return ((JSONObject) o).getString("name");
            }
        }
        return "";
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
            rows.add(orderRow(o));
        }
        out.put("result", "success");
        out.put("data", rows);
        return out;
    }

    /**
     * /saveOrder/{loginToken}/{uid}: a new unpaid order of that member, as the order forms send it.
     * kind "tour" (productId = package id), "scenery" (productName = a ticket product's name) or
     * "hotel" (productId = hotel id, roomTypeId, productName = the rate plan's); num, playTime (the
     * date), linkMan, linkPhone. Prices come from the seed data. Answers {result, message, data: Order}.
     */
    static Object saveOrder(Req r) {
        String[] seg = r.path.substring("/fruits-service/hzlw/user/saveOrder/".length()).split("/");
        Long uid = seg.length > 1 ? Util.parseLong(seg[1]) : null;
        String kind = r.str("kind");
        int num = r.intOr("num", 0);
        String name = null;
        BigDecimal price = null;
        if (kind.equals("tour")) {
            for (JSONObject p : Store.tourPackages) {
                if (p.getString("id").equals(r.str("productId"))) {
                    name = p.getString("aroundName");
                    price = p.getBigDecimal("price");
                }
            }
        } else if (kind.equals("scenery")) {
            for (JSONObject s : Store.sceneries.values()) {
                for (Object o : s.getJSONArray("products")) {
                    if (((JSONObject) o).getString("productName").equals(r.str("productName"))) {
                        name = r.str("productName");
                        price = ((JSONObject) o).getBigDecimal("price").movePointLeft(2);
                    }
                }
            }
        } else if (kind.equals("hotel") && Store.hotels.containsKey(r.str("productId"))) {
            for (Object room : Store.hotels.get(r.str("productId")).getJSONArray("roomsMap")) {
                for (Object o : ((JSONObject) room).getJSONArray("ratePlans")) {
                    JSONObject plan = (JSONObject) o;
                    if (((JSONObject) room).getString("roomTypeId").equals(r.str("roomTypeId"))
                            && plan.getString("productName").equals(r.str("productName"))) {
                        name = Store.hotspots.get(Util.parseLong(r.str("productId"))).getString("name") + " "
                                + plan.getString("productName");
                        price = plan.getJSONArray("nightlyRates").getJSONObject(0).getBigDecimal("cost");
                    }
                }
            }
        }
        String fault = seg[0].isEmpty() ? "订单服务未初始化" : uid == null || !Store.members.containsKey(uid) ? "请先登录"
                : name == null ? "产品不存在" : num < 1 ? "数量不正确" : Util.parseDate(r.str("playTime")) == null ? "请选择日期"
                : r.str("linkMan").isEmpty() || r.str("linkPhone").isEmpty() ? "请填写联系人" : null;
        JSONObject out = Util.obj();
        if (fault != null) {
            out.put("result", "fail");
            out.put("message", fault);
            out.put("data", Util.obj());
            return out;
        }
        JSONObject o = Util.obj();
        for (String f : ORDER_FIELDS) {
            o.put(f, "");
        }
        boolean hotel = kind.equals("hotel");
        o.put("memberId", String.valueOf(uid));
        o.put("kind", kind);
        o.put("productName", name);
        o.put("price", price.stripTrailingZeros().toPlainString());
        o.put("totalCost", price.multiply(BigDecimal.valueOf(num)).stripTrailingZeros().toPlainString());
        o.put("creatTime", Util.now());
        o.put("linkMan", r.str("linkMan"));
        o.put("linkPhone", r.str("linkPhone"));
        o.put(hotel ? "numberOfRooms" : "num", String.valueOf(num));
        o.put(hotel ? "arrivalDate" : "playTime", r.str("playTime"));
        o.put(hotel ? "orderStatus" : "status", "1");
        Store.addOrder(o);
        if (hotel) {
            o.put("affiliateConfirmationId", "QH" + r.str("productId") + "-" + o.getString("orderID").substring(2));
        }
        out.put("result", "success");
        out.put("message", "下单成功，请到我的订单中查看");
        out.put("data", orderRow(o));
        return out;
    }

    /**
     * /cancelOrder, /refundOrder, /payOrder /{loginToken}/{uid}?orderID=: acts on that member's own
     * order only. cancelOrder closes an unpaid one ("0"/"1" → "3"), refundOrder asks a refund for a
     * paid one ("2"/"5" → "4"); payOrder is the payment stand-in: it answers unpaid and changes nothing
     * (StubServer.markOrderPaid is the tests' way to pay). Answers {result, message, data: Order}.
     */
    static Object changeOrder(Req r, String call) {
        String[] seg = r.path.substring(("/fruits-service/hzlw/user/" + call + "/").length()).split("/");
        JSONObject o = Store.orders.get(r.str("orderID"));
        String field = o != null && "hotel".equals(o.getString("kind")) ? "orderStatus" : "status";
        String now = o == null ? "" : o.getString(field);
        boolean cancel = call.equals("cancelOrder");
        String fault = seg[0].isEmpty() ? "订单服务未初始化"
                : o == null || seg.length < 2 || !seg[1].equals(o.getString("memberId")) ? "订单不存在"
                : call.equals("payOrder") ? "支付未完成，订单仍未支付"
                : cancel && !now.equals("0") && !now.equals("1") ? "订单不能取消"
                : !cancel && !now.equals("2") && !now.equals("5") ? "订单不能退款" : null;
        if (fault == null) {
            o.put(field, cancel ? "3" : "4");
        }
        JSONObject out = Util.obj();
        out.put("result", fault == null ? "success" : "fail");
        out.put("message", fault != null ? fault : cancel ? "订单已取消" : "退款申请已提交");
        out.put("data", o == null ? Util.obj() : orderRow(o));
        return out;
    }

    /** An order as the app reads it: the twelve fields, all strings. */
    private static JSONObject orderRow(JSONObject o) {
        JSONObject row = Util.obj();
        for (String f : ORDER_FIELDS) {
            row.put(f, Util.str(o.get(f)));
        }
        return row;
    }
}
