// Stand-in for the app's own server (api.example, api.app.example, tone.app.example,
// userapi.app.example, www.app.example): a small HTTP server on a loopback port that answers every
// endpoint the app calls from its data file (data.json beside this file) and serves the cover,
// audio and video placeholders under /media/ and plain pages under /h5/.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts, SMS codes, likes and wallets live in memory for as long as the server runs. Requests
 * name the account by the accid parameter. Start: {@code java server.AppServer [port] [dataDir]}.
 */
public class AppServer {

    /** An account of the user centre with its wallet. loginToken is null while logged out. */
    static class Account {
        String accid, loginToken, mid, nickname, figureurl, inviteCode, accountname, usertype, inviter;
        int balance, today, unclaimed;
        final Set<String> finishedTasks = new HashSet<>();
    }

    private final HttpServer http;
    private final File dir;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> accountKeys = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private int nextAccid = 100001;

    public AppServer(File dir, int port) throws IOException {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(new File(dir, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = new AppServer(new File(args.length > 1 ? args[1] : "stubs/server"), port);
        server.start();
        log("listening on http://127.0.0.1:" + server.getPort()
                + " (run the app with -Dmegatron.server=http://127.0.0.1:" + server.getPort() + ")");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    static void log(String line) {
        System.out.println("[app-server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()));
                return;
            }
            if (path.startsWith("/h5/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + path.substring(4) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/mould_ucenter/login/deviceLogin":
                return login("device:" + p.get("smdeviceid"), "0", "游客");
            case "/mould_ucenter/login/otherLogin":
                if (blank(p.get("unionid"))) return result("1", "unionid missing");
                return login("other:" + p.get("unionid"), "2", p.get("nickname"));
            case "/mould_ucenter/login/oneClickLogin":
                return login("oneclick:" + p.get("appToken"), "1", null);
            case "/mould_ucenter/login/verificationCode":
                return sendSmsCode(p.get("mobile"));
            case "/mould_ucenter/login/mobileLogin": {
                String mobile = p.get("mobile");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("smsCode"))) return result("1", "验证码错误");
                smsCodes.remove(mobile);
                return login("mobile:" + mobile, "1", mobile);
            }
            case "/mould_ucenter/login/logoutAccount": {
                Account account = byName(p.get("accountname"));
                if (account == null) return result("1", "no such account");
                account.loginToken = null;
                return result("0", "已退出");
            }
            case "/mould_ucenter/login/getLogOut": {
                Account account = byName(p.get("accountname"));
                if (account == null) return result("1", "no such account");
                accounts.remove(account.accid);
                accountKeys.values().remove(account.accid);
                return result("0", "账号已注销");
            }
            case "/mould_ucenter/login/delDevice":
                return result("0", "设备已解绑");
            case "/get-task/list":
                return taskList(loggedIn(p));
            case "/get-task/task-finish":
                return finishTask(loggedIn(p), p.get("appmissionid"), "1".equals(p.get("isextra")));
            case "/get-task/achievement-dot":
            case "/get-task/achievement-dot-sign": {
                JsonObject achievement = new JsonObject();
                achievement.addProperty("type", p.get("type"));
                achievement.addProperty("type_id", p.get("type_id"));
                return result("0", "", achievement);
            }
            case "/config/notification":
                return result("0", "", data.get("notification"));
            case "/config/cloud":
                return result("0", "", data.get("cloudConfig"));
            case "/wallet/unclaimed-coin": {
                Account account = loggedIn(p);
                if (account == null) return result("2", "未登录");
                JsonObject coin = new JsonObject();
                coin.addProperty("unclaimed", String.valueOf(account.unclaimed));
                JsonObject answer = result("0", "", coin);
                answer.addProperty("code", 0);
                return answer;
            }
            case "/wallet/info":
                return wallet(loggedIn(p));
            case "/user/invite-info":
                return inviteInfo(loggedIn(p));
            case "/user/invite":
                return invite(loggedIn(p), p.get("code"));
            case "/task/submit-reward": {
                Account account = loggedIn(p);
                if (account == null) return result("2", "未登录");
                account.unclaimed += data.get("rewardCoin").getAsInt();
                return result("0", "奖励已发放");
            }
            case "/task/stage-tasks":
                return result("0", "", data.get("stageTasks"));
            case "/task/report-action":
            case "/get-task/update-video-time":
                return result("0", "");
            case "/search/hot":
                return result("0", "", data.get("hotWords"));
            case "/search/music":
                return songs(search(p.get("song"), p.get("sg")), p, base);
            case "/music/category":
                return result("0", "", data.get("categories"));
            case "/music/list":
                return songs(inCategory(p.get("id")), p, base);
            case "/music/like/add":
            case "/music/like/cancel":
                return like(loggedIn(p), p.get("id"), path.endsWith("add"));
            case "/video/ring-list":
                return videoPage("videorings", "ringVideos", p.get("type"), p, base);
            case "/video/short-list":
            case "/api/detaillist":
                return videoPage("list", "shortVideos", null, p, base);
            case "/banner/list":
                return banners(p.get("locations"), base);
            case "/report/play":
            case "/report/click":
                if (blank(p.get("id"))) return result("1", "id missing");
                log("report " + path.substring("/report/".length()) + " " + p.get("id") + " " + p.get("title"));
                return result("0", "");
            case "/report/gamelog":
            case "/report/active-event":
                log("report " + path.substring("/report/".length()) + " " + p);
                return result("0", "");
            default:
                return null;
        }
    }

    private JsonObject login(String key, String usertype, String nickname) {
        String accid = accountKeys.get(key);
        Account account = accid == null ? null : accounts.get(accid);
        if (account == null) {
            account = new Account();
            account.accid = String.valueOf(nextAccid++);
            account.mid = "m" + account.accid;
            account.nickname = blank(nickname) ? "用户" + account.accid : nickname;
            account.figureurl = "";
            account.inviteCode = Integer.toString(Integer.parseInt(account.accid), 36).toUpperCase(Locale.ROOT);
            account.accountname = key.substring(key.indexOf(':') + 1);
            account.usertype = usertype;
            accounts.put(account.accid, account);
            accountKeys.put(key, account.accid);
            log("new account " + account.accid + " for " + key);
        }
        account.loginToken = UUID.randomUUID().toString();
        JsonObject user = new Gson().toJsonTree(account).getAsJsonObject();
        for (String hidden : new String[]{"balance", "today", "unclaimed", "finishedTasks"}) {
            user.remove(hidden);
        }
        return result("0", "登录成功", user);
    }

    private JsonObject sendSmsCode(String mobile) {
        if (blank(mobile) || !mobile.matches("\\d{11}")) return result("1", "手机号格式错误");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        log("SMS code for " + mobile + ": " + code);
        return result("0", "验证码已发送");
    }

    private Account byName(String accountname) {
        for (Account account : accounts.values()) {
            if (account.accountname.equals(accountname)) return account;
        }
        return null;
    }

    private Account loggedIn(Map<String, String> p) {
        Account account = accounts.get(p.get("accid"));
        return account == null || account.loginToken == null ? null : account;
    }

    private JsonObject taskList(Account account) {
        if (account == null) return result("2", "未登录");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            boolean done = account.finishedTasks.contains(task.get("appMissionId").getAsString());
            task.addProperty("status", done ? "1" : "0");
            list.add(task);
        }
        return result("0", "", list);
    }

    /** Codes: 0 credited, 1 no such task, 2 not logged in, 3 already finished. */
    private JsonObject finishTask(Account account, String missionId, boolean extra) {
        if (account == null) return result("2", "未登录");
        JsonObject task = find(data.getAsJsonArray("tasks"), "appMissionId", missionId);
        if (task == null) return result("1", "任务不存在");
        if (!account.finishedTasks.add(missionId)) return result("3", "任务已完成");
        int reward = task.get("rewardNum").getAsInt() * (extra ? 2 : 1);
        account.balance += reward;
        account.today += reward;
        return result("0", "获得" + reward + "金币");
    }

    private JsonObject wallet(Account account) {
        if (account == null) return result("2", "未登录");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("today", account.today);
        wallet.addProperty("balance", account.balance);
        wallet.addProperty("unClaimed", String.valueOf(account.unclaimed));
        wallet.addProperty("ratio", data.get("ratio").getAsString());
        return result("0", "", wallet);
    }

    private JsonObject inviteInfo(Account account) {
        if (account == null) return result("2", "未登录");
        JsonObject info = new JsonObject();
        info.addProperty("inviteCode", account.inviteCode);
        info.addProperty("invited", account.inviter != null);
        return result("0", "", info);
    }

    /** Records whose invite code the account entered: once, and not its own. */
    private JsonObject invite(Account account, String code) {
        if (account == null) return result("2", "未登录");
        if (account.inviter != null) return result("1", "已填写过邀请码");
        for (Account inviter : accounts.values()) {
            if (inviter != account && inviter.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                account.inviter = inviter.accid;
                return result("0", "邀请码填写成功");
            }
        }
        return result("1", "邀请码无效");
    }

    private JsonObject like(Account account, String id, boolean add) {
        if (account == null) return result("2", "未登录");
        if (find(data.getAsJsonArray("songs"), "id", id) == null) return result("1", "资源不存在");
        Set<String> fans = likes.computeIfAbsent(id, k -> new HashSet<>());
        if (add) fans.add(account.accid); else fans.remove(account.accid);
        return result("0", String.valueOf(fans.size()));
    }

    /** Songs whose title holds every word of the song query, or whose singer holds every word of the singer query, ignoring case. */
    private List<JsonObject> search(String song, String singer) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("songs")) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item.get("title").getAsString(), song) || matches(item.get("singer").getAsString(), singer)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean matches(String field, String query) {
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        boolean all = words.length > 0 && !words[0].isEmpty();
        for (String word : words) all &= field.toLowerCase(Locale.ROOT).contains(word);
        return all;
    }

    private List<JsonObject> inCategory(String categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("songs")) {
            for (JsonElement category : element.getAsJsonObject().getAsJsonArray("categories")) {
                if (category.getAsString().equals(categoryId)) found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** One page of songs with the asking account's likes, the like counts and absolute media URLs. */
    private JsonObject songs(List<JsonObject> all, Map<String, String> p, String base) {
        int pageNum = number(p.get("pagenum"), 0);
        int pageSize = Math.max(1, number(p.get("pagesize"), 20));
        Account account = loggedIn(p);
        JsonArray list = new JsonArray();
        String key = "";
        for (int i = pageNum * pageSize; i < Math.min(all.size(), (pageNum + 1) * pageSize); i++) {
            JsonObject song = all.get(i).deepCopy();
            String id = song.get("id").getAsString();
            Set<String> fans = likes.getOrDefault(id, new HashSet<>());
            song.remove("categories");
            song.addProperty("znum", fans.size());
            song.addProperty("islike", account != null && fans.contains(account.accid) ? "1" : "0");
            song.addProperty("audiourl", base + "/media/" + id + ".mp3");
            song.addProperty("imgurl", base + "/media/" + id + ".png");
            list.add(song);
            key = id;
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalnum", all.size());
        page.addProperty("pagenum", pageNum);
        page.addProperty("pagesize", pageSize);
        page.addProperty("key", key);
        return result("0", "", page);
    }

    private JsonObject videoPage(String listName, String dataName, String type, Map<String, String> p, String base) {
        int pageNum = number(p.get("pagenum"), 0);
        int pageSize = Math.max(1, number(p.get("pagesize"), 10));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(dataName)) {
            JsonObject video = element.getAsJsonObject();
            if (type == null || type.equals(video.get("type").getAsString())) all.add(video);
        }
        JsonArray list = new JsonArray();
        for (int i = pageNum * pageSize; i < Math.min(all.size(), (pageNum + 1) * pageSize); i++) {
            JsonObject video = all.get(i).deepCopy();
            String id = video.get("id").getAsString();
            video.addProperty("imgurl", base + "/media/" + id + ".png");
            video.addProperty("videourl", base + "/media/" + id + ".mp4");
            video.addProperty("url", base + "/media/" + id + ".mp4");
            video.addProperty("rowkey", id);
            video.addProperty("idx", i);
            list.add(video);
        }
        JsonObject page = new JsonObject();
        page.add(listName, list);
        page.addProperty("totalnum", all.size());
        page.addProperty("pagenum", pageNum);
        page.addProperty("pagesize", pageSize);
        return result("0", "", page);
    }

    /** The banners of the asked locations (comma-separated), with absolute image URLs. */
    private JsonObject banners(String locations, String base) {
        List<String> asked = locations == null ? new ArrayList<>() : List.of(locations.split(","));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            if (!asked.contains(banner.get("location").getAsString())) continue;
            banner.addProperty("imgurl", base + "/media/" + banner.get("id").getAsString() + ".png");
            list.add(banner);
        }
        return result("0", "", list);
    }

    /** Any name.png, name.mp3 or name.mp4 is answered with the placeholder of that kind. */
    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String type = "png".equals(extension) ? "image/png" : "mp3".equals(extension) ? "audio/mpeg"
                : "mp4".equals(extension) ? "video/mp4" : null;
        if (type == null) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(new File(dir, "media/placeholder." + extension).toPath()));
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject result(String code, String msg) {
        return result(code, msg, null);
    }

    private static JsonObject result(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Query parameters and form fields of the body, together. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
