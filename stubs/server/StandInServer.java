/*
 * The stand-in backend: a small HTTP server on 127.0.0.1 that answers the app's relative `*.rm` paths with the
 * envelope {code, info, object}, on an in-memory store loaded from stubs/server/seed.json. Point the app at it
 * with -Dautopartscity.baseUrl=http://127.0.0.1:<port>/ . Code 100 is success, 102 an unknown token.
 * Each path is one entry of ROUTES; a handler reads the request form and the store and returns the envelope
 * (or, through file(), a page or file of its own content type; GET query parameters are form fields too).
 * The paths of each area of the app stand in a class of their own beside this one, which adds them to ROUTES.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every request goes through serve, which keys the route by the last path segment, merges query,
 * urlencoded and multipart fields into one form, and runs the route while holding this object's
 * lock, so the maps here (accounts, sessions, SMS codes, addresses and the seed store) are touched
 * by one request at a time. The token header is looked up in sessions, where login stores the
 * account's accountInfoId as the token, and then in users by mobile; a path added through auth
 * answers code 102 when that lookup finds no account. An unknown path answers code 404, and a
 * thrown exception answers code 500, inside the envelope. The HTTP status is always 200, and the
 * body is JSON unless a route returned a file() answer, whose bytes go out as they are. The route
 * classes built at the end of the constructor add their own paths, so the seed is loaded before
 * them, and stop works only after start has created the server.
 */
public class StandInServer {

    /** A request: the form fields (query, urlencoded or multipart body), its files, the account its token names and the
     *  address the server was reached at (the base URL its path was resolved against, e.g. http://127.0.0.1:8080/). */
    static class Req {
        final Map<String, String> form;
        final Map<String, Object> user;
        final Map<String, byte[]> files = new HashMap<>();
        String base = "";

        Req(Map<String, String> form, Map<String, Object> user) {
            this.form = form;
            this.user = user;
        }

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }
    }

    interface Route {
        Map<String, Object> handle(Req r) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    final Map<String, Route> routes = new HashMap<>();
    /** Paths that need a known token. */
    private final List<String> authed = new ArrayList<>();
    public final Map<String, Object> seed;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // by mobile
    private final Map<String, String> sessions = new HashMap<>();                      // token -> mobile
    private final Map<String, String> smsCodes = new HashMap<>();                      // mobile -> code
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private HttpServer http;

    public StandInServer() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        seed = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());

        routes.put("getCode.rm", this::getCode);
        routes.put("register.rm", this::register);
        routes.put("login.rm", this::login);
        routes.put("updatePwd.rm", this::updatePwd);
        auth("getUserInfo.rm", r -> ok("获取成功", publicUser(r.user)));
        auth("logout.rm", r -> {
            sessions.values().remove(r.user.get("telephone"));
            return ok("退出成功", null);
        });
        auth("getMyAddress.rm", r -> ok("获取成功", map("addressList", addressesOf(r.user))));
        auth("addAddress.rm", this::addAddress);
        auth("setDefaultAddress.rm", r -> {
            Map<String, Object> a = addressOf(r);
            if (a == null) return fail(104, "地址不存在");
            for (Map<String, Object> o : addressesOf(r.user)) o.put("defAddress", o == a ? 1 : 0);
            return ok("设置成功", null);
        });
        auth("delAddress.rm", r -> {
            Map<String, Object> a = addressOf(r);
            if (a == null) return fail(104, "地址不存在");
            addresses.remove(a);
            return ok("删除成功", null);
        });
        routes.put("getAllArea.rm", r -> ok("获取成功", seed.get("areas")));
        routes.put("selectCity.rm", this::selectCity);
        PayRoutes pay = new PayRoutes(this);
        new AccountJobsRoutes(this);
        HomeRoutes home = new HomeRoutes(this);
        new MallRoutes(this, pay, home);
        new CommunityRoutes(this);
        new WorkshopRoutes(this);
        new InquiryRoutes(this, pay);
        new WorkOrderRoutes(this, new CardAccountRoutes(this), new StockRoutes(this));
        new PointsAdRoutes(this);
        new WalletRoutes(this);
    }

    /** The store's rows under [key]; an empty list is kept there when it has none yet. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    void auth(String path, Route route) {
        routes.put(path, route);
        authed.add(path);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().getRawPath();
        String path = uri.substring(uri.lastIndexOf('/') + 1);
        Map<String, Object> answer;
        try {
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, form, files);
            else form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst("token");
                Map<String, Object> user = token == null ? null : users.get(sessions.get(token));
                Route route = routes.get(path);
                if (route == null) answer = fail(404, "接口不存在：" + path);
                else if (user == null && authed.contains(path)) answer = fail(102, "token失效，请重新登录");
                else {
                    Req req = new Req(form, user);
                    req.files.putAll(files);
                    req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + uri.substring(0, uri.lastIndexOf('/') + 1);
                    answer = route.handle(req);
                }
            }
        } catch (Exception e) {
            answer = fail(500, "服务器错误：" + e);
        }
        boolean raw = answer.get("body") instanceof byte[];
        byte[] body = raw ? (byte[]) answer.get("body") : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? (String) answer.get("type") : "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- accounts ----

    private Map<String, Object> getCode(Req r) throws Exception {
        String mobile = decrypt(r.get("mobile"), r.get("time"));
        if (!mobile.matches("1\\d{10}")) return fail(104, "请输入正确的手机号");
        boolean known = users.containsKey(mobile);
        if ("true".equals(r.get("isReg")) && known) return fail(104, "该手机号已注册");
        if (!"true".equals(r.get("isReg")) && !known) return fail(104, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        return ok("验证码已发送", code);
    }

    boolean takeCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile)) && smsCodes.remove(mobile) != null;
    }

    private Map<String, Object> register(Req r) throws Exception {
        String mobile = r.get("accountName");
        if (users.containsKey(mobile)) return fail(104, "该手机号已注册");
        if (!takeCode(mobile, r.get("smscode"))) return fail(104, "验证码错误");
        String password = r.form.containsKey("time") ? decrypt(r.get("password"), r.get("time")) : r.get("password");
        if (password.length() < 6) return fail(104, "密码至少6位");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("accountInfoId", UUID.randomUUID().toString().replace("-", ""));
        u.put("telephone", mobile);
        u.put("companyName", r.get("companyName"));
        u.put("userhead", "");
        u.put("address", "");
        u.put("rongToken", UUID.randomUUID().toString());
        u.put("openareaId", r.get("openareaId"));
        u.put("openareaName", areaName(r.get("openareaId")));
        u.put("cent", "0");
        u.put("balance", "0.00");
        u.put("repairCode", r.get("repairCode"));
        u.put("repairText", r.get("repairText"));
        u.put("accountType", r.get("accountType"));
        u.put("password", password);
        users.put(mobile, u);
        return ok("注册成功", null);
    }

    private Map<String, Object> login(Req r) throws Exception {
        Map<String, Object> u = users.get(r.get("accountName"));
        String password = decrypt(r.get("password"), r.get("time"));
        if (u == null || !password.equals(u.get("password")) || !r.get("accountType").equals(u.get("accountType"))) {
            return fail(104, "账号或密码错误");
        }
        sessions.put((String) u.get("accountInfoId"), r.get("accountName"));
        return ok("登录成功", publicUser(u));
    }

    private Map<String, Object> updatePwd(Req r) {
        Map<String, Object> u = users.get(r.get("mobile"));
        if (u == null) return fail(104, "该手机号未注册");
        if (!takeCode(r.get("mobile"), r.get("smscode"))) return fail(104, "验证码错误");
        if (r.get("newpwd").length() < 6) return fail(104, "密码至少6位");
        u.put("password", r.get("newpwd"));
        return ok("密码修改成功", null);
    }

    /** The name the user's inquiries and orders go by: the user's employee name in the first workshop that has the user, else "". */
    String employeeName(Map<String, Object> user) {
        for (Map<String, Object> shop : list("workshops")) {
            for (Object e : (List<?>) shop.get("employees")) {
                if (user.get("telephone").equals(((Map<?, ?>) e).get("telephone"))) return (String) ((Map<?, ?>) e).get("employeeName");
            }
        }
        return "";
    }

    private static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>(u);
        p.remove("password");
        p.put("isTodaySign", new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(u.get("signDate")) ? "1" : "0");
        return p;
    }

    /** DES/CBC/PKCS5 of Base64 text; the key is the last 8 characters of time, the IV the first 8. */
    static String decrypt(String data, String time) throws Exception {
        String t = String.format("%8s", time).replace(' ', '0');
        String key = t.substring(t.length() - 8);
        String iv = (time + "00000000").substring(0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    // ---- addresses ----

    List<Map<String, Object>> addressesOf(Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : addresses) if (a.get("accountInfoId").equals(user.get("accountInfoId"))) mine.add(a);
        return mine;
    }

    private Map<String, Object> addressOf(Req r) {
        for (Map<String, Object> a : addressesOf(r.user)) if (a.get("addressId").equals(r.get("addressId"))) return a;
        return null;
    }

    /** Adds an address, or edits the one named by addressId; defAddress "1" makes it the only default. */
    private Map<String, Object> addAddress(Req r) {
        if (r.get("userName").isEmpty() || r.get("mobile").isEmpty() || r.get("addressArea").isEmpty()) {
            return fail(104, "请填写完整的收货信息");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        boolean edit = !r.get("addressId").isEmpty();
        Map<String, Object> a = edit ? addressOf(r) : new LinkedHashMap<String, Object>();
        if (a == null) return fail(104, "地址不存在");
        if (!edit) {
            a.put("accountInfoId", r.user.get("accountInfoId"));
            a.put("addressId", UUID.randomUUID().toString().replace("-", ""));
            a.put("areaId", "");
            a.put("createDate", now);
            a.put("defAddress", 0);
            a.put("isDel", "0");
            a.put("remark", "");
            addresses.add(a);
        }
        for (String k : new String[]{"addressArea", "userName", "mobile", "addressInfo"}) a.put(k, r.get(k));
        a.put("modifyDate", now);
        if ("1".equals(r.get("defAddress"))) {
            for (Map<String, Object> o : addressesOf(r.user)) o.put("defAddress", o == a ? 1 : 0);
        }
        return ok(edit ? "修改成功" : "添加成功", null);
    }

    // ---- areas ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> area) {
        Object c = area.get("children");
        return c == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) c;
    }

    /** The areas of one level: 0 provinces, 1 cities, 2 districts. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> level(int depth) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) seed.get("areas");
        for (int i = 0; i < depth; i++) {
            List<Map<String, Object>> next = new ArrayList<>();
            for (Map<String, Object> a : list) next.addAll(children(a));
            list = next;
        }
        return list;
    }

    String areaName(String areaId) {
        for (int d = 0; d < 3; d++) for (Map<String, Object> a : level(d)) if (a.get("areaId").equals(areaId)) return (String) a.get("areaName");
        return "";
    }

    /** Areas of the level areaType names (PROVINCE, CITY, AREA) whose name holds areaName, as PCABean rows. */
    private Map<String, Object> selectCity(Req r) {
        int depth = "PROVINCE".equals(r.get("areaType")) ? 0 : "AREA".equals(r.get("areaType")) ? 2 : 1;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : level(depth)) {
            String name = (String) a.get("areaName");
            if (!name.contains(r.get("areaName"))) continue;
            Object letter = a.get("firstLetter");
            found.add(map("isHead", false, "firstLetter", letter == null ? "" : letter, "areaId", a.get("areaId"), "areaName", name));
        }
        return ok("获取成功", map("openareaList", found));
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String info, Object object) {
        return map("code", 100, "info", info, "object", object);
    }

    /** An answer that is not the envelope: a page or a file, sent as it is with its content type. */
    static Map<String, Object> file(String type, byte[] body) {
        return map("type", type, "body", body);
    }

    /** Takes the amount sent from the user's balance, paid by balance (PT_Balance) with the right pay password, with its
     *  wallet record (type 3, busId what was paid, title what was bought); answers why it can't, or null once it is taken. */
    String payFromBalance(Req r, String busId, String title) {
        if (!"PT_Balance".equals(r.get("payType"))) return "不支持的支付方式";
        if (r.user.get("payPwd") == null) return "请先设置支付密码";
        if (!r.get("payPwd").equals(r.user.get("payPwd"))) return "支付密码错误";
        BigDecimal balance = new BigDecimal((String) r.user.get("balance")), amount = new BigDecimal(r.get("amount"));
        if (balance.compareTo(amount) < 0) return "余额不足";
        WalletRoutes.move(this, r.user, amount.negate(), 3, busId, title, "余额支付");
        return null;
    }

    /** Whether the amount a payment sends is a number equal to what is due. */
    static boolean amountIs(Req r, BigDecimal due) {
        try {
            return new BigDecimal(r.get("amount")).compareTo(due) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static Map<String, Object> fail(int code, String info) {
        return map("code", code, "info", info, "object", null);
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** Text parts go to form, parts with a filename to files (by part name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(name.group(1), bytes);
            else form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
