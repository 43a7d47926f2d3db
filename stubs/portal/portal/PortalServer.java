/*
 * Stand-in for the study portal, the server behind every *.example address that the app calls.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver; port 0 picks a free port) that
 * routes by the script's file name, whatever the host and folder. It starts from the JSON files
 * beside it (clubs, members, club documents, room and class codes), keeps its state in memory and
 * computes each answer from the request and that state. It also serves the placeholder images that
 * the documents name, one solid colour each.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a small JSON portal over loopback HTTP, taking the script name from the last path segment
 * and ignoring host and folder. handle decodes the query, logs the URI, and under the object's
 * lock either paints an image for paths under /images/ or dispatches through answer; unknown
 * scripts get 404, and JSON or number-parse failures get 400. Sessions and school scans live in
 * in-memory lists and draw their ids from one counter, which reset puts back to 1001 while
 * reloading the JSON resources. Study sessions feed studyEvents and dashboard, which filter them
 * by client and by a window of days.
 */
public class PortalServer {

    private static final Pattern DURATION = Pattern.compile("(\\d+)\\s*(Hour|Minute)");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A study session: live (open until stopped with a rating) or manual (recorded closed). */
    static class Session {
        String id, clientid, subject, timeevent, groupid;
        int minutes, rating;
        LocalDateTime start;
        boolean open;
    }

    /** A school scan: opened by a scan in, closed by a scan out. */
    static class SchoolEvent {
        String id, clientid;
        boolean open;
    }

    private final HttpServer server;
    private JSONArray clubs, members;
    private JSONObject documents, codes;
    private final List<Session> sessions = new ArrayList<>();
    private final List<SchoolEvent> schoolEvents = new ArrayList<>();
    private final List<String[]> searches = new ArrayList<>();
    private final List<URI> requests = new ArrayList<>();
    private int nextId;

    private PortalServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PortalServer start(int port) throws IOException {
        return new PortalServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the starting data: no sessions, scans, searches or requests. */
    public synchronized void reset() {
        try {
            clubs = new JSONArray(read("clubs.json"));
            members = new JSONArray(read("members.json"));
            documents = new JSONObject(read("documents.json"));
            codes = new JSONObject(read("codes.json"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
        schoolEvents.clear();
        searches.clear();
        requests.clear();
        nextId = 1001;
    }

    /** Every request received, in order. */
    public synchronized List<URI> requests() {
        return new ArrayList<>(requests);
    }

    /** The searches reported to savebrowser.php, each {clientid, searchstring}. */
    public synchronized List<String[]> searches() {
        return new ArrayList<>(searches);
    }

    private static String read(String name) {
        try (InputStream in = PortalServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = query(uri.getRawQuery());
        byte[] body;
        String type = "application/json";
        int status = 200;
        synchronized (this) {
            requests.add(uri);
            try {
                if (path.startsWith("/images/")) {
                    body = image(script);
                    type = "image/png";
                } else {
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    String answer = answer(script, q, base);
                    if (answer == null) {
                        status = 404;
                        answer = "not found";
                    }
                    body = answer.getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException | IllegalArgumentException e) {
                status = 400;
                body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return q;
    }

    private String answer(String script, Map<String, String> q, String base) throws JSONException {
        switch (script) {
            case "golfclub.php":
                return golfclub(q.getOrDefault("country", ""));
            case "userloginapp_v3.php":
                return login(new JSONObject(q.getOrDefault("jsondata", "{}")));
            case "indexV4.php":
                JSONObject document = documents.optJSONObject(q.getOrDefault("clubid", ""));
                return document == null ? "{}" : document.toString().replace("{base}", base);
            case "studyengineV3.php":
                return "0".equals(q.get("studyevent")) ? startSession(q) : stopSession(q);
            case "studyenginemanualV1.php":
                return manualSession(q);
            case "studyevents.php":
                return studyEvents(q);
            case "studydashboardV3.php":
                return dashboard(q);
            case "schoolengineV2.php":
                return scanIn(q);
            case "schoolengine.php":
                return scanOut(q);
            case "savebrowser.php":
                searches.add(new String[]{q.get("clientid"), q.get("searchstring")});
                return new JSONObject().put("savebrowser", new JSONArray().put(new JSONObject().put("saved", "Yes"))).toString();
            default:
                return null;
        }
    }

    private String golfclub(String country) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < clubs.length(); i++) {
            if (clubs.getJSONObject(i).getString("country").equalsIgnoreCase(country)) {
                found.put(clubs.getJSONObject(i));
            }
        }
        return new JSONObject().put("golfclub", found).toString();
    }

    private JSONObject member(String clientid) throws JSONException {
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("linkedid").equals(clientid)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** linkedid "0" refuses the login. */
    private String login(JSONObject login) throws JSONException {
        JSONObject answer = new JSONObject().put("linkedid", "0");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getString("email").equalsIgnoreCase(login.optString("email"))
                    && m.getString("password").equals(login.optString("password"))
                    && m.getString("clubid").equals(login.optString("clubid"))) {
                answer.put("linkedid", m.getString("linkedid")).put("studentlogin", m.getString("studentlogin"));
                JSONArray subjects = m.getJSONArray("subjects");
                for (int s = 0; s < 10; s++) {
                    answer.put("subject" + s, subjects.optString(s, ""));
                }
            }
        }
        return new JSONObject().put("userlogin", new JSONArray().put(answer)).toString();
    }

    private String clubOf(String clientid) throws JSONException {
        JSONObject m = member(clientid);
        return m == null ? "" : m.getString("clubid");
    }

    private boolean hasCode(String clientid, String kind, String code) throws JSONException {
        JSONObject club = codes.optJSONObject(clubOf(clientid));
        if (club == null) {
            return false;
        }
        JSONArray list = club.getJSONArray(kind);
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static String studyAnswer(String id) throws JSONException {
        return new JSONObject().put("studyalone", new JSONArray().put(new JSONObject().put("studyeventid", id))).toString();
    }

    /** A supervised session needs one of the club's class codes; "0" refuses it. */
    private Session newSession(Map<String, String> q) throws JSONException {
        String groupid = q.getOrDefault("groupid", "");
        String clientid = q.getOrDefault("clientid", "");
        if (member(clientid) == null || (!groupid.isEmpty() && !hasCode(clientid, "classes", groupid))) {
            return null;
        }
        Session s = new Session();
        s.id = String.valueOf(nextId++);
        s.clientid = clientid;
        s.subject = q.getOrDefault("studysubject", "");
        s.timeevent = q.getOrDefault("timeevent", "");
        s.groupid = groupid;
        Matcher m = DURATION.matcher(s.timeevent);
        while (m.find()) {
            s.minutes += Integer.parseInt(m.group(1)) * (m.group(2).equals("Hour") ? 60 : 1);
        }
        s.start = LocalDateTime.now();
        return s;
    }

    private String startSession(Map<String, String> q) throws JSONException {
        Session s = newSession(q);
        if (s == null) {
            return studyAnswer("0");
        }
        s.open = true;
        sessions.add(s);
        return studyAnswer(s.id);
    }

    private String stopSession(Map<String, String> q) throws JSONException {
        for (Session s : sessions) {
            if (s.open && s.id.equals(q.get("studyid")) && s.clientid.equals(q.get("clientid"))) {
                s.open = false;
                s.rating = Integer.parseInt(q.getOrDefault("rating", "0"));
                return studyAnswer(s.id);
            }
        }
        return studyAnswer("0");
    }

    private String manualSession(Map<String, String> q) throws JSONException {
        Session s = newSession(q);
        if (s == null) {
            return studyAnswer("0");
        }
        s.rating = Integer.parseInt(q.getOrDefault("rating", "0"));
        sessions.add(s);
        return studyAnswer(s.id);
    }

    /** The client's sessions of one day, or of the last days when no day is given. */
    private List<Session> sessionsOf(String clientid, String datestring, int days) {
        LocalDate today = LocalDate.now();
        List<Session> found = new ArrayList<>();
        for (Session s : sessions) {
            LocalDate day = s.start.toLocalDate();
            boolean inFrame = datestring.isEmpty()
                    ? !day.isBefore(today.minusDays(days - 1)) && !day.isAfter(today)
                    : day.equals(LocalDate.parse(datestring));
            if (s.clientid.equals(clientid) && inFrame) {
                found.add(s);
            }
        }
        return found;
    }

    private String studyEvents(Map<String, String> q) throws JSONException {
        JSONArray events = new JSONArray();
        int days = Integer.parseInt(q.getOrDefault("days", "1"));
        for (Session s : sessionsOf(q.getOrDefault("clientid", ""), q.getOrDefault("datestring", ""), days)) {
            events.put(new JSONObject()
                    .put("studysubject", s.subject)
                    .put("timeevent", s.timeevent)
                    .put("rating", String.valueOf(s.rating))
                    .put("startdate", s.start.format(STAMP))
                    .put("studyevent", s.open ? "0" : "1")
                    .put("edited", "View")
                    .put("groupid", s.groupid)
                    .put("studyeventid", s.id)
                    .put("ratingtext", s.open ? "In study mode" : "Rated " + s.rating + " out of 10"));
        }
        return new JSONObject().put("studyEvents", events).toString();
    }

    /**
     * Totals over the client's finished sessions in the frame (today, week or month, or the one
     * day given), for one subject or for "All Subjects". Quality minutes are minutes × rating / 10.
     */
    private String dashboard(Map<String, String> q) throws JSONException {
        String clientid = q.getOrDefault("clientid", "");
        String frame = q.getOrDefault("days", "");
        String datestring = q.getOrDefault("datestring", "");
        String subject = q.getOrDefault("studysubject", "All Subjects");
        int days = frame.equals("week") ? 7 : frame.equals("month") ? 30 : 1;
        JSONObject m = member(clientid);
        int target = m == null ? 0 : m.getInt("minutetarget");
        int limit = m == null ? 0 : m.getInt("dailylimit");

        Map<String, int[]> bySubject = new LinkedHashMap<>(); // minutes, quality, rating sum, count, supervised
        int[] byDay = new int[7];
        int total = 0, ratings = 0, count = 0;
        for (Session s : sessionsOf(clientid, datestring, datestring.isEmpty() ? days : 1)) {
            if (s.open || !(subject.equals("All Subjects") || subject.equals(s.subject))) {
                continue;
            }
            int[] t = bySubject.computeIfAbsent(s.subject, k -> new int[5]);
            t[0] += s.minutes;
            t[1] += Math.round(s.minutes * s.rating / 10f);
            t[2] += s.rating;
            t[3]++;
            t[4] += s.groupid.isEmpty() ? 0 : s.minutes;
            byDay[s.start.getDayOfWeek().getValue() - 1] += s.minutes;
            total += s.minutes;
            ratings += s.rating;
            count++;
        }
        JSONArray pie = new JSONArray(), pie2 = new JSONArray(), bars = new JSONArray(), work = new JSONArray();
        for (Map.Entry<String, int[]> e : bySubject.entrySet()) {
            int[] t = e.getValue();
            pie.put(new JSONObject().put("studysubject", e.getKey()).put("studyhours", String.valueOf(t[0])));
            pie2.put(new JSONObject().put("studysubject", e.getKey()).put("studyhours", String.valueOf(t[1])));
            bars.put(new JSONObject().put("barstudysubject", e.getKey()).put("barstudyhours", String.valueOf(t[1]))
                    .put("barstudyratings", String.valueOf(Math.round((float) t[2] / t[3]))));
            work.put(new JSONObject().put("barstudysubject", e.getKey()).put("barstudyhours", String.valueOf(t[4]))
                    .put("barstudyHW", String.valueOf(t[0] - t[4])));
        }
        JSONObject week = new JSONObject();
        String[] names = {"Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun"};
        for (DayOfWeek d : DayOfWeek.values()) {
            week.put(names[d.getValue() - 1], String.valueOf(byDay[d.getValue() - 1]));
        }
        JSONObject avg = new JSONObject()
                .put("avgtime", String.valueOf(count == 0 ? 0 : Math.round((float) total / count)))
                .put("avgrating", String.valueOf(count == 0 ? 0 : Math.round((float) ratings / count)))
                .put("totaltimestudiedmins", String.valueOf(total))
                .put("minutetarget", String.valueOf(target * (datestring.isEmpty() ? days : 1)))
                .put("dailylimit", String.valueOf(limit));
        return new JSONObject()
                .put("studyAvg", new JSONArray().put(avg))
                .put("studyPieData", pie)
                .put("studyPieData2", pie2)
                .put("studySubjects", bars)
                .put("studywork", work)
                .put("studyDays", new JSONArray().put(week))
                .toString();
    }

    private static String schoolAnswer(String id, String qrcodeused) throws JSONException {
        return new JSONObject().put("studyschool", new JSONArray().put(new JSONObject()
                .put("studyclasseventid", id).put("qrcodeused", qrcodeused))).toString();
    }

    /** "10" answers a code that is not one of the club's rooms. */
    private String scanIn(Map<String, String> q) throws JSONException {
        String clientid = q.getOrDefault("clientid", "");
        if (!hasCode(clientid, "rooms", q.getOrDefault("qrcode", ""))) {
            return schoolAnswer("10", "No");
        }
        SchoolEvent e = new SchoolEvent();
        e.id = String.valueOf(nextId++);
        e.clientid = clientid;
        e.open = true;
        schoolEvents.add(e);
        return schoolAnswer(e.id, "Yes");
    }

    /** Closes the event that studyid names, or else the client's open one; "0" when none is open. */
    private String scanOut(Map<String, String> q) throws JSONException {
        String clientid = q.getOrDefault("clientid", "");
        if (!hasCode(clientid, "rooms", q.getOrDefault("qrcode", ""))) {
            return schoolAnswer("10", "No");
        }
        String studyid = q.getOrDefault("studyid", "");
        for (SchoolEvent e : schoolEvents) {
            if (e.open && e.clientid.equals(clientid) && (studyid.isEmpty() || e.id.equals(studyid))) {
                e.open = false;
                return schoolAnswer(e.id, "Yes");
            }
        }
        return schoolAnswer("0", "No");
    }

    /** A 64-pixel square in a colour taken from the name, so different images look different. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
