/*
 * Stand-in for the app's web service (Config.URL), for runs and tests: a JDK HttpServer on
 * 127.0.0.1 that answers every web method NetWorkApi calls (POST /Name, form fields, JSON answer)
 * from data/data.json, checking the sign, and serves (GET) data/files as /files/<path>, or as
 * /<path> for hosts a test routes here (static.example/card.png). State lives in memory.
 * Run: main [port, default 8080]. Tests: new StandInServer(0, code, key).start(); Config.URL = baseUrl().
 * APKs: aapt package -M data/apk/oa/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F data/files/app/oa.apk
 */
package com.velteto.accompanying.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velteto.accompanying.webservice.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> str(b, "dtmAdd").compareTo(str(a, "dtmAdd"));
    /** Each web method and its signed fields, in the order NetWorkApi adds them. */
    private static final Map<String, String[]> SIGNED = new HashMap<>();

    static {
        String[] table = {"GetNewAdd GetVerson GetSecondNavList GetVisitArea:strRandom",
                "GetVideoList GettxtList:strType,strPageSize,strPageIndex", "GetHotPoint:strPageSize,strPageIndex",
                "GetVideoDetails GetArticleDetails:strOpID", "SearchByTitle:strTitle", "GetEBookList GetEBookList2:strType",
                "ValiteUser:strUserId", "GetAddress:strLevel", "AddVisit:strManPhone,strUserId",
                "SearchVisit:strBookCode", "FileUploadImageAndroid:bytestr"};
        for (String row : table) {
            for (String m : row.split(":")[0].split(" ")) SIGNED.put(m, row.split(":")[1].split(","));
        }
    }

    private final File files;
    private final int requestedPort;
    private final String appCode;
    private final String signKey;
    private final JsonObject data;
    private final JsonObject bookings;
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextCode = 100001;
    private HttpServer server;

    /** Data from the folder in system property "standin.data", default stubs/server/data. */
    public StandInServer(int port, String appCode, String signKey) throws IOException {
        this(new File(System.getProperty("standin.data", "stubs/server/data")), port, appCode, signKey);
    }

    public StandInServer(File dataDir, int port, String appCode, String signKey) throws IOException {
        files = new File(dataDir, "files").getCanonicalFile();
        requestedPort = port;
        this.appCode = appCode;
        this.signKey = signKey;
        byte[] json = Files.readAllBytes(new File(dataDir, "data.json").toPath());
        data = GSON.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
        articles.sort(NEWEST_FIRST);
        videos.sort(NEWEST_FIRST);
        bookings = data.getAsJsonObject("bookings");
        while (bookings.has(String.valueOf(nextCode))) nextCode++;
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = new StandInServer(port, Config.APP_CODE, Config.LOGIN_SIGN_KEY).start();
        System.out.println("Stand-in web service at " + s.baseUrl());
        Thread.sleep(Long.MAX_VALUE);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                // Addresses in answers use the host the request came to, so the port is right.
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host == null ? baseUrl() : "http://" + host + "/";
                JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), form(ex), base);
                byte[] body = GSON.toJson(answer == null ? fail("未知的方法") : answer).getBytes(StandardCharsets.UTF_8);
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
                return;
            }
            String rel = path.startsWith("/files/") ? path.substring(7) : path.substring(1);
            byte[] body = rel.startsWith("upload/") ? uploads.get(rel.substring(7)) : null;
            File f = new File(files, rel).getCanonicalFile();
            if (body == null && f.getPath().startsWith(files.getPath()) && f.isFile()) {
                body = Files.readAllBytes(f.toPath());
            }
            String type = URLConnection.guessContentTypeFromName(rel);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type == null ? "application/octet-stream" : type, body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The answer to one web method, or null for an unknown one. */
    private JsonObject answer(String method, Map<String, String> p, String base) {
        String[] signed = SIGNED.get(method);
        if (signed == null) return null;
        StringBuilder text = new StringBuilder(appCode);
        for (String name : signed) text.append(p.getOrDefault(name, ""));
        if (!appCode.equals(p.get("appCode"))) return fail("appCode错误");
        if (!md5(text.append(signKey).toString()).equals(p.get("sign"))) return fail("签名错误");
        try {
            switch (method) {
                case "GetNewAdd": {
                    JsonObject add = new JsonObject();
                    add.addProperty("dtmTxt", newest(articles, false));
                    add.addProperty("dtmVideo", newest(videos, false));
                    String a = newest(articles, true), v = newest(videos, true);
                    add.addProperty("dtmJingying", a.compareTo(v) > 0 ? a : v);
                    return ok("成功", "NewAdd", one(add));
                }
                case "GetVerson":
                    return ok("成功", "Verson", one(pick(data.getAsJsonObject("Verson"), base)));
                case "GetSecondNavList": {
                    JsonObject r = ok("成功", "VideoNav", data.get("VideoNav"));
                    r.add("TxtNav", data.get("TxtNav"));
                    return r;
                }
                case "GettxtList":
                case "GetVideoList": {
                    List<JsonObject> out = new ArrayList<>();
                    boolean txt = method.equals("GettxtList");
                    for (JsonObject o : txt ? articles : videos) {
                        if (str(o, "type").equals(p.get("strType"))) {
                            out.add(pick(o, base, "varID", "varTitle", "varUrl", "dtmAdd"));
                        }
                    }
                    return page(out, p, txt ? "ArticleInfo" : "VideoInfo");
                }
                case "GetHotPoint": {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject o : all()) {
                        if (o.has("hot")) {
                            JsonObject h = pick(o, base, "varID", "varTitle", "varUrl", "dtmAdd");
                            h.addProperty("chrType", chrType(o));
                            h.addProperty("chrIsHot", "1");
                            out.add(h);
                        }
                    }
                    return page(out, p, "HotInfo");
                }
                case "GetArticleDetails":
                case "GetVideoDetails": {
                    boolean video = method.equals("GetVideoDetails");
                    JsonObject o = null;
                    for (JsonObject x : video ? videos : articles) if (str(x, "varID").equals(p.get("strOpID"))) o = x;
                    if (o == null) return fail("内容不存在");
                    o.addProperty("varViewCount", String.valueOf(Integer.parseInt(str(o, "varViewCount")) + 1));
                    JsonObject d = pick(o, base, "varID", "varTitle", "varViewCount", "dtmAdd", "varUrl", "varDes",
                            "varUrlLow", "varUrlMid", "varUrlHigh");
                    d.addProperty("varOpMan", "编辑部");
                    d.addProperty("varParent", "菁英汇");
                    for (JsonElement e : data.getAsJsonArray(video ? "VideoNav" : "TxtNav")) {
                        if (str(e.getAsJsonObject(), "chrType").equals(str(o, "type"))) d.add("varParent", e.getAsJsonObject().get("varName"));
                    }
                    if (video) {
                        d.addProperty("varUrl", str(d, "varUrlLow"));
                    } else {
                        d.addProperty("varDes", Base64.getEncoder().encodeToString(str(o, "body").getBytes(StandardCharsets.UTF_8)));
                    }
                    return ok("成功", video ? "VideoDetails" : "ArticleDetails", one(d));
                }
                case "SearchByTitle": {
                    JsonArray out = new JsonArray();
                    for (JsonObject o : all()) {
                        if (str(o, "varTitle").contains(p.getOrDefault("strTitle", "").trim())) {
                            JsonObject s = pick(o, base, "varID", "varTitle");
                            s.addProperty("chrType", chrType(o));
                            out.add(s);
                        }
                    }
                    JsonObject r = ok("成功", "SearchInfo", out);
                    r.addProperty("totalCount", String.valueOf(out.size()));
                    return r;
                }
                case "GetEBookList":
                case "GetEBookList2":
                    return ok("成功", "EBookInfo", select(data.getAsJsonArray("books"), "type", p.get("strType"), base));
                case "ValiteUser": {
                    if (!data.getAsJsonArray("users").contains(GSON.toJsonTree(p.get("strUserId")))) return fail("编号不存在");
                    JsonObject r = ok("验证成功", null, null);
                    r.addProperty("userId", p.get("strUserId"));
                    return r;
                }
                case "GetAddress": {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : select(data.getAsJsonArray("areas"), "level", p.get("strLevel"), base)) {
                        if (str(e.getAsJsonObject(), "parentId").equals(unbase64(p.get("strParentId")))) out.add(e);
                    }
                    return out.size() == 0 ? fail("没有此地区") : ok("成功", "areaList", out);
                }
                case "GetVisitArea": {
                    JsonObject r = ok("成功", "areaList", data.get("visitAreas"));
                    r.addProperty("uploadurl", base);
                    return r;
                }
                case "AddVisit": {
                    if (!data.getAsJsonArray("users").contains(GSON.toJsonTree(p.get("strUserId")))) return fail("编号不存在");
                    JsonArray area = select(data.getAsJsonArray("visitAreas"), "areaId", unbase64(p.get("strVisitArea")), base);
                    if (area.size() == 0) return fail("参观地点不存在");
                    JsonObject b = new JsonObject();
                    String[][] fields = {{"bookMan", "strBookMan"}, {"address", "strAddress"}, {"num", "strNum"},
                            {"leadName", "strLeadName"}, {"leadPhone", "strLeadPhone"}, {"visitDate", "strVisitDate"},
                            {"file", "strFileName"}};
                    for (String[] f : fields) b.addProperty(f[0], unbase64(p.get(f[1])));
                    b.addProperty("manPhone", p.get("strManPhone"));
                    b.addProperty("userId", p.get("strUserId"));
                    b.add("visitArea", area.get(0).getAsJsonObject().get("areaName"));
                    b.addProperty("status", "1");
                    b.addProperty("statusDesc", "申请已经提交");
                    String code = String.valueOf(nextCode++);
                    bookings.add(code, b);
                    return ok(code, null, null);
                }
                case "SearchVisit": {
                    JsonObject b = bookings.getAsJsonObject(p.getOrDefault("strBookCode", ""));
                    if (b == null) return fail("没有找到该预约");
                    JsonObject r = ok("成功", null, null);
                    for (String k : b.keySet()) if (!k.equals("file")) r.add(k, b.get(k));
                    String file = str(b, "file").split(",")[0];
                    r.addProperty("uploadurl", file.isEmpty() ? "" : base + "files/upload/" + file);
                    return r;
                }
                default: { // FileUploadImageAndroid; the app's Base64 has line breaks
                    byte[] image = Base64.getMimeDecoder().decode(p.getOrDefault("bytestr", ""));
                    if (image.length == 0) return fail("图片为空");
                    String name = "upload_" + (uploads.size() + 1) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
                    uploads.put(name, image);
                    return ok(name, null, null);
                }
            }
        } catch (IllegalArgumentException e) { // a bad number or bad Base64
            return fail("参数错误");
        }
    }

    /** Page strPageIndex (from 1) of strPageSize items, with totalCount. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p, String field) {
        int size = Integer.parseInt(p.get("strPageSize"));
        int index = Integer.parseInt(p.get("strPageIndex"));
        if (size < 1 || index < 1) return fail("参数错误");
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, list.size()); i++) out.add(list.get(i));
        JsonObject r = ok("成功", field, out);
        r.addProperty("totalCount", String.valueOf(list.size()));
        return r;
    }

    /** Articles and videos, newest first. */
    private List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>(articles);
        all.addAll(videos);
        all.sort(NEWEST_FIRST);
        return all;
    }

    /** HotInfo/SearchInfo chrType: 1 article, 2 video, 3 picture. */
    private String chrType(JsonObject o) {
        return videos.contains(o) ? "2" : o.has("pic") ? "3" : "1";
    }

    /** Newest dtmAdd among the elite-club items (type "1"), or among the others. */
    private static String newest(List<JsonObject> newestFirst, boolean jingying) {
        for (JsonObject o : newestFirst) if (str(o, "type").equals("1") == jingying) return str(o, "dtmAdd");
        return "";
    }

    /** The items whose key equals value, without their "type". */
    private static JsonArray select(JsonArray items, String key, String value, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                JsonObject o = pick(e.getAsJsonObject(), base);
                o.remove("type");
                out.add(o);
            }
        }
        return out;
    }

    /** A copy of the named fields (all when none are named); *Url* ones become addresses here. */
    private static JsonObject pick(JsonObject o, String base, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys.length == 0 ? o.keySet().toArray(new String[0]) : keys) {
            String v = str(o, k);
            if (o.has(k)) out.addProperty(k, k.contains("Url") && !v.isEmpty() ? base + "files/" + v : v);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject ok(String msg, String field, JsonElement list) {
        JsonObject r = fail(msg);
        r.addProperty("bSuccess", true);
        if (field != null) r.add(field, list);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("bSuccess", false);
        r.addProperty("strMsg", msg);
        return r;
    }

    private static String unbase64(String s) {
        return new String(Base64.getDecoder().decode(s == null ? "" : s), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
