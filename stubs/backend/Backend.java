/*
 * Stand-in for the app maker's server (the ~50 "*.example" hosts the app calls on ports 80, 443 and 8210),
 * which can't be had. Plain JDK HTTP(S) server on 127.0.0.1; stubs/hosts points every host at this machine
 * (-Djdk.net.hosts.file) and a self-signed certificate made at start (keytool; every host as a SAN) is given to
 * the JVM as its trust store. Answers use the app's envelope {code, msg, data} and the "token" header.
 * It keeps what the app posts (accounts, job posts, work records, feedback, read marks, orders) in memory and
 * answers from it; content lists come from stubs/backend/data.json, and every picture path (.png, .jpg, .gif) gets
 * one plain placeholder, stubs/backend/picture.png. Sign-in: any well-formed phone (11 digits,
 * starting with 1) and code (4-6 digits) signs in as a member of state 0. Orders stay unpaid. Membership state,
 * trial times and content change only through the test-only paths under /__test__/ (see setState & co.).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** HTTP ports the code names (80 and 8210); HTTPS is served on 443. */
    static final int[] HTTP_PORTS = {80, 8210};
    static final int HTTPS_PORT = 443;
    private static final String PASS = "backend";
    private static final String STARTED = "backend.started";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject data;
    private final Map<String, JsonObject> persons = new LinkedHashMap<>(); // phone -> person (with its stored lists)
    private final Map<String, String> tokens = new LinkedHashMap<>();      // login token -> phone
    private final Map<String, String> webTokens = new LinkedHashMap<>();   // web token -> login token
    private final JsonArray employs = new JsonArray();
    private final JsonArray feedback = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private int nextId = 1;

    private Backend(JsonObject data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- start

    /**
     * Starts the server once per JVM (a second call, also from another class loader, does nothing):
     * makes the certificate, sets the trust-store properties, binds 80, 8210 and 443 on 127.0.0.1 (waiting while
     * another JVM holds them, up to -Dbackend.wait seconds, default 600). The hosts file must already be the
     * JVM's (-Djdk.net.hosts.file=stubs/hosts on the command line).
     */
    public static synchronized void start() {
        if (System.getProperties().get(STARTED) != null) return;
        try {
            // Under Robolectric this class is a sandbox copy: start the class path's own copy, so that one server
            // serves every sandbox of the JVM with plain JDK code.
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            if (Backend.class.getClassLoader() != sys) {
                try {
                    Class<?> c = Class.forName(Backend.class.getName(), true, sys);
                    if (c != Backend.class) {
                        c.getMethod("start").invoke(null);
                        return;
                    }
                } catch (ClassNotFoundException notOnSystemClassPath) {
                    // e.g. RunApp (exec:exec): start here (RunApp should call start() before Robolectric)
                }
            }
            File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
            if (System.getProperty("jdk.net.hosts.file") == null) // in time only if nothing has looked up a name yet
                System.setProperty("jdk.net.hosts.file", new File(dir.getParentFile(), "hosts").getAbsolutePath());
            File hosts = new File(System.getProperty("jdk.net.hosts.file"));
            Backend b = new Backend(JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject());
            Set<String> names = hostNames(hosts);
            for (String h : names)
                if (!java.net.InetAddress.getByName(h).isLoopbackAddress())
                    throw new IllegalStateException(h + " does not point here: start the JVM with -Djdk.net.hosts.file=stubs/hosts");
            SSLContext ssl = certificate(names);
            long until = new Date().getTime() + Long.getLong("backend.wait", 600) * 1000;
            List<HttpServer> servers = new ArrayList<>();
            while (true) {
                try {
                    for (int port : HTTP_PORTS) servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50));
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    servers.add(https);
                    break;
                } catch (BindException e) {
                    for (HttpServer s : servers) s.stop(0);
                    servers.clear();
                    if (new Date().getTime() > until) throw e;
                    System.err.println("backend: ports 80/443/8210 busy (another run?), waiting");
                    Thread.sleep(2000);
                }
            }
            for (HttpServer s : servers) {
                s.createContext("/", b::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.getProperties().put(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    static Set<String> hostNames(File hostsFile) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile.toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add(f[i]);
        }
        return names;
    }

    /** Self-signed certificate for every host (SAN), made with keytool; the JVM trusts it (trust-store properties). */
    static SSLContext certificate(Set<String> hosts) throws Exception {
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File keys = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : hosts) san.append(",dns:").append(h);
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool: " + new String(out));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("backend", ks.getCertificate("backend"));
        try (OutputStream o = new FileOutputStream(trust)) {
            ts.store(o, PASS.toCharArray());
        }
        for (File f : new File[]{keys, trust, dir}) f.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", tlsProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Conscrypt when it is on the class path (Robolectric installs it as the JVM's first provider, after which the
     * JDK's own TLS engine fails to initialise), else the JDK's.
     */
    static java.security.Provider tlsProvider() throws Exception {
        try {
            return (java.security.Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ClassNotFoundException e) {
            return SSLContext.getDefault().getProvider();
        }
    }

    // ---------------------------------------------------------------- test-only calls (over HTTP, so they reach
    // the running server from any class loader, e.g. Robolectric's sandbox)

    /** Test-only: sets a person's membership state (Person.state 0..4). */
    public static void setState(String phone, int state) {
        JsonObject f = new JsonObject();
        f.addProperty("state", state);
        setPerson(phone, f);
    }

    /** Test-only: sets fields of a stored person, e.g. tryEndTime, vipEndTime, ban ("forever" or "yyyy-MM-dd HH:mm:ss"), macWarn. */
    public static void setPerson(String phone, JsonObject fields) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.add("fields", fields);
        testCall("person", body);
    }

    /** Test-only: replaces one entry of data.json (e.g. "version", "notice") for this run. */
    public static void setData(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        body.add("value", value);
        testCall("data", body);
    }

    /** Test-only: what the server stored: "persons", "employs", "feedback", "orders". */
    public static JsonElement stored(String what) {
        JsonObject body = new JsonObject();
        body.addProperty("key", what);
        return testCall("stored", body).get("data");
    }

    private static JsonObject testCall(String what, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8210/__test__/" + what).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            JsonObject r = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (r.get("code").getAsInt() != 200) throw new IllegalArgumentException(r.get("msg").getAsString());
            return r;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.endsWith(".zip")) {
                zip(ex, path);
                return;
            }
            if (path.matches(".*\\.(png|jpe?g|gif)")) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(System.getProperty("backend.dir", "stubs/backend"), "picture.png").toPath()));
                return;
            }
            int app = path.lastIndexOf("/app/");
            JsonObject reply;
            synchronized (this) {
                if (path.startsWith("/__test__/")) {
                    reply = test(path.substring(10), body(in).getAsJsonObject());
                } else if (app < 0) {
                    send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                } else {
                    String key = path.substring(app + 5).replaceAll("^/+", "").replaceAll("//+", "/");
                    reply = api(key, ex.getRequestHeaders().getFirst("token"), body(in), query(ex.getRequestURI().getRawQuery()));
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static JsonElement body(byte[] in) {
        String s = new String(in, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        if (s.startsWith("{") || s.startsWith("[")) return JsonParser.parseString(s);
        return query(s); // form-encoded
    }

    private static JsonObject query(String q) {
        JsonObject o = new JsonObject();
        if (q == null) return o;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            o.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "成功", data);
    }

    private static JsonObject ok(String data) {
        return ok(data == null ? null : new com.google.gson.JsonPrimitive(data));
    }

    private static final JsonObject EXPIRED = reply(401, "登录已过期，请重新登录", null);

    // ---------------------------------------------------------------- the app's endpoints (path after ".../app/")

    private JsonObject api(String key, String token, JsonElement body, JsonObject query) {
        JsonObject p = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        for (String k : query.keySet()) if (!p.has(k)) p.add(k, query.get(k));
        String phone = token == null ? null : tokens.get(token);
        JsonObject me = phone == null ? null : persons.get(phone);
        switch (key) {
            // --- open: system, content
            case "sys/lastversioninfo": return ok(data.get("version"));
            case "notice/info": return ok(data.get("notice"));
            case "sys/sharetip": return ok(str(data, "shareTip"));
            case "sys/downloadurl": {
                JsonObject urls = data.getAsJsonObject("downloadUrl");
                String t = str(p, "type");
                return ok(str(urls, t != null && urls.has(t) ? t : "default"));
            }
            case "favourablecomment/list": return ok(data.get("favourableComments"));
            case "video/list": return ok(data.get("videos"));
            case "video/d3list": return ok(data.get("d3videos"));
            case "image/list": return ok(data.get("images"));
            case "image/info": {
                JsonElement l = data.getAsJsonObject("imageInfo").get(str(p, "imageId"));
                return ok(l == null ? new JsonArray() : l);
            }
            case "d3/list": return ok(data.get("d3"));
            case "tip/list": return ok(data.get("tips"));
            case "calculateQuestion/list": return ok(filter(data.getAsJsonArray("calculateQuestions"), "type", str(p, "type")));
            case "couponVideo/list": return ok(data.get("couponVideos"));
            case "shop/list": {
                JsonArray r = new JsonArray();
                String title = str(p, "title");
                for (JsonElement e : data.getAsJsonArray("shops"))
                    if (title == null || str(e.getAsJsonObject(), "title").contains(title)) r.add(e);
                return ok(r);
            }
            case "shop/info": {
                JsonArray l = filter(data.getAsJsonArray("shops"), "id", str(p, "shopId"));
                return l.size() == 0 ? reply(404, "商品不存在", null) : ok(l.get(0));
            }
            case "goods/vipNoToken": return ok(goods(null));
            case "employ/salaryList": {
                JsonElement l = data.getAsJsonObject("salaryLabels").get(str(p, "type") == null ? "0" : str(p, "type"));
                return ok(l == null ? new JsonArray() : l);
            }
            // --- sign-in
            case "auth/sendCode": {
                String ph = str(p, "phone");
                return ph != null && ph.matches("1\\d{10}") ? reply(200, "验证码已发送", null) : reply(400, "手机号格式不正确", null);
            }
            case "auth/login": return login(p);
            case "employ/list": return ok(employList(p, null));
            default:
        }
        if (me == null) return EXPIRED;
        switch (key) {
            case "person/info": return ok(view(me));
            case "person/maclimit": {
                String ban = str(me, "ban");
                // the app reads the unban time as msg.substring(8, length - 2)
                if (ban != null) return reply(403, "forever".equals(ban) ? "账号已被永久封禁" : "您的账号已被封禁" + ban + "解封", null);
                JsonObject d = new JsonObject();
                d.add("macWarn", me.has("macWarn") ? me.get("macWarn") : JsonNull.INSTANCE);
                return ok(d);
            }
            case "person/gettime": {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"tryStartTime", "tryEndTime", "goldVipStartTime", "goldVipEndTime", "versionTryEndTime", "versionLimitEndTime"})
                    d.addProperty(f, me.has(f) ? str(me, f) : "null");
                return ok(d);
            }
            case "auth/logout":
                tokens.remove(token);
                return ok((String) null);
            case "auth/cancelAccount":
                persons.remove(phone);
                tokens.values().removeIf(phone::equals);
                return ok((String) null);
            case "auth/getWebToken": {
                String w = UUID.randomUUID().toString().replace("-", "");
                webTokens.put(w, token);
                return ok(w);
            }
            case "message/list": return ok(me.get("messages"));
            case "message/read": {
                for (JsonElement m : me.getAsJsonArray("messages"))
                    if (str(m.getAsJsonObject(), "id").equals(str(p, "messageId"))) m.getAsJsonObject().addProperty("state", 1);
                return ok((String) null);
            }
            case "accountbill/list": return ok(me.get("bills"));
            case "fb/add": {
                if (str(p, "content") == null || str(p, "content").trim().isEmpty()) return reply(400, "请填写反馈内容", null);
                JsonObject f = p.deepCopy();
                f.addProperty("phone", phone);
                f.addProperty("createdAt", now());
                feedback.add(f);
                return reply(200, "提交成功", null);
            }
            case "goods/vip": return ok(goods(me));
            case "order/unifiedOrder": return order(me, p);
            case "order/getFqFee": {
                JsonObject g = goodsById(p.has("goodsId") ? p.get("goodsId").getAsInt() : -1);
                if (g == null) return reply(400, "商品不存在", null);
                JsonObject d = new JsonObject();
                for (int n : new int[]{3, 6, 12}) d.addProperty(String.valueOf(n), Math.round(g.get("salePrice").getAsDouble() * n * 0.01 * 100) / 100.0);
                return ok(d);
            }
            case "order/appExchange": return reply(400, "兑换码无效", null);
            case "employ/publish": return employSave(me, p, null);
            case "employ/modify": {
                JsonObject e = ownEmploy(phone, p);
                return e == null ? reply(404, "信息不存在", null) : employSave(me, p, e);
            }
            case "employ/remove": {
                JsonObject e = ownEmploy(phone, p);
                if (e == null) return reply(404, "信息不存在", null);
                employs.remove(e);
                return ok((String) null);
            }
            case "employ/mylist": return ok(employList(p, phone));
            case "employ/info": {
                JsonArray l = filter(employs, "id", str(p, "id"));
                if (l.size() == 0) return reply(404, "信息不存在", null);
                JsonObject v = l.get(0).getAsJsonObject().deepCopy();
                v.remove("owner");
                return ok(v);
            }
            case "employ/getfullphone": {
                JsonArray l = filter(employs, "id", str(p, "id"));
                return l.size() == 0 ? reply(404, "信息不存在", null) : ok(str(l.get(0).getAsJsonObject(), "contactPhone"));
            }
            default:
        }
        if (key.startsWith("workpoints/")) return workpoints(key.substring(11), me, body);
        return reply(404, "接口不存在: " + key, null);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(JsonObject p) {
        String phone = str(p, "phone"), code = str(p, "code") != null ? str(p, "code") : str(p, "pw");
        if (phone == null || !phone.matches("1\\d{10}")) return reply(400, "手机号格式不正确", null);
        if (code == null || !code.matches("\\d{4,6}")) return reply(400, "验证码不正确", null);
        JsonObject me = persons.computeIfAbsent(phone, ph -> {
            JsonObject n = new JsonObject();
            n.addProperty("uid", String.valueOf(100000 + nextId++));
            n.addProperty("phone", ph);
            n.addProperty("name", "用户" + ph.substring(7));
            n.addProperty("photo", "null");
            n.addProperty("state", 0);
            n.addProperty("vipEndTime", "null");
            n.addProperty("inviteCode", Integer.toString(ph.hashCode() & 0xfffff, 36).toUpperCase());
            n.addProperty("balance", "0.00");
            JsonArray msgs = data.getAsJsonArray("messages").deepCopy();
            for (JsonElement m : msgs) m.getAsJsonObject().addProperty("state", 0);
            n.add("messages", msgs);
            n.add("bills", new JsonArray());
            return n;
        });
        tokens.values().removeIf(phone::equals); // a new sign-in ends the older one
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        JsonObject v = view(me);
        v.addProperty("token", token);
        return reply(200, "登录成功", v);
    }

    /** What the app is shown of a person (no stored lists, no test-only fields). */
    private static JsonObject view(JsonObject me) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"uid", "phone", "name", "photo", "state", "vipEndTime", "inviteCode", "balance"}) v.add(f, me.get(f));
        String end = str(me, "vipEndTime"); // "yyyy-MM-dd": a membership that ended before today is reported as state 0
        if (end != null && end.matches("\\d{4}-\\d{2}-\\d{2}.*") && end.substring(0, 10).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0)
            v.addProperty("state", 0);
        return v;
    }

    // ---------------------------------------------------------------- billing (orders stay unpaid)

    private JsonObject goodsById(int id) {
        for (JsonElement e : data.getAsJsonArray("goods")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** Packages with the price still to pay: a member pays the difference to the package they own (goodsId = state). */
    private JsonArray goods(JsonObject me) {
        int state = me == null ? 0 : me.get("state").getAsInt();
        JsonObject owned = goodsById(state);
        JsonArray r = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            double diff = g.get("salePrice").getAsDouble() - (owned == null ? 0 : owned.get("salePrice").getAsDouble());
            g.addProperty("priceDifferences", Math.max(0, Math.round(diff * 100) / 100.0));
            r.add(g);
        }
        return r;
    }

    private JsonObject order(JsonObject me, JsonObject p) {
        JsonObject g = goodsById(p.has("goodsId") ? p.get("goodsId").getAsInt() : -1);
        if (g == null) return reply(400, "商品不存在", null);
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        double amount = goods(me).asList().stream().map(JsonElement::getAsJsonObject)
                .filter(x -> x.get("id").equals(g.get("id"))).findFirst().get().get("priceDifferences").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", no);
        o.addProperty("phone", str(me, "phone"));
        o.add("goodsId", g.get("id"));
        o.addProperty("amount", amount);
        o.add("payMethod", p.get("payMethod"));
        o.add("hbFqNum", p.get("hbFqNum"));
        o.addProperty("paid", false);
        o.addProperty("createdAt", now());
        orders.add(o);
        int method = p.has("payMethod") ? p.get("payMethod").getAsInt() : 3;
        if (method == 4 || method == 1) { // WeChat
            JsonObject w = new JsonObject();
            w.addProperty("partnerId", "1900000000");
            w.addProperty("prepayId", "wx" + no);
            w.addProperty("nonceStr", Integer.toHexString(no.hashCode()));
            w.addProperty("timestamp", String.valueOf(new Date().getTime() / 1000));
            // The sign is the upper-case hex String.hashCode of the order number joined with the
            // amount, unlike WeChat Pay, whose app payment request carries a signature computed
            // over the request fields with the merchant's key.
            w.addProperty("sign", Integer.toHexString((no + amount).hashCode()).toUpperCase());
            return ok(w);
        }
        // The order string carries no sign or sign_type parameters, unlike the order string of an
        // Alipay app payment, which is signed on the server before the Alipay SDK is given it.
        return ok("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + str(g, "name") + "\"}");
    }

    // ---------------------------------------------------------------- job board

    private JsonArray employList(JsonObject p, String owner) {
        String province = str(p, "province"), kind = str(p, "kind"), type = str(p, "type");
        if ("全国".equals(province) || "全部".equals(province)) province = null; // all provinces
        if ("全部".equals(kind)) kind = null; // all kinds
        JsonArray r = new JsonArray();
        for (int i = employs.size() - 1; i >= 0; i--) { // newest first
            JsonObject e = employs.get(i).getAsJsonObject();
            if (owner != null ? !owner.equals(str(e, "owner"))
                    : (province != null && !province.isEmpty() && !str(e, "province").contains(province))
                    || (kind != null && !kind.isEmpty() && !(str(e, "kind").contains(kind) || str(e, "content").contains(kind)))) continue;
            if (type != null && !type.equals(str(e, "type"))) continue;
            JsonObject v = e.deepCopy();
            v.remove("owner");
            String ph = str(e, "contactPhone");
            if (owner == null && ph != null && ph.length() == 11) v.addProperty("contactPhone", ph.substring(0, 3) + "****" + ph.substring(7));
            r.add(v);
        }
        return r;
    }

    private JsonObject ownEmploy(String phone, JsonObject p) {
        for (JsonElement e : filter(employs, "id", str(p, "id"))) if (phone.equals(str(e.getAsJsonObject(), "owner"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject employSave(JsonObject me, JsonObject p, JsonObject e) {
        boolean isNew = e == null;
        if (isNew) {
            e = new JsonObject();
            e.addProperty("id", String.valueOf(nextId++));
            e.addProperty("owner", str(me, "phone"));
            e.addProperty("state", 0);
            e.addProperty("createdAt", now());
            e.addProperty("photo", "null".equals(str(me, "photo")) ? null : str(me, "photo"));
        }
        for (String k : p.keySet()) if (!k.equals("id") && !k.equals("owner")) e.add(k, p.get(k));
        String ph = str(e, "contactPhone");
        if (isNew && (ph == null || !ph.matches("1\\d{10}"))) return reply(400, "请填写正确的手机号", null);
        if (e.has("proficiency")) {
            JsonArray names = data.getAsJsonArray("proficiency");
            int i = e.get("proficiency").getAsInt();
            e.addProperty("proficiencyName", i >= 0 && i < names.size() ? names.get(i).getAsString() : "");
        }
        e.addProperty("salaryName", label("0", str(e, "salaryLabelId")));
        e.addProperty("treatment", label("1", str(e, "treatmentLabelId")));
        if (isNew) employs.add(e);
        return reply(200, isNew ? "发布成功" : "修改成功", null);
    }

    private String label(String type, String id) {
        JsonArray l = filter(data.getAsJsonObject("salaryLabels").getAsJsonArray(type), "id", id);
        return l.size() == 0 ? "" : str(l.get(0).getAsJsonObject(), "name");
    }

    // ---------------------------------------------------------------- work log (per person)

    private JsonObject workpoints(String op, JsonObject me, JsonElement body) {
        if (!me.has("workpoints")) me.add("workpoints", new JsonArray());
        JsonArray recs = me.getAsJsonArray("workpoints");
        JsonObject p = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String site = str(p, "buildingSiteName"), month = str(p, "recordDate");
        switch (op) {
            case "batchAdd":
            case "batchModify": {
                JsonArray in = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
                if (body.isJsonObject()) in.add(body);
                for (JsonElement x : in) {
                    JsonObject r = x.getAsJsonObject().deepCopy();
                    JsonObject old = op.equals("batchModify") ? first(filter(recs, "id", str(r, "id"))) : null;
                    if (op.equals("batchModify") && old == null) return reply(404, "记录不存在", null);
                    if (old == null) {
                        old = new JsonObject();
                        old.addProperty("id", String.valueOf(nextId++));
                        recs.add(old);
                    }
                    for (String k : r.keySet()) if (!k.equals("id")) old.add(k, r.get(k));
                    if (r.has("recordDate")) old.addProperty("recordDate", day(str(r, "recordDate"))); // stored as a date: "yyyy/MM/dd"
                    // the server owns the day's total: computed on every save, whatever total the app sends back
                    old.addProperty("totalAmount", money(num(old, "workSalary") + num(old, "overtimeSalary") - num(old, "advanceAmount")));
                }
                return reply(200, "保存成功", null);
            }
            case "list": {
                JsonArray r = new JsonArray();
                for (JsonElement x : recs) {
                    JsonObject o = x.getAsJsonObject();
                    if ((site == null || site.equals(str(o, "buildingSiteName"))) && (month == null || day(str(o, "recordDate")).startsWith(day(month)))) r.add(o);
                }
                return ok(r);
            }
            case "select": {
                Set<String> names = new LinkedHashSet<>();
                for (JsonElement x : recs) names.add(str(x.getAsJsonObject(), "buildingSiteName"));
                return ok(GSON.toJsonTree(names));
            }
            case "day": {
                String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                double[] s = new double[3];
                for (JsonElement x : recs) {
                    JsonObject o = x.getAsJsonObject();
                    if (!day(str(o, "recordDate")).equals(today)) continue;
                    s[0] += num(o, "workDuration");
                    s[1] += num(o, "advanceAmount");
                    s[2] += num(o, "totalAmount");
                }
                JsonObject d = new JsonObject();
                d.addProperty("dayDuration", money(s[0]));
                d.addProperty("advanceAmount", money(s[1]));
                d.addProperty("totalAmount", money(s[2]));
                return ok(d);
            }
            case "attence": { // {"<month>":[day,...]} of the days with records
                Map<String, Set<Integer>> m = new TreeMap<>();
                for (JsonElement x : recs) {
                    JsonObject o = x.getAsJsonObject();
                    String d = day(str(o, "recordDate"));
                    if ((site != null && !site.equals(str(o, "buildingSiteName"))) || (month != null && !d.startsWith(day(month))) || d.length() < 10) continue;
                    m.computeIfAbsent(String.valueOf(Integer.parseInt(d.substring(5, 7))), k -> new java.util.TreeSet<>()).add(Integer.parseInt(d.substring(8, 10)));
                }
                return ok(GSON.toJsonTree(m));
            }
            case "statistics": { // type 0 (or none): per project; type 1: per month; optional startTime..endTime
                String from = str(p, "startTime") == null ? null : day(str(p, "startTime")), to = str(p, "endTime") == null ? null : day(str(p, "endTime"));
                boolean byMonth = "1".equals(str(p, "type"));
                Map<String, double[]> g = new LinkedHashMap<>();
                for (JsonElement x : recs) {
                    JsonObject o = x.getAsJsonObject();
                    String d = day(str(o, "recordDate"));
                    if ((from != null && d.compareTo(from) < 0) || (to != null && d.compareTo(to) > 0)) continue;
                    double[] s = g.computeIfAbsent(byMonth ? d.substring(0, Math.min(7, d.length())) : str(o, "buildingSiteName"), k -> new double[3]);
                    s[0] += num(o, "workDuration");
                    s[1] += num(o, "totalAmount");
                    s[2] += num(o, "advanceAmount");
                }
                JsonArray r = new JsonArray();
                for (Map.Entry<String, double[]> e : g.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("displayName", e.getKey());
                    o.addProperty("buildingSiteName", e.getKey());
                    o.addProperty("dayDuration", money(e.getValue()[0]));
                    o.addProperty("totalAmount", money(e.getValue()[1]));
                    o.addProperty("advanceAmount", money(e.getValue()[2]));
                    r.add(o);
                }
                return ok(r);
            }
            case "remove": {
                String from = day(str(p, "startTime")), to = day(str(p, "endTime"));
                recs.asList().removeIf(x -> {
                    String d = day(str(x.getAsJsonObject(), "recordDate"));
                    return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
                });
                return ok((String) null);
            }
            case "removeByProjectName": {
                String name = str(p, "projectName");
                recs.asList().removeIf(x -> name != null && name.equals(str(x.getAsJsonObject(), "buildingSiteName")));
                return ok((String) null);
            }
            default:
                return reply(404, "接口不存在: workpoints/" + op, null);
        }
    }

    /** "2024-3-5", "2024/03/05", "2024/03" -> "2024/03/05", "2024/03": comparable text. */
    static String day(String s) {
        if (s == null) return "";
        String[] f = s.trim().split("[-/.年月日\\s]+");
        StringBuilder b = new StringBuilder(f[0]);
        for (int i = 1; i < f.length && i < 3; i++) b.append('/').append(f[i].length() == 1 ? "0" + f[i] : f[i]);
        return b.toString();
    }

    private static double num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? Double.parseDouble(o.get(k).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    // ---------------------------------------------------------------- downloads: web bundles and models

    /** dN.zip / calculateResult.zip: a bundle "<name>/index.html" (+ models/); any other name: a model "<name>.gltf". */
    private void zip(HttpExchange ex, String path) throws IOException {
        String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), StandardCharsets.UTF_8);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.contains("webToken=")) {
            String w = cookie.replaceAll(".*webToken=([^;]*).*", "$1");
            synchronized (this) {
                if (!webTokens.containsKey(w)) {
                    send(ex, 403, "text/plain", "web token".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            if (name.matches("d\\d+|calculateResult")) {
                z.putNextEntry(new ZipEntry(name + "/"));
                z.putNextEntry(new ZipEntry(name + "/models/"));
                // the bundle's models (data.json "models": bundle → shape codes), one placeholder model a code
                JsonArray codes = data.has("models") && data.getAsJsonObject("models").has(name)
                        ? data.getAsJsonObject("models").getAsJsonArray(name) : new JsonArray();
                for (JsonElement c : codes) gltf(z, name + "/models/" + c.getAsString());
                z.putNextEntry(new ZipEntry(name + "/index.html"));
                // the app's name parameter: URL-encoded, reversed, % written as @
                z.write(("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                        + "<div id=\"model\"></div><script>document.getElementById('model').textContent="
                        + "decodeURIComponent((new URLSearchParams(location.search).get('name')||'').replace(/@/g,'%').split('').reverse().join(''));"
                        + "</script></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                gltf(z, name);
            }
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    /** A placeholder model: an empty glTF scene that carries the model's name. */
    private static void gltf(ZipOutputStream z, String path) throws IOException {
        z.putNextEntry(new ZipEntry(path + ".gltf"));
        String name = path.substring(path.lastIndexOf('/') + 1);
        z.write(("{\"asset\":{\"version\":\"2.0\"},\"scenes\":[{\"name\":" + GSON.toJson(name) + ",\"nodes\":[]}],\"scene\":0}")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- test-only paths

    private JsonObject test(String what, JsonObject p) {
        switch (what) {
            case "person": {
                JsonObject me = persons.get(str(p, "phone"));
                if (me == null) return reply(404, "no such person: " + str(p, "phone"), null);
                JsonObject f = p.getAsJsonObject("fields");
                for (String k : f.keySet()) me.add(k, f.get(k));
                return ok(view(me));
            }
            case "data":
                data.add(str(p, "key"), p.get("value"));
                return ok((String) null);
            case "stored": {
                String k = str(p, "key");
                JsonElement d = "persons".equals(k) ? GSON.toJsonTree(persons) : "employs".equals(k) ? employs
                        : "feedback".equals(k) ? feedback : "orders".equals(k) ? orders : null;
                return d == null ? reply(404, "unknown: " + k, null) : ok(d.deepCopy());
            }
            default:
                return reply(404, "unknown test call: " + what, null);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray filter(JsonArray a, String k, String v) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (v == null || v.equals(str(e.getAsJsonObject(), k))) r.add(e);
        return r;
    }

    private static JsonObject first(JsonArray a) {
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Starts the server on its own (the hosts file is not needed for serving): java -cp ... backend.Backend */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on 127.0.0.1:80, :8210 (http) and :443 (https)");
        Thread.currentThread().join();
    }
}
