// Stand-in for the app's own backend (the REST API behind backend/*Service, the Qiniu image store and the H5 pages):
// a JDK HttpServer on the loopback address that reads its catalogue from data.json and keeps all other state in memory.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server. Routes are registered by the area classes (Catalog, Accounts, Orders, Shops, Pages);
 * every request runs under this object's lock, so the state needs no further locking.
 */
public class BackendServer {

    private static BackendServer running;

    /** Base URL of this server as the app sees it, without trailing "/". */
    final String host;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    final JSONObject data;
    final Catalog catalog;
    final Accounts accounts;
    final Orders orders;
    final Shops shops;

    /** Stored images by Qiniu key: uploaded bytes, or a solid colour (String "#RRGGBB") drawn on first request. */
    final Map<String, Object> images = new HashMap<>();

    /** The SMS gateway's outbox: every message sent, oldest first. */
    final List<JSONObject> outbox = new ArrayList<>();

    private int idSeq = 100;

    /**
     * Starts the server on the port of System property "taldabex.backend" (the app's Constant.HOST),
     * bound to 127.0.0.1. A second call returns the running server.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(System.getProperty("taldabex.backend", "http://127.0.0.1:8765"));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        BackendServer s = start();
        System.out.println("Backend stand-in listening on " + s.host);
    }

    private BackendServer(String base) throws IOException {
        URI uri = URI.create(base);
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        host = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        try (InputStream in = BackendServer.class.getResourceAsStream("/stub/backend/data.json")) {
            if (in == null) {
                throw new IOException("data.json missing from the class path");
            }
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        catalog = new Catalog(this);
        accounts = new Accounts(this);
        orders = new Orders(this);
        shops = new Shops(this);
        catalog.routes();
        accounts.routes();
        orders.routes();
        shops.routes();
        new Pages(this).routes();
        accounts.seed();
        shops.seed();
        orders.seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** The last verification code the SMS gateway sent to this mobile, or null. */
    public synchronized String lastAuthCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).getString("mobile").equals(mobile)) {
                return outbox.get(i).getString("code");
            }
        }
        return null;
    }

    /** The back office's audit of a submitted dealer: ACTIVE when passed, AUDIT_REJECTED otherwise. */
    public synchronized void audit(String mobile, boolean pass) {
        accounts.audit(mobile, pass);
    }

    /** The push channel the server holds for this dealer's mobile (from login or /commons/push), or null. */
    public synchronized String pushChannelOf(String mobile) {
        Accounts.Dealer d = accounts.byMobile(mobile);
        return d == null ? null : d.channelId;
    }

    /** Every operation log posted to /commons/addLogOperation, oldest first. */
    public synchronized List<JSONObject> operationLogs() {
        return new ArrayList<>(accounts.logs);
    }

    /** The release desk's publishing of a new app version for a platform ("ANDROID"); isForceUpdate "true" or "false". */
    public synchronized void publishVersion(String platform, String versionNumber, String isForceUpdate) {
        for (Object o : data.getJSONArray("versions")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("platform").equalsIgnoreCase(platform)) {
                v.put("versionNumber", versionNumber);
                v.put("isForceUpdate", isForceUpdate);
            }
        }
    }

    /** What the back office sees of the account with this mobile (status, isSale, qualification), or null. */
    public synchronized JSONObject account(String mobile) {
        Accounts.Dealer d = accounts.byMobile(mobile);
        return d == null ? null : obj("status", d.status, "isSale", d.isSale, "company_name", d.company_name,
                "dealer_name", d.dealer_name, "business_license_url", d.business_license_url,
                "identity_card_url", d.identity_card_url, "business_card_url", d.business_card_url,
                "employee_card_url", d.employee_card_url);
    }

    /** The logistics staff's update: moves every car of the order one logistics stage on; returns the order stage. */
    public synchronized String advanceOrder(String orderId) {
        return orders.advance(orderId);
    }

    /** The shop statistics of one of a dealer's shop cars: its shares by kind ("friend", "moments"), or null for no such car. */
    public synchronized Map<String, Integer> carForwards(String carId) {
        JSONObject car = catalog.cars.get(Catalog.parse(carId));
        @SuppressWarnings("unchecked")
        Map<String, Integer> counts = car == null ? null : (Map<String, Integer>) car.get("forwards");
        return counts == null ? null : new HashMap<>(counts);
    }

    // ---------------------------------------------------------------- HTTP

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            boolean rest = parts[parts.length - 1].equals("*");
            if (rest ? path.length < parts.length : path.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    if (path[i].isEmpty()) {
                        return null;
                    }
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (parts[i].equals("*")) {
                    return vars;
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** Registers a route; "{name}" matches one path segment, a last segment "*" matches the rest. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** An error reply: HTTP status plus the JSON body CallbackSupport reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JSONObject body;

        ApiError(int status, JSONObject body) {
            super(body.getString("message"));
            this.status = status;
            this.body = body;
        }
    }

    static ApiError error(int status, String message) {
        return new ApiError(status, obj("message", message));
    }

    static ApiError error(int status, String errorCode, String message) {
        return new ApiError(status, obj("message", message, "errorCode", errorCode));
    }

    /** A reply that is not JSON. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request. */
    final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> vars;
        final byte[] body;
        final String contentType;
        final String token;
        private JSONObject json;

        Req(HttpExchange ex, String path, Map<String, String> vars, byte[] body) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.vars = vars;
            this.body = body;
            this.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            String t = ex.getRequestHeaders().getFirst("accessToken");
            this.token = t != null ? t : query.get("accessToken");
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int def) {
            String v = q(name);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw error(400, "参数" + name + "格式错误");
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        int vi(String name) {
            try {
                return Integer.parseInt(vars.get(name));
            } catch (NumberFormatException e) {
                throw error(404, "记录不存在");
            }
        }

        /** The JSON body as an object; an empty or non-object body gives an empty object. */
        JSONObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                Object o = text.isEmpty() ? null : JSON.parse(text);
                json = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            }
            return json;
        }

        /** The dealer behind the access token, or null when the request carries no valid one. */
        Accounts.Dealer optionalDealer() {
            return accounts.byToken(token);
        }

        /** The logged-in dealer; 415/001 without a valid token, 415/002 for a token replaced by a later login. */
        Accounts.Dealer dealer() {
            return accounts.requireToken(token);
        }

        /** A logged-in dealer with a real account; a trial session gets 415/007 (registration needed). */
        Accounts.Dealer member() {
            Accounts.Dealer d = dealer();
            if (d.trial) {
                throw error(415, "007", "请您先去注册！");
            }
            return d;
        }

        /** A real account that passed the audit; otherwise 415/003 with the dealer's status. */
        Accounts.Dealer audited() {
            Accounts.Dealer d = member();
            if (!"ACTIVE".equals(d.status)) {
                JSONObject body = obj("message", Accounts.statusMessage(d.status), "errorCode", "003", "status", d.status);
                throw new ApiError(415, body);
            }
            return d;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String rawPath = ex.getRequestURI().getRawPath();
            String[] segs = rawPath.split("/", -1);
            for (int i = 0; i < segs.length; i++) {
                segs[i] = decode(segs[i]);
            }
            String path = String.join("/", segs);
            Route found = null;
            Map<String, String> vars = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> m = r.match(segs);
                if (m != null) {
                    pathKnown = true;
                    if (r.method.equals(ex.getRequestMethod())) {
                        found = r;
                        vars = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? error(405, "请求方式不支持") : error(404, "接口不存在");
            }
            Req req = new Req(ex, path, vars, body);
            synchronized (this) {
                reply = fault(path);
                answered = reply != null ? req.query : answered;
                reply = reply != null ? reply : found.handler.handle(req);
            }
        } catch (ApiError e) {
            status = e.status;
            reply = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = obj("message", "服务器繁忙，请稍后再试");
        }
        byte[] out;
        String type;
        if (reply instanceof Raw) {
            type = ((Raw) reply).type;
            out = ((Raw) reply).bytes;
        } else {
            type = "application/json;charset=UTF-8";
            out = reply == null ? new byte[0]
                    : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // Qiniu gives each request its own id, but here the value is just the current
        // System.nanoTime in hex. It is set on every reply of this server, not only on the image
        // store's replies.
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.getResponseHeaders().set("X-Log", "stand-in");
        // The JDK server writes that name as "X-reqid", while the Qiniu SDK takes a reply as its own
        // only with "X-Reqid" exactly; so that line also rides on the X-Log value.
        ex.getResponseHeaders().get("X-Log").set(0, "stand-in\r\nX-Reqid: " + Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- helpers shared by the areas

    /** A new id, unique over the whole server (cart entries, images, coupons, requests...). */
    int nextId() {
        return ++idSeq;
    }

    /** An ordered JSON object from key/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The public URL of a stored image. */
    String img(String key) {
        return host + "/qiniu/" + key;
    }

    /** Registers a generated solid-colour picture under key and returns its URL. */
    String picture(String key, String hex) {
        if (!images.containsKey(key)) {
            images.put(key, hex);
        }
        return img(key);
    }

    byte[] imageBytes(String key) {
        Object o = images.get(key);
        if (o instanceof String) {
            // Qiniu serves back only the bytes that were uploaded under a key, but here a key
            // registered by picture has no upload behind it. Its colour string is turned into a
            // 400 by 300 PNG on the first request. The bytes then replace the string, so every
            // later request for that key gets the same picture.
            byte[] png = png(400, 300, Integer.parseInt(((String) o).substring(1), 16));
            images.put(key, png);
            return png;
        }
        return (byte[]) o;
    }

    /** "458000" yuan as "45.80万". */
    static String wan(long yuan) {
        return String.format("%.2f万", yuan / 10000.0);
    }

    /** "458000" yuan as "458,000.00". */
    static String money(long yuan) {
        return String.format("%,d.00", yuan);
    }

    static String date(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    static String time(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    private static String format(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    static final long DAY = 24L * 3600 * 1000;

    /** The slice of a list for a 1-based page. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }

    static JSONArray arr(List<?> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    static Map<String, Integer> counter() {
        return new LinkedHashMap<>();
    }

    /** A plain RGB PNG of one colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                raw.write(row);
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", ihdr);
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The back office's home-page banners (data.json "banners"): puts these in their place; returns the ones before. */
    public synchronized JSONArray banners(JSONArray banners) {
        JSONArray before = data.getJSONArray("banners");
        data.put("banners", banners);
        return before;
    }

    /** The next request to this path (e.g. "/dealer/getMyFavoriteList") fails with 500, as from a server briefly down. */
    public synchronized void failNext(String path) {
        replyNext(path, 1, 500, "{\"message\":\"服务器繁忙，请稍后再试\"}");
    }

    private final Map<String, Object[]> faults = new HashMap<>();

    /** A fault for tests: the next n requests to this path get this status and JSON body in place of their reply. */
    public synchronized void replyNext(String path, int n, int status, String json) {
        faults.put(path, new Object[]{n, status, JSON.parse(json)});
    }

    private Object fault(String path) {
        Object[] f = faults.get(path);
        if (f == null || (int) f[0] == 0) {
            return null;
        }
        f[0] = (int) f[0] - 1;
        if ((int) f[1] != 200) {
            throw new ApiError((int) f[1], (JSONObject) f[2]);
        }
        return f[2];
    }

    /** The back office's stocking: n more platform cars like this one go on sale (newest first); returns their ids. */
    public synchronized List<Integer> stock(int likeCarId, int n) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JSONObject car = (JSONObject) catalog.car(likeCarId).clone();
            car.put("car_id", nextId());
            car.put("created", System.currentTimeMillis());
            catalog.cars.put(car.getInteger("car_id"), car);
            ids.add(car.getInteger("car_id"));
        }
        return ids;
    }

    /** Takes cars that stock put on sale off the platform again. */
    public synchronized void unstock(List<Integer> ids) {
        ids.forEach(catalog.cars::remove);
    }

    /** Back office for tests: the next JSON reply to GET pattern (a route as registered) goes through edit first. */
    public synchronized void editNextReply(String pattern, Consumer<Object> edit) {
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            if (r.method.equals("GET") && String.join("/", r.parts).equals(pattern)) {
                int at = i;
                routes.set(at, new Route("GET", pattern, q -> {
                    routes.set(at, r);
                    Object reply = r.handler.handle(q);
                    edit.accept(reply);
                    return reply;
                }));
            }
        }
    }

    /** As replyNext with status 200, the body sent as it is (e.g. "null", which the app reads as no list at all). */
    public synchronized void replyRawNext(String path, int n, String body) {
        faults.put(path, new Object[]{n, 200, new Raw("application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8))});
    }

    /** The query of the last request that a 200 fault of replyNext or replyRawNext answered (e.g. its "page"), or null. */
    private Map<String, String> answered;

    public synchronized Map<String, String> answered() {
        return answered;
    }
}
