// Stand-in for the app's REST backend (local runs and tests): the in-memory store, filled from /backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

/** All state of the stand-in backend. Callers hold the monitor of this object while they use it. */
class Store {
    static final long DAY = 24L * 3600 * 1000;

    // ---- seed content ----
    static class Activity { int id; String title, image; boolean distance, time; }
    static class Group { String slug, title; }
    static class Category {
        int id, color; String slug, title, description, image;
        List<Category> subcategories = new ArrayList<>(); List<Group> groups = new ArrayList<>();
        transient Category parent;
    }
    static class Coach { int id, user; String slug, first, last, bio, tagline, website, image; double rank; }
    static class Plan {
        int id, intensity, price, daysAgo; double rank;
        String slug, title, description, category, subcategory, difficulty, image, productId;
        List<String> coaches = new ArrayList<>(), groups = new ArrayList<>(), bodyParts = new ArrayList<>(), equipments = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
    }
    static class Entry { int id, minutes; String title, description, image; boolean preview; transient Plan plan; transient int index; }
    static class Playlist {
        int id, author, daysAgo; boolean featured; String uuid, title, description, image;
        List<Integer> entries = new ArrayList<>(); List<Integer> followers = new ArrayList<>();
    }
    static class Survey { String version; List<JsonObject> pages = new ArrayList<>(); }

    // ---- state ----
    static class User {
        int id, surveysTaken; String username, email, password, first, last, photo, gender, bio, website, location, created, remember, coachSlug;
        boolean metric, admin, coach, priv, member, usedTrial, surveyOutOfDate;
        Map<String, JsonObject> surveyAnswers = new HashMap<>();
        List<Auth> auths = new ArrayList<>();
    }
    static class Auth { int id; String provider, uid, token, expiration; }
    static class Mention { int user, ref; Mention(int user, int ref) { this.user = user; this.ref = ref; } }
    static class Message {
        int id, user, activity, daysAgo; Integer entry; float time, distance, distanceKm;
        String photo, status, statusStatic, workedOut, day, created;
        List<Mention> mentions = new ArrayList<>(); List<String> tags = new ArrayList<>();
        List<Comment> comments = new ArrayList<>(); List<Like> likes = new ArrayList<>();
    }
    static class Comment { int id, message, user; String content, contentStatic, created; List<Mention> mentions = new ArrayList<>(); List<String> tags = new ArrayList<>(); }
    static class Like { int id, message, user; String created; }
    static class Fav { int id, user, entry, order; String created; }
    static class PlanSub { int id, user, plan; boolean membership; String created, lastViewed; }
    static class Relation { int id, follower, followed; String created; }
    static class FollowReq { int id, follower, followed; String status, created, updated; }
    static class Notice { int id, to, from; String text, destType, destId, created; boolean read; }
    static class Download { int id, user; Integer plan, entry; String deviceId, deviceType; }
    static class SurveyRun { String guid; int user, step = 1; String edited; Map<String, JsonObject> answers = new HashMap<>(); }
    static class SurveyState {
        int completions; String lastCompleted; boolean outOfDate;
        List<SurveyRun> runs = new ArrayList<>(); Map<String, JsonObject> answers = new HashMap<>();
    }
    static class VideoEvent { int user, entry, series, seconds; long at; }
    static class Upload { byte[] data; String type; Upload(byte[] d, String t) { data = d; type = t; } }

    final String base;
    final Gson gson = new Gson();
    List<Activity> activities; List<Category> categories; List<Coach> coaches; List<Plan> plans; List<Playlist> playlists;
    final Map<Integer, Entry> entries = new LinkedHashMap<>();
    JsonObject levels, mindfulness, membershipPlans; JsonArray billboard, gearTiles; Survey survey;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final List<Fav> favs = new ArrayList<>();
    final List<PlanSub> planSubs = new ArrayList<>();
    final List<Relation> relations = new ArrayList<>();
    final List<FollowReq> followReqs = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Download> downloads = new ArrayList<>();
    final Map<Integer, SurveyState> surveys = new HashMap<>();
    final List<VideoEvent> videoEvents = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> transactions = new HashMap<>();
    final int clipSize;
    private int lastId = 1000;
    final long started = System.currentTimeMillis();

    Store(String base) {
        this.base = base;
        byte[] clip = resource("/backend/media/clip.mp4");
        clipSize = clip == null ? 0 : clip.length;
        JsonObject seed = JsonParser.parseString(resourceText("/backend/seed.json").replace("\"~/", "\"" + base)).getAsJsonObject();
        activities = list(seed.get("activities"), Activity[].class);
        categories = list(seed.get("categories"), Category[].class);
        coaches = list(seed.get("coaches"), Coach[].class);
        plans = list(seed.get("plans"), Plan[].class);
        playlists = list(seed.get("playlists"), Playlist[].class);
        levels = seed.getAsJsonObject("levels");
        mindfulness = seed.getAsJsonObject("mindfulness");
        membershipPlans = seed.getAsJsonObject("membership_plans");
        billboard = seed.getAsJsonArray("billboard");
        gearTiles = seed.getAsJsonArray("gear_tiles");
        survey = gson.fromJson(seed.get("survey"), Survey.class);
        for (Category c : categories) for (Category s : c.subcategories) s.parent = c;
        for (Plan p : plans) for (int i = 0; i < p.entries.size(); i++) {
            Entry e = p.entries.get(i); e.plan = p; e.index = i; entries.put(e.id, e);
        }
        for (Coach c : coaches) {
            User u = new User(); u.id = c.user; u.first = c.first; u.last = c.last; u.bio = c.bio; u.website = c.website;
            u.coach = true; u.coachSlug = c.slug; u.photo = img(c.image); addUser(u, 400);
        }
        for (User u : list(seed.get("users"), User[].class)) addUser(u, 300);
        for (Message m : list(seed.get("messages"), Message[].class)) {
            long at = started - m.daysAgo * DAY - 3600_000L;
            m.workedOut = iso(at); m.day = day(at); m.created = m.workedOut;
            m.distanceKm = m.distance * 1.609344f; m.statusStatic = m.status; m.tags = hashtags(m.status);
            messages.put(m.id, m);
        }
        for (JsonArray pair : list(seed.get("relations"), JsonArray[].class)) {
            Relation r = new Relation(); r.id = id(); r.follower = pair.get(0).getAsInt(); r.followed = pair.get(1).getAsInt();
            r.created = iso(started - 30 * DAY); relations.add(r);
        }
    }

    private <T> List<T> list(com.google.gson.JsonElement json, Class<T[]> type) {
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(gson.fromJson(json, type)));
    }

    private void addUser(User u, int daysAgo) {
        u.created = iso(started - daysAgo * DAY);
        if (u.username == null) u.username = uniqueUsername(u.first, u.last);
        if (u.remember == null) u.remember = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        if (u.surveysTaken > 0) { survey(u).completions = u.surveysTaken; survey(u).lastCompleted = u.created; survey(u).outOfDate = u.surveyOutOfDate; survey(u).answers.putAll(u.surveyAnswers); }
    }

    static String resourceText(String path) { return new String(resource(path), StandardCharsets.UTF_8); }

    static byte[] resource(String path) {
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream(); in.transferTo(out); return out.toByteArray();
        } catch (IOException e) { return null; }
    }

    synchronized int id() { return ++lastId; }

    String img(String name) { return name == null ? null : name.startsWith("http") ? name : base + "media/" + name + ".png"; }

    // ---- dates ----
    static String iso(long t) { return fmt("yyyy-MM-dd'T'HH:mm:ssZ", t); }
    static String day(long t) { return fmt("yyyy-MM-dd", t); }
    static String fmt(String pattern, long t) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US); f.setTimeZone(TimeZone.getTimeZone("UTC")); return f.format(new Date(t));
    }
    static long parseDay(String day) {
        try { SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US); f.setTimeZone(TimeZone.getTimeZone("UTC")); return f.parse(day).getTime(); }
        catch (Exception e) { return 0; }
    }
    String now() { return iso(System.currentTimeMillis()); }

    static List<String> hashtags(String text) {
        List<String> tags = new ArrayList<>();
        if (text == null) return tags;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(text);
        while (m.find()) if (!tags.contains(m.group(1).toLowerCase(Locale.US))) tags.add(m.group(1).toLowerCase(Locale.US));
        return tags;
    }

    // ---- users and tokens ----
    String uniqueUsername(String first, String last) {
        String stem = ((first == null ? "" : first) + (last == null ? "" : last)).toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        if (stem.isEmpty()) stem = "member";
        String name = stem;
        for (int i = 2; byUsername(name) != null; i++) name = stem + i;
        return name;
    }
    User byUsername(String name) { for (User u : users.values()) if (name.equalsIgnoreCase(u.username)) return u; return null; }
    User byEmail(String email) { for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u; return null; }
    User byRemember(String token) { for (User u : users.values()) if (token.equals(u.remember)) return u; return null; }
    User user(int id) { return users.get(id); }
    User userRef(String idOrName) {
        try { return users.get(Integer.parseInt(idOrName)); } catch (NumberFormatException e) { return byUsername(idOrName); }
    }
    /** Issues a bearer token; client tokens map to user 0. Tokens never expire. */
    String token(int userId) { String t = UUID.randomUUID().toString().replace("-", ""); tokens.put(t, userId); return t; }

    // ---- catalogue look-ups ----
    Coach coach(String slugOrId) {
        for (Coach c : coaches) if (c.slug.equals(slugOrId) || String.valueOf(c.id).equals(slugOrId)) return c;
        return null;
    }
    Coach coachOfUser(int userId) { for (Coach c : coaches) if (c.user == userId) return c; return null; }
    Plan plan(String idOrSlug) {
        for (Plan p : plans) if (p.slug.equals(idOrSlug) || String.valueOf(p.id).equals(idOrSlug)) return p;
        return null;
    }
    Playlist playlist(String uuidOrId) {
        for (Playlist p : playlists) if (p.uuid.equals(uuidOrId) || String.valueOf(p.id).equals(uuidOrId)) return p;
        return null;
    }
    Category category(String slugOrId) {
        for (Category c : categories) {
            if (c.slug.equals(slugOrId) || String.valueOf(c.id).equals(slugOrId)) return c;
            for (Category s : c.subcategories) if (s.slug.equals(slugOrId) || String.valueOf(s.id).equals(slugOrId)) return s;
        }
        return null;
    }
    Activity activity(int id) { for (Activity a : activities) if (a.id == id) return a; return activities.get(0); }
    long released(Plan p) { return started - p.daysAgo * DAY; }
    long released(Entry e) { return released(e.plan) + e.index * 3600_000L; }
    boolean isNew(Plan p) { return p.daysAgo <= 30; }
    List<Coach> coachesOf(Plan p) { List<Coach> l = new ArrayList<>(); for (String s : p.coaches) if (coach(s) != null) l.add(coach(s)); return l; }
    boolean inStyle(Plan p, String style) { return style.equals(p.category) || style.equals(p.subcategory); }

    /** Popularity: the seed rank plus what users did with the content. */
    double score(Entry e) {
        double s = e.plan.rank;
        for (Fav f : favs) if (f.entry == e.id) s += 1;
        for (Message m : messages.values()) if (m.entry != null && m.entry == e.id) s += 1;
        return s;
    }
    double score(Plan p) {
        double s = p.rank;
        for (PlanSub ps : planSubs) if (ps.plan == p.id) s += 1;
        return s;
    }

    // ---- per-viewer facts ----
    PlanSub sub(User u, Plan p) { if (u != null) for (PlanSub s : planSubs) if (s.user == u.id && s.plan == p.id) return s; return null; }
    Fav fav(User u, Entry e) { if (u != null) for (Fav f : favs) if (f.user == u.id && f.entry == e.id) return f; return null; }
    /** A class plays for members, as a preview, in a free series, or in a series the viewer subscribed to. */
    boolean unlocked(User u, Entry e) { return (u != null && u.member) || e.preview || e.plan.price == 0 || sub(u, e.plan) != null; }
    boolean completed(User u, Entry e) {
        if (u != null) for (Message m : messages.values()) if (m.user == u.id && m.entry != null && m.entry == e.id) return true;
        return false;
    }
    Relation rel(int follower, int followed) {
        for (Relation r : relations) if (r.follower == follower && r.followed == followed) return r;
        return null;
    }
    FollowReq pending(int follower, int followed) {
        for (FollowReq r : followReqs) if (r.follower == follower && r.followed == followed && "pending".equals(r.status)) return r;
        return null;
    }
    boolean access(User viewer, User target) {
        return !target.priv || (viewer != null && (viewer.id == target.id || rel(viewer.id, target.id) != null));
    }
    List<Message> messagesOf(int userId) {
        List<Message> l = new ArrayList<>();
        for (Message m : messages.values()) if (m.user == userId) l.add(m);
        return l;
    }

    Relation follow(int follower, int followed) {
        Relation r = rel(follower, followed);
        if (r != null) return r;
        r = new Relation(); r.id = id(); r.follower = follower; r.followed = followed; r.created = now();
        relations.add(r);
        return r;
    }

    /** Stores a notification for {@code to}; the text names the actor as the mention token @(1). */
    void notify(int to, User from, String text, String destType, int destId) {
        if (from == null || to == from.id || users.get(to) == null) return;
        Notice n = new Notice(); n.id = id(); n.to = to; n.from = from.id; n.text = "@(1) " + text;
        n.destType = destType; n.destId = String.valueOf(destId); n.created = now();
        notices.add(n);
    }

    SurveyState survey(User u) { return surveys.computeIfAbsent(u.id, k -> new SurveyState()); }
}
