package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stand-in for the meeting server, which cannot be had here: answers the endpoints the app and the
 * SDK stand-in call, on 127.0.0.1 at the port of config.properties' URL, from the state in
 * stubs/data/server.json. Run alone with its main.
 */
public class Server {
    public static final String DATA = "stubs/data/server.json";
    public final JSONObject data;
    /** Reset codes by userId: {code, expires}; the SMS and mail stand-in prints each one. */
    public final JSONObject codes = new JSONObject();
    /** The path of every request answered, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Pause after each 8 KiB of a download, so a test can stop one midway. */
    public volatile int throttleMillis;
    public long codeLifeMillis = 5 * 60 * 1000;
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;

    public Server(int port) throws IOException, JSONException {
        try (InputStream in = new FileInputStream(DATA)) {
            data = new JSONObject(new String(Sdk.readAll(in), StandardCharsets.UTF_8));
        }
        base = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on the port of the app's config. */
    public static Server start() throws IOException, JSONException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File("src/main/assets/config.properties"))) {
            config.load(in);
        }
        return new Server(URI.create(config.getProperty("URL")).getPort());
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server started; Ctrl-C ends it");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/download/")) {
            download(exchange);
            return;
        }
        JSONObject reply;
        try {
            String text = new String(Sdk.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            requests.add(exchange.getRequestURI().getPath());
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), body);
            }
        } catch (JSONException e) {
            reply = error("400");
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of a file the server offers for download, or null. */
    public byte[] file(String name) {
        int length = data.optJSONObject("downloads").optInt(name, -1);
        if (length < 0) {
            return null;
        }
        byte[] content = new byte[length];
        for (int i = 0; i < length; i++) {
            content[i] = (byte) (i * 7 + i / 251);
        }
        return content;
    }

    /** A file, whole or the byte range asked for ("Range: bytes=a-b"). */
    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path + " " + exchange.getRequestHeaders().getFirst("Range"));
        byte[] content = file(path.substring("/download/".length()));
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int to = content.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            to = bounds[1].isEmpty() ? to : Math.min(to, Integer.parseInt(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i <= to; i += 8192) {
                out.write(content, i, Math.min(8192, to + 1 - i));
                if (throttleMillis > 0) {
                    Thread.sleep(throttleMillis);
                }
            }
        } catch (InterruptedException | IOException e) {
            exchange.close();
        }
    }

    JSONObject answer(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "/rest/server/clienVersion":
                return new JSONObject().put("versionNum", data.opt("version"));
            case "/rest/server/login":
                return login(body);
            case "/rest/user/modPwdGetPin": {
                String phone = body.optString("phoneNum");
                JSONObject account = phone.isEmpty() ? account("email", body.optString("email")) : account("phoneNum", phone);
                if (account == null) {
                    return error("10004");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account.getString("userId"), new JSONObject().put("code", code)
                        .put("expires", System.currentTimeMillis() + codeLifeMillis));
                System.out.println("stand-in SMS/mail to " + (phone.isEmpty() ? body.optString("email") : phone) + ": code " + code);
                return ok().put("userId", account.getString("userId"));
            }
            case "/rest/user/modPwdValidPin":
                return checkCode(body.optString("userId"), body.optString("pin"));
            case "/rest/user/modPwdGetEmailPin":
                return checkCode(body.optString("userId"), body.optString("activeCode"));
            case "/rest/user/modPwd": {
                JSONObject account = account("userId", body.optString("userId"));
                if (account == null || body.optString("pwd").isEmpty()) {
                    return error("10004");
                }
                account.put("pwd", body.getString("pwd"));
                return ok();
            }
            case "/rest/user/resetPcode":
                return resetPcode(body);
            case "/rest/user/quickLoginNet":
                return quickLogin(body.optString("pCode"));
            case "/rest/conf/getConfInfo":
                return confInfo(body);
            case "/rest/contact/inviter": {
                JSONObject account = signed(body);
                return account == null ? error("30001")
                        : ok().put("inviterList", data.getJSONObject("inviters").optJSONArray(account.getString("userId")));
            }
            case "/rest/contact/getGroupByUserid":
                return contacts(body, null);
            case "/rest/contact/getContactsByGroupId":
                return contacts(body, body.optString("groupid"));
            case "/rest/meetingRoom/getMeetingRoom": {
                JSONObject account = signed(body);
                if (account == null || !account.getString("customerId").equals(body.optString("customerId"))) {
                    return error("30001").put("msg", "not signed in");
                }
                JSONArray rooms = data.getJSONObject("meetingRooms").optJSONArray(body.optString("customerId"));
                return rooms == null ? error("30002").put("msg", "no rooms for this customer") : ok().put("msg", "").put("data", rooms);
            }
            case "/login/location":
                if (account("loginName", body.optString("name")) == null) {
                    return new JSONObject().put("status", "400");
                }
                return new JSONObject().put("status", "200").put("tag", "1").put("info", "ok").put("siteid", "1")
                        .put("serverAddress", new JSONArray().put(new JSONObject().put("type", "1").put("addr", base))
                                .put(new JSONObject().put("type", "5").put("addr", base)));
            case "/login/ulogin": {
                JSONObject org = data.getJSONObject("orgAuth");
                if (!org.getString("name").equals(body.optString("name")) || !org.getString("passwd").equals(body.optString("passwd"))) {
                    return new JSONObject().put("status", "401");
                }
                return new JSONObject(org.toString()).put("status", "200").put("tag", "2").put("info", "ok");
            }
            case "/resource/userdata": {
                JSONObject org = data.getJSONObject("orgAuth");
                if (!org.getString("sid").equals(body.optString("sid"))) {
                    return new JSONObject().put("status", "401");
                }
                return new JSONObject().put("status", "200").put("tag", body.optString("tag")).put("obj", body.optString("obj"));
            }
            case "/roster/login": {
                JSONObject account = account("loginName", body.optString("account"));
                if (account == null || !account.optString("pwd").equals(body.optString("pwd"))) {
                    return error("10001");
                }
                return ok().put("uid", account.getString("uid")).put("cid", account.getString("customerId"));
            }
            case "/roster/update": {
                JSONObject org = data.getJSONObject("organization");
                if (!org.getString("cid").equals(body.optString("cid"))) {
                    return error("10003");
                }
                return ok().put("depts", org.getJSONArray("depts")).put("users", org.getJSONArray("users"));
            }
            default:
                return null;
        }
    }

    /** A new host (hPcode given) or guest (gPcode given) code for the caller's meeting. */
    private JSONObject resetPcode(JSONObject body) throws JSONException {
        JSONObject account = signed(body);
        if (account == null || !account.getString("pwd").equals(body.optString("pwd"))) {
            return error("30001");
        }
        String key = body.optString("hPcode").isEmpty() ? "gpcode" : "hpcode";
        String old = body.optString("hPcode").isEmpty() ? body.optString("gPcode") : body.optString("hPcode");
        JSONArray meetings = data.getJSONArray("meetings");
        for (int i = 0; i < meetings.length(); i++) {
            JSONObject m = meetings.getJSONObject(i);
            if (m.getString("owner").equals(account.getString("userId")) && m.getString(key).equals(old)) {
                String code;
                do {
                    code = String.format("%06d", random.nextInt(1000000));
                } while (meetingByCode(code) != null);
                m.put(key, code);
                return ok().put("code", code);
            }
        }
        return error("30003");
    }

    /** Joins the meeting whose guest or host code this is. */
    private JSONObject quickLogin(String pCode) throws JSONException {
        JSONObject m = meetingByCode(pCode);
        if (m == null) {
            return error("90003");
        }
        if (m.has("errorCode")) {
            return error(m.getString("errorCode"));
        }
        if (m.optBoolean("phoneOnly")) {
            return error("90006").put("accessNumber", m.getString("accessNumber"));
        }
        return ok().put("userSign", "guest-" + pCode).put("confType", m.get("confType")).put("shortURL", m.get("shortURL"));
    }

    private JSONObject meetingByCode(String code) throws JSONException {
        JSONArray meetings = data.getJSONArray("meetings");
        for (int i = 0; i < meetings.length(); i++) {
            JSONObject m = meetings.getJSONObject(i);
            if (code.equals(m.getString("gpcode")) || code.equals(m.getString("hpcode"))) {
                return m;
            }
        }
        return null;
    }

    /** The dial-in numbers of obj, all of them when any changed after lastUpdateTime. */
    private JSONObject confInfo(JSONObject body) throws JSONException {
        if (signed(body) == null) {
            return error("30001");
        }
        JSONArray rows = data.getJSONObject("accessNumbers").optJSONArray(body.optString("obj"));
        long since = body.optLong("lastUpdateTime");
        long newest = since;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            newest = Math.max(newest, rows.getJSONObject(i).getLong("updateTime"));
        }
        if (newest == since) {
            return error("30025").put("msg", String.valueOf(since));
        }
        return ok().put("msg", String.valueOf(newest)).put("data", rows);
    }

    /**
     * The signed-in user's personal-contact groups (groupId null) with their sizes, or the members
     * of a group; a member of several groups comes once, with the first group it names.
     */
    private JSONObject contacts(JSONObject body, String groupId) throws JSONException {
        JSONObject account = signed(body);
        if (account == null) {
            return error("30001");
        }
        JSONObject book = data.getJSONObject("selfContacts").getJSONObject(account.getString("userId"));
        JSONArray members = new JSONArray();
        JSONArray contacts = book.getJSONArray("contacts");
        if (groupId == null) {
            JSONArray groups = new JSONArray();
            for (int i = 0; i < book.getJSONArray("groups").length(); i++) {
                JSONObject group = new JSONObject(book.getJSONArray("groups").getJSONObject(i).toString());
                int count = 0;
                for (int j = 0; j < contacts.length(); j++) {
                    count += inGroup(contacts.getJSONObject(j), group.getString("groupid")) ? 1 : 0;
                }
                groups.put(group.put("contactCount", String.valueOf(count)));
            }
            return ok().put("cglist", groups);
        }
        for (int j = 0; j < contacts.length(); j++) {
            JSONObject contact = contacts.getJSONObject(j);
            if (contact.optString("groupids").startsWith("[" + groupId + ",") || contact.optString("groupids").equals("[" + groupId + "]")) {
                members.put(contact);
            }
        }
        return ok().put("contactlist", members);
    }

    private static boolean inGroup(JSONObject contact, String groupId) {
        String ids = contact.optString("groupids");
        return ("," + ids.substring(1, ids.length() - 1) + ",").contains("," + groupId + ",");
    }

    /** The account whose userSign the request carries, or null. */
    JSONObject signed(JSONObject body) throws JSONException {
        return account("userSign", body.optString("userSign"));
    }

    /** A code sent to this user: "10006" once expired, "10005" when wrong; a right one is used up. */
    private JSONObject checkCode(String userId, String code) throws JSONException {
        JSONObject sent = codes.optJSONObject(userId);
        if (sent == null || !sent.getString("code").equals(code)) {
            return error("10005");
        }
        if (System.currentTimeMillis() > sent.getLong("expires")) {
            return error("10006");
        }
        codes.remove(userId);
        return ok();
    }

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject account = account("loginName", body.optString("loginName"));
        if (account == null || !account.optString("pwd").equals(body.optString("pwd"))) {
            return error("20001");
        }
        JSONObject reply = new JSONObject(account.toString());
        reply.remove("pwd");
        JSONArray pcodeList = new JSONArray();
        JSONArray meetings = data.getJSONArray("meetings");
        for (int i = 0; i < meetings.length(); i++) {
            JSONObject m = meetings.getJSONObject(i);
            if (m.getString("owner").equals(account.getString("userId"))) {
                pcodeList.put(new JSONObject().put("pcodeType", m.get("pcodeType")).put("netMeetingType", m.get("netMeetingType"))
                        .put("gpcode", m.get("gpcode")).put("hpcode", m.get("hpcode")).put("conference_name", m.get("conference_name")));
            }
        }
        return reply.put("errorCode", "0").put("rosterLoginSrv", base).put("pcodeList", pcodeList);
    }

    public JSONObject account(String key, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (!value.isEmpty() && value.equals(accounts.getJSONObject(i).optString(key))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("errorCode", "0");
    }

    static JSONObject error(String code) {
        try {
            return new JSONObject().put("errorCode", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
