/*
 * Stand-in for the app's own backend (user service, cloud billing service, manga OCR/translation
 * service), which can't be had here. A small HTTP server on 127.0.0.1 that keeps its state in memory
 * (users, verification codes, tokens, configs, packs, orders) and answers every call the app makes
 * from that state and the request. Sign-in and billing are plain stand-ins: a code goes to this
 * server's log (System.out) as an SMS or e-mail would go to a phone or mailbox; buying records an
 * unpaid order and grants nothing; only a test's own grantPack call gives a user a pack. OCR and
 * translation compute from the input: blocks are the dark regions of the uploaded image, and each
 * translation is a marked copy of its text. Its dictionary points every URL (APIs, documents, the
 * update file) at this server, which serves them too.
 * Test controls are the public Java methods below, never HTTP endpoints.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** The path of the app's default BASE_URL. */
    private static final String PATH = "/dango_user_v2/";
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final List<String> CODE_TYPES = Arrays.asList("Login", "Register", "ModifyPassword", "ModifyEmail", "ModifyMobile", "DelAccount");
    private static final long CODE_LIFE_MS = 5 * 60 * 1000;
    private static StandInServer instance;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> users = new LinkedHashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();       // by mobile or e-mail
    private final Map<String, String> lastCodes = new HashMap<>();     // by mobile or e-mail
    private final Map<String, String> tokens = new HashMap<>();        // token -> user
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> user
    private final Map<String, String> configs = new HashMap<>();       // user|Type -> Config
    private final List<Map<String, Object>> packs = new ArrayList<>(); // granted packs (with "User")
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> catalogue = new ArrayList<>();
    private final Map<String, java.util.Deque<Object[]>> failures = new HashMap<>();
    private String versionName = "1.0.0";
    private int versionCode = 1;
    private boolean forceUpdate;
    private int orderSeq;

    private static final class Account {
        String user, password, mobile, email;
    }

    private static final class SentCode {
        String code, identifier, type;
        long until;
    }

    /** A business error: HTTP 200 with Code != 0 and a Message. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer() throws Exception {
        pack(1, "漫画翻译月卡", 0, 30, 0, 30f, "30天内不限次数使用漫画翻译");
        pack(2, "漫画翻译季卡", 0, 90, 0, 78f, "90天内不限次数使用漫画翻译");
        pack(3, "漫画翻译年卡", 0, 365, 0, 268f, "365天内不限次数使用漫画翻译");
        pack(4, "漫画翻译次数包", 1, 365, 1000, 50f, "365天内可使用漫画翻译1000次");
        HttpServer[] made = new HttpServer[1];
        Exception[] error = new Exception[1];
        // Created from a daemon thread, so the server's own threads are daemons and never keep a
        // finished JVM alive.
        Thread starter = new Thread(() -> {
            try {
                made[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                made[0].createContext("/", this::serve);
                made[0].setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-http");
                    t.setDaemon(true);
                    return t;
                }));
                made[0].start();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (error[0] != null) throw error[0];
        http = made[0];
        log("started at " + baseUrl());
    }

    // test controls

    /** Starts the server once (per JVM / Robolectric sandbox) and points the app at it. */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty("comictranslator.base_url", instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public synchronized void addUser(String user, String password, String mobile, String email) {
        Account a = new Account();
        a.user = user;
        a.password = password;
        a.mobile = mobile == null ? "" : mobile;
        a.email = email == null ? "" : email;
        users.put(user, a);
    }

    /** The last code sent to this phone number or e-mail address (null if none). */
    public synchronized String lastCode(String mobileOrEmail) {
        return lastCodes.get(contactKey(mobileOrEmail));
    }

    /** The only way a user gets a pack; days <= 0 gives an expired one. */
    public synchronized void grantPack(String user, String packName, int days) {
        Map<String, Object> item = catalogueItem(packName);
        long now = System.currentTimeMillis();
        packs.add(map("User", user, "PackName", packName, "PackNameID", item == null ? 0 : item.get("ID"),
                "Mode", item == null ? 0 : item.get("Mode"), "StartTime", time(now), "EndTime", time(now + days * 86_400_000L),
                "Quota", (double) days, "Count", item == null ? 0 : item.get("Count"), "ServiceType", "Mobile_MT"));
    }

    public synchronized void setServerVersion(String versionName, int versionCode, boolean forceUpdate) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.forceUpdate = forceUpdate;
    }

    /** Every refresh token issued so far becomes unknown: refresh_token answers code 2. */
    public synchronized void expireRefreshTokens() {
        refreshTokens.clear();
    }

    /**
     * The next call to the endpoint (last path segment, e.g. "get_mobile_dict_info", "login",
     * "mobile_ocr") answers this business error instead, as the real backend does when it fails.
     * Each call queues one failure for one call. For mobile_ocr a code of 400 or more comes as that
     * HTTP status (the request failed, e.g. its inference service), with the same multipart body.
     */
    public synchronized void failNext(String endpoint, int code, String message) {
        failures.computeIfAbsent(endpoint, k -> new java.util.ArrayDeque<>()).add(new Object[]{code, message});
    }

    private Object[] takeFailure(String endpoint) {
        java.util.Deque<Object[]> queued = failures.get(endpoint);
        return queued == null ? null : queued.poll();
    }

    /** {User, Password, Mobile, Email}, or null when there is no such user. */
    public synchronized Map<String, String> user(String name) {
        Account a = users.get(name);
        if (a == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> en : map("User", a.user, "Password", a.password, "Mobile", a.mobile, "Email", a.email).entrySet())
            m.put(en.getKey(), (String) en.getValue());
        return m;
    }

    /** The Config string last saved for the user and Type ("PC" | "Mobile"), or null. */
    public synchronized String userConfig(String user, String type) {
        return configs.get(user + "|" + type);
    }

    /** The user's orders, oldest first, as query_buy_record lists them. */
    public synchronized List<Map<String, Object>> orders(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) if (user.equals(o.get("User"))) list.add(new LinkedHashMap<>(o));
        return list;
    }

    /** The user's packs as query_service_info lists them. */
    public synchronized List<Map<String, Object>> packs(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : packs) {
            if (!user.equals(p.get("User"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.remove("User");
            // 0 valid, 1 expired
            m.put("Type", parseTime((String) p.get("EndTime")) > System.currentTimeMillis() ? 0 : 1);
            list.add(m);
        }
        return list;
    }

    // HTTP

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String name = path.startsWith(PATH) ? path.substring(PATH.length()) : "";
            if (name.startsWith("docs/") || name.startsWith("download/")) {
                document(x, name);
            } else if (!"POST".equals(x.getRequestMethod())) {
                send(x, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("mobile_ocr")) {
                byte[] body = x.getRequestBody().readAllBytes();
                int[] status = {200};
                byte[] answer = mobileOcr(x, body, status).getBytes(StandardCharsets.UTF_8);
                send(x, status[0], null, answer);
            } else {
                String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, Object> answer;
                int status = 200;
                try {
                    answer = api(name, x, body);
                } catch (Refusal r) {
                    answer = envelope(r.code, r.getMessage());
                    status = r.code == 404 ? 404 : 200;
                }
                log(name + " -> " + answer.get("Code") + " " + answer.get("Message"));
                send(x, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) x.getResponseBody().write(bytes);
    }

    private void document(HttpExchange x, String name) throws IOException {
        String title = name.equals("docs/user_agreement.html") ? "用户协议"
                : name.equals("docs/privacy_agreement.html") ? "隐私政策"
                : name.equals("docs/usage_tutorial.html") ? "使用教程" : null;
        if (title != null) {
            // Each document is a one-heading placeholder page that names its title, not the
            // agreement or tutorial text a real document holds.
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + title + "（测试替身服务器提供的文档）。</p></body></html>";
            send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(updateFile())) {
            send(x, 200, "application/vnd.android.package-archive", apk());
        } else {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Some bytes as an .apk: a zip archive, as an apk is. */
    private synchronized byte[] apk() throws IOException {
        // The archive holds only this manifest text, with no compiled code, binary
        // AndroidManifest.xml or signature, so unlike a real update package it cannot be
        // installed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + versionName + "\nVersion-Code: " + versionCode + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private String updateFile() {
        return "download/app-" + versionName + ".apk";
    }

    // JSON API

    private synchronized Map<String, Object> api(String name, HttpExchange x, String text) {
        Object[] failure = takeFailure(name);
        if (failure != null) throw new Refusal((Integer) failure[0], (String) failure[1]);
        JsonObject b = text.trim().startsWith("{") ? gson.fromJson(text, JsonObject.class) : new JsonObject();
        Map<String, Object> e = envelope(0, "成功");
        Map<String, String> r = new LinkedHashMap<>();
        switch (name) {
            case "get_mobile_dict_info":
                r.put("DictInfo", gson.toJson(dictInfo()));
                break;
            case "send_code_key_msm":
                r.put("Identifier", sendCode(b, false));
                break;
            case "send_code_key_email":
                r.put("Identifier", sendCode(b, true));
                break;
            case "login":
                login(b, r);
                break;
            case "register":
                register(b);
                break;
            case "refresh_token": {
                String user = users.containsKey(s(b, "User")) ? s(b, "User") : null;
                if (user == null || !user.equals(refreshTokens.get(s(b, "RefreshToken"))))
                    throw new Refusal(2, "登录已过期，请重新登录");
                r.put("User", user);
                r.put("Token", newToken(tokens, user, 32));
                r.put("RefreshToken", newToken(refreshTokens, user, 48));
                break;
            }
            case "modify_password": {
                boolean byMobile = i(b, "Type") == 1;
                String contact = byMobile ? s(b, "Mobile") : s(b, "Email");
                Account a = byContact(contact);
                if (a == null) throw new Refusal(1, byMobile ? "手机号不存在" : "邮箱不存在");
                if (!s(b, "User").isEmpty() && !s(b, "User").equals(a.user))
                    throw new Refusal(1, byMobile ? "用户名与手机号不匹配" : "用户名与邮箱不匹配");
                requirePassword(s(b, "Password"));
                checkCode(contact, "ModifyPassword", b);
                a.password = s(b, "Password");
                break;
            }
            case "modify_password_with_token": {
                Account a = session(x);
                requirePassword(s(b, "Password"));
                a.password = s(b, "Password");
                break;
            }
            case "modify_email": {
                Account a = session(x);
                String email = s(b, "Email");
                if (!EMAIL.matcher(email).matches()) throw new Refusal(1, "邮箱格式不正确");
                Account other = byContact(email);
                if (other != null && other != a) throw new Refusal(1, "邮箱已被使用");
                checkCode(email, "ModifyEmail", b);
                a.email = email;
                break;
            }
            case "modify_mobile": {
                Account a = session(x);
                String mobile = s(b, "Mobile");
                if (byContact(mobile) != null) throw new Refusal(1, "手机号已注册");
                checkCode(mobile, "ModifyMobile", b);
                a.mobile = mobile;
                break;
            }
            case "apply_del_account": {
                Account a = session(x);
                if (!s(b, "Mobile").equals(a.mobile)) throw new Refusal(1, "手机号与当前账号不符");
                checkCode(a.mobile, "DelAccount", b);
                users.remove(a.user);
                tokens.values().removeIf(a.user::equals);
                refreshTokens.values().removeIf(a.user::equals);
                break;
            }
            case "get_user_config": {
                Account a = session(x);
                String v = configs.get(a.user + "|" + configType(b));
                r.put("Config", v == null ? "" : v);
                break;
            }
            case "save_user_config": {
                Account a = session(x);
                if (!b.has("Config") || b.get("Config").isJsonNull()) throw new Refusal(1, "配置不能为空");
                configs.put(a.user + "|" + configType(b), s(b, "Config"));
                r.put("Config", s(b, "Config"));
                break;
            }
            case "query_service_info":
                e.put("Result", packs(session(x).user));
                return e;
            case "query_service_pack":
                session(x);
                e.put("Data", catalogue);
                return e;
            case "buy_service_pack": {
                Account a = session(x);
                Map<String, Object> item = catalogueItem(s(b, "PackName"));
                if (item == null) throw new Refusal(1, "服务包不存在");
                // Status 0 未支付: this stand-in takes no payment, so no order is ever paid
                Map<String, Object> o = map("OrderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + String.format("%04d", ++orderSeq), "Type", item.get("Type"), "PackName", item.get("PackName"),
                        "CreateTime", time(System.currentTimeMillis()), "Mode", item.get("Mode"), "Status", 0,
                        "Money", item.get("Money"), "Quota", item.get("Day"), "Platform", s(b, "Platform"), "User", a.user);
                orders.add(o);
                e.put("Message", "订单已创建，未支付");
                r.put("OrderNumber", (String) o.get("OrderNumber"));
                r.put("PackName", (String) o.get("PackName"));
                r.put("Money", String.valueOf(o.get("Money")));
                r.put("Status", "0");
                break;
            }
            case "query_buy_record": {
                List<Map<String, Object>> mine = orders(session(x).user);
                java.util.Collections.reverse(mine);
                int offset = Math.max(0, Math.min(i(b, "Offset"), mine.size()));
                int limit = b.has("Limit") ? Math.max(0, i(b, "Limit")) : 50;
                List<Map<String, Object>> page = new ArrayList<>(mine.subList(offset, Math.min(mine.size(), offset + limit)));
                for (Map<String, Object> o : page) {
                    o.remove("User");
                    o.remove("Platform");
                }
                e.put("Data", map("List", page, "Total", mine.size()));
                return e;
            }
            case "user_translate": {
                String token = x.getRequestHeaders().getFirst("token");
                if (!tokens.containsKey(token)) token = s(b, "token");
                if (!tokens.containsKey(token)) throw new Refusal(2, "登录已过期，请重新登录");
                if (!b.has("texts") || !b.get("texts").isJsonArray()) throw new Refusal(1, "缺少待翻译文本");
                List<String> out = new ArrayList<>();
                for (JsonElement t : b.getAsJsonArray("texts"))
                    out.add(t.isJsonNull() ? null : mark(s(b, "target"), t.getAsString()));
                e.put("Data", java.util.Collections.singletonMap("texts", out));
                return e;
            }
            default:
                throw new Refusal(404, "接口不存在: " + name);
        }
        e.put("Result", r);
        return e;
    }

    private Map<String, Object> envelope(int code, String message) {
        return map("Code", code, "Status", code == 0 ? "Success" : "Failed", "RequestID", hex(16), "Message", message);
    }

    private Map<String, Object> dictInfo() {
        String u = baseUrl();
        Map<String, Object> d = new LinkedHashMap<>();
        for (String api : new String[]{"get_user_config", "login", "modify_password", "modify_password_with_token",
                "refresh_token", "register", "modify_mobile", "apply_del_account", "modify_email"}) {
            d.put("dango_" + api.replace("get_user_config", "get_config"), u + api);
        }
        d.put("manga_ocr", u + "manga_ocr");
        d.put("manga_ocr_new", u + "manga_ocr_new");
        d.put("dango_save_settin", u + "save_user_config");
        d.put("dango_send_email", u + "send_code_key_email");
        d.put("dango_send_msm", u + "send_code_key_msm");
        d.put("manga_sync_task", u + "sync_task");
        d.put("ocr_login", u + "ocr_login");
        d.put("translate", u + "user_translate");
        d.put("manga_ocr_form", u + "manga_ocr_form");
        d.put("image_translate_api", u + "mobile_ocr");
        d.put("version_name", versionName);
        d.put("version_code", versionCode);
        d.put("force_update", forceUpdate);
        d.put("disable_beta_version", false);
        d.put("beta_switch", true);
        d.put("update_version_url", u + updateFile());
        boolean newer = versionCode > 1;
        d.put("version_new_content", newer ? "新增：" + versionName + " 版本的新功能" : "");
        d.put("version_optimize_content", newer ? "优化：翻译速度与稳定性" : "");
        d.put("version_repair_content", newer ? "修复：已知问题" : "");
        d.put("user_agreement", u + "docs/user_agreement.html");
        d.put("privacy_agreement", u + "docs/privacy_agreement.html");
        d.put("usage_tutorial", u + "docs/usage_tutorial.html");
        for (String api : new String[]{"query_buy_record", "query_service_info", "query_service_pack", "buy_service_pack"})
            d.put(api, u + api);
        return d;
    }

    private String sendCode(JsonObject b, boolean byEmail) {
        String type = s(b, "Type");
        String contact = byEmail ? s(b, "Email") : s(b, "Mobile");
        if (!(byEmail ? EMAIL : MOBILE).matcher(contact).matches())
            throw new Refusal(1, byEmail ? "邮箱格式不正确" : "手机号格式不正确");
        if (!CODE_TYPES.contains(type)) throw new Refusal(1, "验证码类型错误");
        Account a = byContact(contact);
        String kind = byEmail ? "邮箱" : "手机号";
        String user = s(b, "User");
        if ((type.equals("Register") || type.equals("ModifyMobile") || type.equals("ModifyEmail")) && a != null)
            throw new Refusal(1, kind + (byEmail ? "已被使用" : "已注册"));
        if (type.equals("ModifyPassword") || type.equals("DelAccount")) {
            if (a == null) throw new Refusal(1, kind + "不存在");
            if (!user.isEmpty() && !user.equals(a.user)) throw new Refusal(1, "用户名与" + kind + "不匹配");
        }
        SentCode c = new SentCode();
        c.code = String.format("%04d", random.nextInt(10000));
        c.identifier = hex(16);
        c.type = type;
        c.until = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(contactKey(contact), c);
        lastCodes.put(contactKey(contact), c.code);
        log("验证码 " + c.code + " (" + type + ") 已发送到 " + contact);
        return c.identifier;
    }

    /** The code must be the one last sent to the contact for this purpose; it is used up on success. */
    private void checkCode(String contact, String type, JsonObject b) {
        SentCode c = codes.get(contactKey(contact));
        if (c == null || !c.type.equals(type)) throw new Refusal(1, "请先获取验证码");
        if (c.until < System.currentTimeMillis()) throw new Refusal(1, "验证码已过期，请重新获取");
        String identifier = s(b, "Identifier");
        if (!c.code.equals(s(b, "CodeKey")) || (!identifier.isEmpty() && !identifier.equals(c.identifier)))
            throw new Refusal(1, "验证码错误");
        codes.remove(contactKey(contact));
    }

    private void login(JsonObject b, Map<String, String> r) {
        int type = i(b, "Type");
        Account a;
        if (type == 0) {
            a = users.get(s(b, "User"));
            if (a == null) throw new Refusal(1, "用户名不存在");
        } else if (type == 1 || type == 2) {
            if (type == 2) checkCode(s(b, "Mobile"), "Login", b);
            a = byContact(s(b, "Mobile"));
            if (a == null) throw new Refusal(1, "手机号不存在");
        } else {
            throw new Refusal(1, "登录方式错误");
        }
        if (type != 2 && !a.password.equals(s(b, "Password"))) throw new Refusal(1, "密码错误");
        r.put("User", a.user);
        r.put("Email", a.email);
        r.put("Mobile", a.mobile);
        r.put("Token", newToken(tokens, a.user, 32));
        r.put("RefreshToken", newToken(refreshTokens, a.user, 48));
    }

    private void register(JsonObject b) {
        String user = s(b, "User"), mobile = s(b, "Mobile");
        if (user.isEmpty()) throw new Refusal(1, "用户名不能为空");
        requirePassword(s(b, "Password"));
        if (users.containsKey(user)) throw new Refusal(1, "用户名已存在");
        if (byContact(mobile) != null) throw new Refusal(1, "手机号已注册");
        if (!s(b, "Email").isEmpty() && byContact(s(b, "Email")) != null) throw new Refusal(1, "邮箱已被使用");
        checkCode(mobile, "Register", b);
        addUser(user, s(b, "Password"), mobile, s(b, "Email"));
    }

    private static void requirePassword(String password) {
        if (password.isEmpty()) throw new Refusal(1, "密码不能为空");
    }

    /** The user of the call's token: ?Token= on cloud calls, else the header `token`. */
    private Account session(HttpExchange x) {
        String token = query(x, "Token");
        if (token == null) token = x.getRequestHeaders().getFirst("token");
        String user = token == null ? null : tokens.get(token);
        Account a = user == null ? null : users.get(user);
        if (a == null) throw new Refusal(2, "登录已过期，请重新登录");
        return a;
    }

    private static String configType(JsonObject b) {
        String type = b.has("Type") ? s(b, "Type") : "Mobile";
        if (!type.equals("PC") && !type.equals("Mobile")) throw new Refusal(1, "配置类型错误");
        return type;
    }

    private Account byContact(String contact) {
        if (contact == null || contact.isEmpty()) return null;
        for (Account a : users.values())
            if (contact.equals(a.mobile) || contact.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private void pack(int id, String name, int mode, int day, int count, float money, String content) {
        catalogue.add(map("ID", id, "PackName", name, "Type", "Mobile_MT", "Content", content, "Mode", mode,
                "Day", day, "Count", count, "Money", money, "Del", 0));
    }

    private Map<String, Object> catalogueItem(String packName) {
        for (Map<String, Object> p : catalogue) if (p.get("PackName").equals(packName)) return p;
        return null;
    }

    private String newToken(Map<String, String> store, String user, int length) {
        String t = hex(length / 2);
        store.put(t, user);
        return t;
    }

    // mobile OCR

    /** Multipart text as MobileOcrResponseHandler parses it; errors are business errors in it too. */
    private String mobileOcr(HttpExchange x, byte[] body, int[] status) throws IOException {
        Map<String, byte[]> form = multipart(body, x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> answer = new LinkedHashMap<>();
        try {
            synchronized (this) {
                Object[] failure = takeFailure("mobile_ocr");
                if (failure != null) throw new Refusal((Integer) failure[0], (String) failure[1]);
                String user = tokens.get(x.getRequestHeaders().getFirst("X-Cyrelio-Auth"));
                if (user == null || !users.containsKey(user)) throw new Refusal(2, "登录已过期，请重新登录");
                String platform = x.getRequestHeaders().getFirst("X-Cyrelio-Platform");
                if (platform == null || platform.isEmpty()) throw new Refusal(1, "缺少平台标识");
                boolean valid = false;
                for (Map<String, Object> p : packs(user)) valid |= ((Integer) p.get("Type")) == 0;
                if (!valid) throw new Refusal(3, "您没有有效的漫画翻译服务权限");
            }
            byte[] image = form.get("image");
            BufferedImage img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (img == null) throw new Refusal(1, "无法识别的图片");
            List<Map<String, Object>> blocks = blocks(img, number(form, "original_w"), number(form, "original_h"));
            String target = text(form, "target");
            List<String> translated = new ArrayList<>();
            for (Map<String, Object> blk : blocks) {
                @SuppressWarnings("unchecked") List<String> texts = (List<String>) blk.get("texts");
                translated.add(mark(target, String.join("", texts)));
            }
            answer.put("status", "Success");
            answer.put("request_id", hex(16));
            answer.put("code", "0");
            answer.put("message", "");
            answer.put("text_block", gson.toJson(blocks));
            answer.put("translated_texts", gson.toJson(translated));
        } catch (Refusal r) {
            answer.put("status", "Failed");
            answer.put("request_id", hex(16));
            answer.put("code", String.valueOf(r.code));
            answer.put("message", r.getMessage());
            if (r.code >= 400) status[0] = r.code;
        }
        log("mobile_ocr -> " + answer.get("code") + " " + answer.get("message"));
        String boundary = hex(16);
        x.getResponseHeaders().set("Content-Type", "multipart/form-data; boundary=" + boundary);
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> part : answer.entrySet()) {
            out.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(part.getKey()).append("\"\r\n\r\n").append(part.getValue()).append("\r\n");
        }
        return out.append("--").append(boundary).append("--\r\n").toString();
    }

    /**
     * Text blocks from the image's dark regions: dark pixels are gathered on a coarse grid, cells
     * near each other join one block, each run of rows (columns when the block is tall) is a line.
     * Coordinates are scaled to the original screen size the app sent.
     */
    private static List<Map<String, Object>> blocks(BufferedImage img, int originalW, int originalH) {
        int w = img.getWidth(), h = img.getHeight();
        int cs = Math.max(1, Math.max(w, h) / 200), gw = (w + cs - 1) / cs, gh = (h + cs - 1) / cs, reach = 4;
        boolean[] dark = new boolean[gw * gh];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (luma(img.getRGB(x, y)) < 100) dark[(y / cs) * gw + x / cs] = true;
        int[] parent = new int[gw * gh];
        for (int k = 0; k < parent.length; k++) parent[k] = k;
        for (int y = 0; y < gh; y++)
            for (int x = 0; x < gw; x++) {
                if (!dark[y * gw + x]) continue;
                for (int dy = 0; dy <= reach && y + dy < gh; dy++)
                    for (int dx = -reach; dx <= reach; dx++) {
                        int nx = x + dx;
                        if (nx < 0 || nx >= gw || (dy == 0 && dx <= 0) || !dark[(y + dy) * gw + nx]) continue;
                        parent[root(parent, y * gw + x)] = root(parent, (y + dy) * gw + nx);
                    }
            }
        Map<Integer, int[]> boxes = new LinkedHashMap<>(); // root -> minX, minY, maxX, maxY
        for (int k = 0; k < dark.length; k++) {
            if (!dark[k]) continue;
            int x = k % gw, y = k / gw;
            int[] bx = boxes.computeIfAbsent(root(parent, k), q -> new int[]{x, y, x, y});
            bx[0] = Math.min(bx[0], x); bx[1] = Math.min(bx[1], y); bx[2] = Math.max(bx[2], x); bx[3] = Math.max(bx[3], y);
        }
        double sx = originalW > 0 ? (double) originalW / w : 1, sy = originalH > 0 ? (double) originalH / h : 1;
        List<Map<String, Object>> list = new ArrayList<>();
        List<int[]> kept = new ArrayList<>();
        for (Map.Entry<Integer, int[]> en : boxes.entrySet()) {
            int[] bx = en.getValue();
            int bw = bx[2] - bx[0] + 1, bh = bx[3] - bx[1] + 1;
            // specks and areas covering most of the picture (backgrounds, dark panels) are no text
            if (bw < 2 || bh < 2 || bw * bh > gw * gh / 2) continue;
            kept.add(new int[]{en.getKey(), bx[0], bx[1], bx[2], bx[3]});
        }
        kept.sort((a, b) -> a[2] != b[2] ? a[2] - b[2] : a[1] - b[1]);
        for (int[] k : kept.subList(0, Math.min(kept.size(), 64))) {
            int x0 = k[1], y0 = k[2], x1 = k[3], y1 = k[4];
            boolean vertical = (y1 - y0 + 1) > 2 * (x1 - x0 + 1);
            // lines: runs of rows (or columns) holding cells of this block
            int span = vertical ? x1 - x0 + 1 : y1 - y0 + 1;
            boolean[] used = new boolean[span];
            for (int y = y0; y <= y1; y++)
                for (int x = x0; x <= x1; x++)
                    if (dark[y * gw + x] && root(parent, y * gw + x) == k[0]) used[vertical ? x - x0 : y - y0] = true;
            List<Object> lines = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            int size = 0;
            for (int s = 0; s < span; s++) {
                if (!used[s] || (s > 0 && used[s - 1])) continue;
                int e = s;
                while (e + 1 < span && used[e + 1]) e++;
                int[] line = vertical ? new int[]{x0 + s, y0, x0 + e, y1} : new int[]{x0, y0 + s, x1, y0 + e};
                lines.add(quad(line, cs, w, h, sx, sy));
                // Recognised text is a numbered placeholder for each line (block number, then line
                // number), never characters read from the image as real OCR gives, so each
                // translated text is a marked join of these placeholders.
                texts.add("文本" + (list.size() + 1) + "-" + (texts.size() + 1));
                size += (int) Math.round((e - s + 1) * cs * (vertical ? sx : sy));
            }
            long[] fg = new long[4], bg = new long[4];
            for (int y = y0 * cs; y < Math.min(h, (y1 + 1) * cs); y++)
                for (int x = x0 * cs; x < Math.min(w, (x1 + 1) * cs); x++) {
                    int rgb = img.getRGB(x, y);
                    long[] acc = luma(rgb) < 100 ? fg : bg;
                    acc[0] += (rgb >> 16) & 255; acc[1] += (rgb >> 8) & 255; acc[2] += rgb & 255; acc[3]++;
                }
            list.add(map("block_coordinate", quad(new int[]{x0, y0, x1, y1}, cs, w, h, sx, sy), "coordinate", lines,
                    "is_vertical", vertical, "text_size", Math.max(1, size / Math.max(1, texts.size())), "direction", 0,
                    "texts", texts, "foreground_color", average(fg, 0), "background_color", average(bg, 255), "shadow_size", 0));
        }
        return list;
    }

    private static Map<String, Object> quad(int[] cells, int cs, int w, int h, double sx, double sy) {
        int l = (int) Math.round(cells[0] * cs * sx), t = (int) Math.round(cells[1] * cs * sy);
        int r = (int) Math.round(Math.min(w, (cells[2] + 1) * cs) * sx), b = (int) Math.round(Math.min(h, (cells[3] + 1) * cs) * sy);
        return map("upper_left", new int[]{l, t}, "upper_right", new int[]{r, t}, "lower_right", new int[]{r, b}, "lower_left", new int[]{l, b});
    }

    private static int[] average(long[] acc, int none) {
        if (acc[3] == 0) return new int[]{none, none, none};
        return new int[]{(int) (acc[0] / acc[3]), (int) (acc[1] / acc[3]), (int) (acc[2] / acc[3])};
    }

    private static int luma(int rgb) {
        return (299 * ((rgb >> 16) & 255) + 587 * ((rgb >> 8) & 255) + 114 * (rgb & 255)) / 1000;
    }

    private static int root(int[] parent, int k) {
        while (parent[k] != k) k = parent[k] = parent[parent[k]];
        return k;
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> form = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return form;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!nm.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(nm.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] v = form.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8).trim();
    }

    private static int number(Map<String, byte[]> form, String name) {
        try {
            return Integer.parseInt(text(form, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // small helpers

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    /** A translation stand-in: the text, marked with the target language. */
    private static String mark(String target, String text) {
        return "[" + (target == null || target.isEmpty() ? "译" : target) + "] " + text;
    }

    private static String s(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int i(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String query(HttpExchange x, String key) {
        String q = x.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String contactKey(String contact) {
        return contact == null ? "" : contact.contains("@") ? contact.toLowerCase() : contact;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte v : b) sb.append(String.format("%02x", v));
        return sb.toString();
    }

    /** Times as the app reads them: "yyyy-MM-dd HH:mm:ss", GMT. */
    private static SimpleDateFormat gmt() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    private static String time(long millis) {
        return gmt().format(new Date(millis));
    }

    private static long parseTime(String time) {
        try {
            return gmt().parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}
