/*
 * Local replacement of the app's server (for tests and the launcher). The app's backend can't be had;
 * this small HTTP server answers every endpoint of shared/api.md from the seed data in
 * stubs/server/data and keeps members, favourites, itineraries, strategies, feedback and orders in
 * memory for the run. All host names of stubs/hosts point at it; it routes by path (api.md §1):
 * a path whose second segment is "api" (and the order service, the POI search) is an API call,
 * anything else under an image prefix is an image file (§8).
 *
 * Public API: start() (once per JVM, 127.0.0.1:80), smsCode(mobile), markOrderPaid(orderId), setDown(down), main.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private StubServer() {
    }

    public static final int PORT = 80;

    /** Path prefixes under which images are served, each mapped onto the one image directory (§8). */
    static final String[] IMAGE_PREFIXES = {"/app/", "/web-new/", "/app-web-new/", "/tour-web/", "/travel-web-new/"};

    /** Main host API, api.md §5. */
    static final String V2 = "/app/api/v2/";

    /** An API endpoint: returns a JSON object (or array) to send. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
    /** Routes with path parameters (order service), matched by prefix. */
    private static final Map<String, Handler> PREFIX_ROUTES = new LinkedHashMap<String, Handler>();

    private static HttpServer server;

    /** Outage stand-in (tests only): while set, every API call answers HTTP 503. */
    private static volatile boolean down;

    /**
     * JVM-wide record of the copy of this class that owns the running server. A test JVM may load this
     * class more than once (Robolectric gives each sandbox its own class loader); every copy then
     * reuses the one server and hands smsCode/markOrderPaid to the copy that holds its state.
     */
    private static final String OWNER_KEY = "stubserver.StubServer.owner";
    private static final String LOCK_KEY = "stubserver.StubServer.lock";

    /** Starts the server once per JVM on 127.0.0.1:80; later calls (from any class loader) reuse it. */
    public static void start() {
        System.getProperties().putIfAbsent(LOCK_KEY, new Object());
        synchronized (System.getProperties().get(LOCK_KEY)) {
            if (server != null || owner() != null) {
                return;
            }
            server = listen();
            System.getProperties().put(OWNER_KEY, StubServer.class);
        }
    }

    private static HttpServer listen() {
        Store.load(dataDir());
        ContentApi.routes(ROUTES);
        HotspotApi.routes(ROUTES);
        TravelLineApi.routes(ROUTES);
        MemberApi.routes(ROUTES);
        OtherHostsApi.routes(ROUTES, PREFIX_ROUTES);
        PoiApi.routes(ROUTES);

        // A strategy's whole HTML travels in one GET (api.md §2); the JDK server caps a request head at
        // 384 KB by default. Raised before the server's config class is first used.
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(4 * 1024 * 1024));
        }
        final HttpServer[] made = new HttpServer[1];
        final IOException[] failed = new IOException[1];
        // Created from a daemon thread so the server's own threads are daemons too and never keep a
        // test JVM or the launcher alive.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer s = HttpServer.create(
                            new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 64);
                    s.createContext("/", StubServer::exchange);
                    s.setExecutor(pool());
                    s.start();
                    made[0] = s;
                } catch (IOException e) {
                    failed[0] = e;
                }
            }
        }, "stub-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (made[0] == null) {
            throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + PORT
                    + " (held by another process?)", failed[0]);
        }
        return made[0];
    }

    /** The copy of this class (another class loader's) that runs the server, or null if it is this one or none. */
    private static Class<?> owner() {
        Object o = System.getProperties().get(OWNER_KEY);
        return o instanceof Class && o != StubServer.class ? (Class<?>) o : null;
    }

    private static Object callOwner(Class<?> owner, String method, String arg) {
        try {
            return owner.getMethod(method, String.class).invoke(null, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stub server: " + method + " on the running server failed", e);
        }
    }

    /** The last SMS code "sent" to this mobile by member!newAuthcode, or null. */
    public static String smsCode(String mobile) {
        Class<?> owner = owner();
        if (owner != null) {
            return (String) callOwner(owner, "smsCode", mobile);
        }
        synchronized (Store.LOCK) {
            return MemberApi.lastCode(mobile);
        }
    }

    /** The content of the last feedback!save sent with this phone (or e-mail), or null. */
    public static String feedback(String phone) {
        Class<?> owner = owner();
        if (owner != null) {
            return (String) callOwner(owner, "feedback", phone);
        }
        synchronized (Store.LOCK) {
            for (int i = Store.feedback.size() - 1; i >= 0; i--) {
                if (phone.equals(Store.feedback.get(i).getString("phone"))) {
                    return Store.feedback.get(i).getString("content");
                }
            }
            return null;
        }
    }

    /**
     * Payment stand-in for tests: marks an order paid (status, or a hotel order's orderStatus, "2").
     * Orders answer unpaid until a test calls this. Returns false for an unknown order id.
     */
    public static boolean markOrderPaid(String orderId) {
        Class<?> owner = owner();
        if (owner != null) {
            return (Boolean) callOwner(owner, "markOrderPaid", orderId);
        }
        synchronized (Store.LOCK) {
            return Store.markOrderPaid(orderId);
        }
    }

    /** Takes the API down (HTTP 503 for every API call, as a failed network or server) or up again. */
    public static void setDown(boolean isDown) {
        Class<?> owner = owner();
        if (owner != null) {
            try {
                owner.getMethod("setDown", boolean.class).invoke(null, isDown);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stub server: setDown on the running server failed", e);
            }
            return;
        }
        down = isDown;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on http://127.0.0.1:" + PORT + "/ (data " + dataDir().getPath() + ")");
        new CountDownLatch(1).await();
    }

    // ---- plumbing ----

    static File dataDir() {
        String p = System.getProperty("stubserver.data");
        return new File(p != null && !p.isEmpty() ? p : "stubs/server/data");
    }

    private static ExecutorService pool() {
        final AtomicInteger n = new AtomicInteger();
        return Executors.newFixedThreadPool(16, r -> {
            Thread th = new Thread(r, "stub-server-" + n.incrementAndGet());
            th.setDaemon(true);
            return th;
        });
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : PREFIX_ROUTES.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (down && (h != null || isApi(path))) {
                Req.readAll(ex.getRequestBody());
                ex.sendResponseHeaders(503, -1);
            } else if (h != null || isApi(path)) {
                Object out;
                try {
                    Req r = Req.parse(ex, path);
                    if (h == null) {
                        out = Util.fail("NOT_FOUND", "接口不存在");
                    } else {
                        synchronized (Store.LOCK) {
                            out = h.handle(r);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    out = Util.fail("ERROR", "服务器错误");
                }
                sendJson(ex, out);
            } else {
                serveImage(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private static boolean isApi(String path) {
        String[] seg = path.split("/");
        return (seg.length > 2 && seg[2].equals("api"))
                || path.startsWith("/fruits-service/") || path.startsWith("/v3/");
    }

    static void sendJson(HttpExchange ex, Object out) throws IOException {
        byte[] body = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** Host-relative image path of a request path under one of the image prefixes, or null. */
    static String imagePath(String path) {
        for (String p : IMAGE_PREFIXES) {
            if (path.startsWith(p) && path.length() > p.length()) {
                return path.substring(p.length());
            }
        }
        return null;
    }

    private static void serveImage(HttpExchange ex, String path) throws IOException {
        Req.readAll(ex.getRequestBody());
        String rel = imagePath(path);
        byte[] img = rel == null ? null : Images.get(rel);
        if (img == null) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", Images.contentType(img));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, img.length);
        OutputStream os = ex.getResponseBody();
        os.write(img);
        os.close();
    }
}
