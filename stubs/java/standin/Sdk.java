package standin;

import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.JDispParam;
import com.calvovex.adapter.roster.ParentInfo;
import com.calvovex.adapter.roster.RosterDept;
import com.calvovex.adapter.roster.RosterResult;
import com.calvovex.adapter.roster.RosterUser;
import com.calvovex.adapter.sdkmanager.LogDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Java side of libcc-adapter, the maker's native SDK: stubs/native/cc-adapter.c
 * forwards each native here. The session is checked against the roster server set with
 * JniSetLocationServer and kept in the global database folder; the roster is fetched from that
 * server into the user database folder and answered from there.
 */
public class Sdk {
    private static final String SESSION_FILE = "standin_session.json";
    private static final String ROSTER_FILE = "standin_roster.json";
    private static final int ERR_AUTH = 10001;
    private static final int ERR_NET = 10002;
    private static String globalPath;
    private static String userPath;
    private static String locationServer;
    private static int lastError;
    private static JSONObject roster;

    public static long JniInitCcSdk() {
        return 1;
    }

    public static boolean JniUnInitCcSdk(long h) {
        return true;
    }

    public static void aclLogOpen() {
    }

    public static synchronized boolean JniInitGlobalDataBase(long h, String path) {
        globalPath = path;
        userPath = null;
        roster = null;
        return new File(path).isDirectory() || new File(path).mkdirs();
    }

    public static synchronized boolean JniInitUserDataBase(long h, String path) {
        userPath = path;
        roster = null;
        return new File(path).isDirectory() || new File(path).mkdirs();
    }

    public static synchronized boolean JniSetLocationServer(long h, String addr) {
        locationServer = addr;
        return true;
    }

    public static boolean JniSetDevInfo(long h, String a, String b, String c, String d, String e) {
        return true;
    }

    static synchronized void setLastError(int code) {
        lastError = code;
    }

    public static synchronized int JniGetLastError(long h) {
        return lastError;
    }

    /** Signs in at the roster server; the session is written to the global folder. */
    public static synchronized boolean JniLoginWithInfo(long h, String account, String pwd) {
        try {
            JSONObject reply = post("/roster/login", new JSONObject().put("account", account).put("pwd", pwd));
            if (!"0".equals(reply.optString("errorCode"))) {
                lastError = ERR_AUTH;
                return false;
            }
            JSONObject session = new JSONObject().put("logName", account).put("uid", reply.getString("uid"))
                    .put("cid", reply.getString("cid"));
            write(new File(globalPath, SESSION_FILE), session.toString());
            lastError = 0;
            return true;
        } catch (IOException | JSONException e) {
            lastError = ERR_NET;
            return false;
        }
    }

    /** Restores the stored session of this name. */
    public static synchronized boolean JniLogin(long h, String name) {
        JSONObject session = session();
        return session != null && session.optString("logName").equals(name);
    }

    public static synchronized boolean JniLogout(long h) {
        roster = null;
        return globalPath == null || !new File(globalPath, SESSION_FILE).exists() || new File(globalPath, SESSION_FILE).delete();
    }

    /** The signed-in user ("" for the current one); Status is 0 when nobody is signed in. */
    public static synchronized LogDetail JniGetUserDetails(long h, String name) {
        JSONObject session = session();
        boolean in = session != null && (name.isEmpty() || name.equals(session.optString("logName")));
        LogDetail detail = new LogDetail();
        detail.SetArgc(new JDispParam[]{
                new JDispParam("Status", null, in ? 1 : 0, 0),
                new JDispParam("LogName", in ? session.optString("logName") : null, 0, 0),
                new JDispParam("Uid", in ? session.optString("uid") : null, 0, 0),
                new JDispParam("Cid", in ? session.optString("cid") : null, 0, 0)});
        return detail;
    }

    /** Fetches the signed-in user's company from the roster server into the user folder. */
    public static synchronized boolean JniUpdateRoster(long h, boolean isIncrease) {
        JSONObject session = session();
        if (session == null || userPath == null) {
            return false;
        }
        try {
            JSONObject reply = post("/roster/update", new JSONObject().put("cid", session.getString("cid")));
            if (!"0".equals(reply.optString("errorCode"))) {
                return false;
            }
            write(new File(userPath, ROSTER_FILE), reply.toString());
            roster = reply;
            return true;
        } catch (IOException | JSONException e) {
            lastError = ERR_NET;
            return false;
        }
    }

    /** "-1" gives the company's root department; a department id its sub-departments, then its users. */
    public static synchronized RosterResult JniGetRosterFirstLevelChildren(long h, String did, String cid) {
        RosterResult result = new RosterResult();
        JSONArray depts = rosterArray("depts");
        for (int i = 0; i < depts.length(); i++) {
            JSONObject d = depts.optJSONObject(i);
            String parent = d.optString("pdid");
            if ("-1".equals(did) ? parent.isEmpty() && d.optString("cid").equals(cid) : parent.equals(did)) {
                result.Add(dept(d));
            }
        }
        if (!"-1".equals(did)) {
            JSONArray users = rosterArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.optJSONObject(i);
                if (contains(u.optJSONArray("depts"), did)) {
                    result.Add(user(u));
                }
            }
        }
        return result;
    }

    /** Distinct users anywhere below the department with this path. */
    public static synchronized int JniGetDeptTotalCount(long h, ItemInfo info, String path) {
        int count = 0;
        JSONArray users = rosterArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray ids = users.optJSONObject(i).optJSONArray("depts");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                if (path(ids.optString(j)).startsWith(path)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public static synchronized IRosterBase JniGetDetailsByItemInfo(long h, ItemInfo info) {
        JSONArray users = rosterArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u.optString("uid").equals(info.sId) && u.optString("cid").equals(info.sCid)) {
                return user(u);
            }
        }
        return null;
    }

    /** Users whose name, pinyin, initials, phones or mail hold the key; at most limit of them. */
    public static synchronized RosterResult JniSearchFromRoster(long h, String key, long limit) {
        RosterResult result = new RosterResult();
        String k = key.toLowerCase(Locale.ROOT);
        JSONArray users = rosterArray("users");
        for (int i = 0; i < users.length() && result.lResult.size() < limit; i++) {
            JSONObject u = users.optJSONObject(i);
            for (String field : new String[]{"name", "py", "pyhead", "mobile", "tel", "mail"}) {
                if (u.optString(field).toLowerCase(Locale.ROOT).contains(k)) {
                    result.Add(user(u));
                    break;
                }
            }
        }
        return result;
    }

    private static RosterDept dept(JSONObject d) {
        RosterDept dept = new RosterDept();
        dept.SetArgc(new JDispParam[]{new JDispParam("did", d.optString("did"), 0, 0),
                new JDispParam("cid", d.optString("cid"), 0, 0), new JDispParam("name", d.optString("name"), 0, 0),
                new JDispParam("path", path(d.optString("did")), 0, 0), new JDispParam("total", null, -1, 0)});
        return dept;
    }

    private static RosterUser user(JSONObject u) {
        RosterUser user = new RosterUser();
        List<JDispParam> params = new ArrayList<>();
        for (String key : new String[]{"uid", "cid", "name", "py", "pyhead", "mobile", "mail", "tel", "position"}) {
            params.add(new JDispParam(key, u.optString(key), 0, 0));
        }
        params.add(new JDispParam("status", null, 0, 1));
        user.SetArgc(params.toArray(new JDispParam[0]));
        JSONArray ids = u.optJSONArray("depts");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject d = deptById(ids.optString(i));
            ParentInfo parent = new ParentInfo();
            parent.SetArgc(new JDispParam[]{new JDispParam("id", d.optString("did"), 0, 0),
                    new JDispParam("cid", d.optString("cid"), 0, 0), new JDispParam("name", d.optString("name"), 0, 0),
                    new JDispParam("path", path(d.optString("did")), 0, 0), new JDispParam("sort", null, i, 0)});
            for (JSONObject a = d; a != null; a = deptById(a.optString("pdid"))) {
                parent.AddPathInfo(new JDispParam[]{new JDispParam("id", a.optString("did"), 0, 0),
                        new JDispParam("cid", a.optString("cid"), 0, 0), new JDispParam("name", a.optString("name"), 0, 0)});
            }
            user.AddParentInfo(parent);
        }
        return user;
    }

    /** A department's path: its ancestors' ids and its own, as "/root/a/b/". */
    private static String path(String did) {
        StringBuilder sb = new StringBuilder("/");
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject d = deptById(did); d != null && seen.add(d.optString("did")); d = deptById(d.optString("pdid"))) {
            sb.insert(0, "/" + d.optString("did"));
        }
        return sb.toString();
    }

    private static JSONObject deptById(String did) {
        JSONArray depts = rosterArray("depts");
        for (int i = 0; i < depts.length(); i++) {
            if (depts.optJSONObject(i).optString("did").equals(did)) {
                return depts.optJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray rosterArray(String name) {
        if (roster == null && userPath != null && new File(userPath, ROSTER_FILE).exists()) {
            try {
                roster = new JSONObject(read(new File(userPath, ROSTER_FILE)));
            } catch (IOException | JSONException e) {
                roster = null;
            }
        }
        JSONArray array = roster == null ? null : roster.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    static JSONObject session() {
        File file = globalPath == null ? null : new File(globalPath, SESSION_FILE);
        try {
            return file != null && file.exists() ? new JSONObject(read(file)) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        if (locationServer == null) {
            throw new IOException("no location server");
        }
        String base = locationServer.startsWith("http") ? locationServer : "http://" + locationServer;
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static void write(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
