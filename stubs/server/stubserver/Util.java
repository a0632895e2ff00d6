/*
 * Local replacement of the app's server (for tests and the launcher): shared helpers.
 * Envelope of the main host (api.md §3), paging (§3 "Paging"), dates in and out, numbers.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Util {
    private Util() {
    }

    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Date formats the app sends (api.md §3 "Dates in"). */
    private static final DateTimeFormatter[] IN_TIME = {
            DateTimeFormatter.ofPattern("uuuuMMddHHmmss").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-ddHH:mm:ss").withResolverStyle(ResolverStyle.STRICT),
    };
    private static final DateTimeFormatter[] IN_DAY = {
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT),
    };

    // ---- main-host envelope ----

    /** {"result":"success","data":{"result":"1","resultCode":code,"message":message}} */
    static JSONObject ok(String code, String message) {
        return envelope("success", "1", code, message);
    }

    /** {"result":"fail","data":{"result":"0","resultCode":code,"message":message}} */
    static JSONObject fail(String code, String message) {
        return envelope("fail", "0", code, message);
    }

    static JSONObject envelope(String result, String dataResult, String code, String message) {
        JSONObject data = obj();
        data.put("result", dataResult);
        data.put("resultCode", code);
        data.put("message", message);
        JSONObject env = obj();
        env.put("result", result);
        env.put("data", data);
        return env;
    }

    /** The "data" object of an envelope, to add the payload to. */
    static JSONObject data(JSONObject env) {
        return env.getJSONObject("data");
    }

    static JSONObject obj() {
        return new JSONObject(true);
    }

    // ---- paging (api.md §3) ----

    /**
     * 0-based {@code page} with the first size key present as page size; without {@code page} the size
     * key alone caps the list; with neither, every row. A page past the end is empty.
     */
    static <T> List<T> page(List<T> all, Req r, String... sizeKeys) {
        Integer size = null;
        for (String k : sizeKeys) {
            if (r.has(k)) {
                size = r.intOr(k, 10);
                break;
            }
        }
        if (r.has("page")) {
            int page = r.intOr("page", 0);
            int n = size == null ? 10 : size;
            return slice(all, (long) page * n, n);
        }
        if (size != null) {
            return slice(all, 0, size);
        }
        return all;
    }

    static <T> List<T> slice(List<T> all, long from, int n) {
        if (from < 0 || n <= 0 || from >= all.size()) {
            return Collections.emptyList();
        }
        int f = (int) from;
        return new ArrayList<T>(all.subList(f, Math.min(all.size(), f + n)));
    }

    static JSONArray array(List<?> rows) {
        JSONArray a = new JSONArray();
        a.addAll(rows);
        return a;
    }

    // ---- dates ----

    static String now() {
        return LocalDateTime.now().format(OUT);
    }

    /** Parses any of the app's date forms; null when none fits. */
    static LocalDateTime parseDate(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        for (DateTimeFormatter f : IN_TIME) {
            try {
                return LocalDateTime.parse(s, f);
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        for (DateTimeFormatter f : IN_DAY) {
            try {
                return LocalDate.parse(s, f).atStartOfDay();
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    // ---- numbers ----

    static Long parseLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double parseDouble(String s) {
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
