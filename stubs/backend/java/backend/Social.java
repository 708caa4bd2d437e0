// Stand-in for the app's REST backend (local runs and tests): accounts, sign-in, profiles, follows, feed, comments, likes, check-ins, stats, notifications.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import backend.Store.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Views.arr;
import static backend.Views.o;

class Social {
    private static final String[] STAT_TITLES = {"Total workouts", "Total distance", "Total time", "Avg workouts per week",
            "Most consecutive days", "Most consecutive weeks"};
    private final Store s;
    private final Views v;

    Social(BackendServer srv, Store s, Views v) {
        this.s = s;
        this.v = v;
        // ---- sign-in and account ----
        srv.on("POST", "oauth/token", this::token);
        srv.on("GET", "api/v1/me.json", r -> Res.json(v.user(r.me())));
        srv.on("POST", "api/v1/password_resets", r -> {
            if (r.p("email", "").isEmpty()) throw new Fail(422, "email is required");
            return Res.none();
        });
        srv.on("POST", "api/v1/users", this::signUp);
        srv.on("POST", "api/v1/authorizations", this::addAuthorization);
        srv.on("DELETE", "api/v1/authorizations/delete", r -> {
            String provider = r.p("provider", "facebook");
            r.me().auths.removeIf(a -> a.provider.equals(provider));
            return Res.none();
        });
        srv.on("GET", "api/v1/users/{id}/edit", r -> Res.json(v.user(own(r))));
        srv.on("PUT", "api/v1/users/{id}", this::updateUser);
        srv.on("POST", "api/v1/settings/units", r -> {
            r.me().metric = Boolean.parseBoolean(r.p("user[metric_units]", "false"));
            return Res.none();
        });
        srv.on("POST", "api/v2/upload/image", r -> {
            if (r.file == null || r.file.length == 0) throw new Fail(422, "image is required");
            String name = s.id() + (r.fileType.contains("png") ? ".png" : ".jpg");
            s.uploads.put(name, new Upload(r.file, r.fileType));
            return Res.json(o("image_url", s.base + "uploads/" + name));
        });

        // ---- people ----
        srv.on("GET", "api/v1/users", r -> {
            String q = r.p("search", "").toLowerCase(Locale.US);
            List<JsonObject> found = new ArrayList<>();
            for (User u : s.users.values()) {
                String hay = (u.first + " " + u.last + " " + u.username).toLowerCase(Locale.US);
                if (hay.contains(q) && found.size() < 50) found.add(v.listedUser(u, r.user));
            }
            return Res.json(o("users", found));
        });
        srv.on("GET", "api/v1/explore/featured_users", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (User u : s.users.values()) if (!u.priv && (r.user == null || u.id != r.user.id)) l.add(v.listedUser(u, r.user));
            return Res.json(l);
        });
        srv.on("GET", "api/v1/users/{id}.json", r -> Res.json(v.profile(target(r), r.user)));
        srv.on("GET", "api/v1/users/{id}/following.json", r -> follows(r, true));
        srv.on("GET", "api/v1/users/{id}/followers.json", r -> follows(r, false));
        srv.on("GET", "api/v1/mention_list", r -> {
            User me = r.me();
            Set<User> l = new LinkedHashSet<>();
            for (Relation x : s.relations) {
                if (x.follower == me.id) l.add(s.user(x.followed));
                if (x.followed == me.id) l.add(s.user(x.follower));
            }
            l.remove(null);
            return Res.json(o("mention_list", arr(l, v::brief)));
        });
        srv.on("POST", "api/v2/users/{username}/follow", r -> {
            User me = r.me(), u = s.userRef(r.g(1));
            if (u == null) throw new Fail(404, "no such user");
            if (u.id == me.id) throw new Fail(422, "you cannot follow yourself");
            if (u.priv && s.rel(me.id, u.id) == null) throw new Fail(403, "this profile is private: send a follow request");
            boolean fresh = s.rel(me.id, u.id) == null;
            Relation rel = s.follow(me.id, u.id);
            if (fresh) s.notify(u.id, me, "started following you.", "user", me.id);
            return Res.json(o("id", rel.id, "created_at", rel.created, "relationship", v.relation(rel.id, u, rel.created)));
        });
        srv.on("DELETE", "api/v1/relationships/{id}", r -> {
            User me = r.me();
            int id = r.gi(1);
            if (!s.relations.removeIf(x -> x.id == id && (x.follower == me.id || x.followed == me.id))) throw new Fail(404, "no such relationship");
            return Res.none();
        });
        srv.on("POST", "api/v1/follower_requests", r -> {
            User me = r.me(), u = s.user(r.pi("follower_request[followed_id]", -1));
            if (u == null) throw new Fail(404, "no such user");
            String follower = r.p("follower_request[follower_id]", "");
            if (!follower.isEmpty() && !follower.equals(String.valueOf(me.id))) throw new Fail(403, "you can only ask for yourself");
            FollowReq fr = s.pending(me.id, u.id);
            if (fr == null) {
                fr = new FollowReq(); fr.id = s.id(); fr.follower = me.id; fr.followed = u.id; fr.status = "pending";
                fr.created = fr.updated = s.now(); s.followReqs.add(fr);
                s.notify(u.id, me, "asked to follow you.", "user", me.id);
            }
            return Res.json(o("follower_request", v.followReq(fr)));
        });
        srv.on("DELETE", "api/v1/follower_requests/{id}", r -> {
            User me = r.me();
            int id = r.gi(1);
            if (!s.followReqs.removeIf(x -> x.id == id && (x.follower == me.id || x.followed == me.id))) throw new Fail(404, "no such request");
            return Res.none();
        });
        srv.on("PUT", "api/v1/follower_requests/{id}", r -> {
            User me = r.me();
            FollowReq fr = null;
            for (FollowReq x : s.followReqs) if (x.id == r.gi(1)) fr = x;
            if (fr == null || fr.followed != me.id) throw new Fail(404, "no such request");
            String status = r.p("follower_request[status]", "");
            if (!status.equals("accepted") && !status.equals("rejected")) throw new Fail(422, "status must be accepted or rejected");
            fr.status = status; fr.updated = s.now();
            if (status.equals("accepted")) {
                s.follow(fr.follower, fr.followed);
                s.notify(fr.follower, me, "accepted your follow request.", "user", me.id);
            }
            return Res.json(o("follower_request", v.followReq(fr)));
        });

        // ---- feeds ----
        srv.on("GET", "api/v1/timeline/home.json", r -> {
            User me = r.me();
            List<Message> l = new ArrayList<>();
            for (Message m : s.messages.values()) if (m.user == me.id || s.rel(me.id, m.user) != null) l.add(m);
            return page(r, l);
        });
        srv.on("GET", "api/v1/users/{id}/timeline.json", r -> {
            User u = target(r);
            return page(r, s.access(r.user, u) ? s.messagesOf(u.id) : new ArrayList<>());
        });
        srv.on("GET", "api/v1/plans/{id}/timeline", r -> {
            Plan p = s.plan(r.g(1));
            if (p == null) throw new Fail(404, "no such series");
            return page(r, visible(r.user, m -> m.entry != null && s.entries.get(m.entry).plan == p));
        });
        srv.on("GET", "api/v1/plan_entries/{id}/timeline", r -> {
            int id = r.gi(1);
            return page(r, visible(r.user, m -> m.entry != null && m.entry == id));
        });
        srv.on("GET", "api/v1/hashtags", r -> {
            String tag = r.p("hashtag_name", "").replace("#", "").toLowerCase(Locale.US);
            return page(r, visible(r.user, m -> tagged(m, tag)));
        });
        srv.on("GET", "api/v1/hashtags/stats", r -> {
            String tag = r.p("hashtag_name", "").replace("#", "").toLowerCase(Locale.US);
            double n = 0, mi = 0, km = 0, min = 0;
            for (Message m : s.messages.values()) if (tagged(m, tag)) { n++; mi += m.distance; km += m.distanceKm; min += m.time; }
            return Res.json(o("total_workouts", n, "total_distance_mi", mi, "total_distance_km", km, "total_time", min * 60)); // seconds: the app divides by 60
        });
        srv.on("GET", "api/v1/users/{id}/stats/calendar_feed", r -> {
            User u = target(r);
            String day = String.format(Locale.US, "%04d-%02d-%02d", r.pi("year", 0), r.pi("month", 0), r.pi("day", 0));
            List<Message> l = new ArrayList<>();
            if (s.access(r.user, u)) for (Message m : s.messagesOf(u.id)) if (m.day.equals(day)) l.add(m);
            return page(r, l);
        });
        srv.on("GET", "api/v1/messages/{id}.json", r -> {
            Message m = message(r.gi(1));
            return Res.json(o("message", v.message(m, r.user), "profile_access", s.access(r.user, s.user(m.user))));
        });
        srv.on("DELETE", "api/v1/messages/{id}.json", r -> {
            Message m = message(r.gi(1));
            if (m.user != r.me().id && !r.me().admin) throw new Fail(403, "not your workout");
            s.messages.remove(m.id);
            return Res.none();
        });
        srv.on("DELETE", "api/v1/admin/delete_message", r -> {
            if (!r.me().admin) throw new Fail(403, "admins only");
            s.messages.remove(message(r.pi("id", -1)).id);
            return Res.none();
        });
        srv.on("POST", "api/v1/inappropriate", r -> {
            s.reports.add(r.me().id + " reported " + r.p("type", "message") + " " + r.p("type_id", ""));
            return Res.none();
        });
        srv.on("POST", "api/v1/likes", r -> {
            User me = r.me();
            Message m = message(r.pi("like[message_id]", -1));
            for (Like l : m.likes) if (l.user == me.id) return Res.json(o("like", o("id", l.id)));
            Like l = new Like(); l.id = s.id(); l.message = m.id; l.user = me.id; l.created = s.now();
            m.likes.add(l);
            s.notify(m.user, me, "liked your workout.", "message", m.id);
            return Res.json(o("like", o("id", l.id)));
        });
        srv.on("DELETE", "api/v1/likes/{id}", r -> {
            User me = r.me();
            int id = r.gi(1);
            for (Message m : s.messages.values()) if (m.likes.removeIf(l -> l.id == id && l.user == me.id)) return Res.none();
            throw new Fail(404, "no such like");
        });
        srv.on("GET", "api/v1/messages/{id}/likes.json", r ->
                Res.json(arr(message(r.gi(1)).likes, l -> v.relation(l.id, s.user(l.user), l.created))));
        srv.on("POST", "api/v2/messages/{id}/comments", this::addComment);
        srv.on("DELETE", "api/v1/comments/{id}", r -> deleteComment(r.me(), r.gi(1)));
        srv.on("DELETE", "api/v1/admin/delete_comment", r -> {
            if (!r.me().admin) throw new Fail(403, "admins only");
            return deleteComment(r.me(), r.pi("id", -1));
        });
        srv.on("POST", "api/v1/checkins", this::checkin);

        // ---- stats, calendar, notifications ----
        srv.on("GET", "api/v1/users/{id}/stats.json", r -> {
            User u = target(r);
            return Res.json(stats(u, s.access(r.user, u) ? s.messagesOf(u.id) : new ArrayList<>()));
        });
        srv.on("GET", "api/v1/users/{id}/stats/{activity}/calendar.json", r -> {
            User u = target(r);
            String prefix = String.format(Locale.US, "%04d-%02d-", r.pi("year", 0), r.pi("month", 0));
            String act = r.g(2);
            TreeSet<String> days = new TreeSet<>();
            if (s.access(r.user, u)) for (Message m : s.messagesOf(u.id))
                if (m.day.startsWith(prefix) && (act.equals("all") || act.equals(String.valueOf(m.activity)))) days.add(m.day);
            return Res.json(o("calendar", days));
        });
        srv.on("GET", "api/v1/notifications", r -> {
            User me = r.me();
            List<Notice> mine = new ArrayList<>();
            for (Notice n : s.notices) if (n.to == me.id) mine.add(0, n);
            JsonArray out = arr(mine.subList(0, Math.min(50, mine.size())), v::notice);
            for (Notice n : mine) n.read = true;
            return Res.json(o("notifications", out));
        });
        srv.on("GET", "api/v1/notifications/unread_count", r -> {
            int n = 0;
            for (Notice x : s.notices) if (x.to == r.me().id && !x.read) n++;
            return Res.json(o("count", n));
        });
    }

    // ---- helpers ----
    private User target(Req r) {
        User u = s.userRef(r.g(1));
        if (u == null) throw new Fail(404, "no such user");
        return u;
    }

    private User own(Req r) {
        User me = r.me();
        if (!String.valueOf(me.id).equals(r.g(1))) throw new Fail(403, "not your account");
        return me;
    }

    private Message message(int id) {
        Message m = s.messages.get(id);
        if (m == null) throw new Fail(404, "no such message");
        return m;
    }

    private List<Message> visible(User viewer, java.util.function.Predicate<Message> f) {
        List<Message> l = new ArrayList<>();
        for (Message m : s.messages.values()) if (f.test(m) && s.access(viewer, s.user(m.user))) l.add(m);
        return l;
    }

    private boolean tagged(Message m, String tag) {
        if (m.tags.contains(tag)) return true;
        for (Comment c : m.comments) if (c.tags.contains(tag)) return true;
        return false;
    }

    private Res page(Req r, List<Message> l) {
        String before = r.p("before_id");
        return Res.json(v.feedPage(l, r.user, Math.max(1, r.pi("limit", 8)), before == null || before.isEmpty() ? null : r.pi("before_id", 0)));
    }

    private Res follows(Req r, boolean following) {
        User u = target(r);
        List<JsonObject> l = new ArrayList<>();
        if (s.access(r.user, u)) for (Relation x : s.relations) {
            if (following && x.follower == u.id) l.add(v.listedUser(s.user(x.followed), r.user));
            if (!following && x.followed == u.id) l.add(v.listedUser(s.user(x.follower), r.user));
        }
        return Res.json(l);
    }

    // ---- sign-in ----
    private Res token(Req r) {
        String grant = r.p("grant_type", "");
        if (grant.equals("client_credentials"))
            return Res.json(o("access_token", s.token(0), "token_type", "bearer", "scope", r.p("scope", "public client")));
        if (!grant.equals("password")) throw new Fail(400, "unsupported grant_type");
        User u = null;
        if ("facebook".equals(r.p("provider"))) {
            String uid = r.p("uid", "");
            for (User x : s.users.values()) for (Auth a : x.auths) if (a.provider.equals("facebook") && a.uid != null && a.uid.equals(uid)) u = x;
        } else {
            User x = s.byEmail(r.p("username", ""));
            if (x == null) x = s.byUsername(r.p("username", ""));
            if (x != null && x.password != null && x.password.equals(r.p("password"))) u = x;
        }
        if (u == null) throw new Fail(401, "invalid credentials");
        String t = s.token(u.id);
        return Res.json(o("access_token", t, "token", t, "token_type", "bearer", "scope", r.p("scope", "public write")));
    }

    private Res signUp(Req r) {
        String email = r.p("user[email]", "").trim(), password = r.p("user[password]", "");
        String uid = r.p("uid", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "email is invalid");
        if (s.byEmail(email) != null) throw new Fail(422, "email has already been taken");
        if (password.length() < 6) throw new Fail(422, "password is too short");
        String confirm = r.p("user[password_confirmation]");
        if (confirm != null && !confirm.equals(password)) throw new Fail(422, "password confirmation does not match");
        if (!uid.isEmpty()) for (User x : s.users.values()) for (Auth a : x.auths) if (uid.equals(a.uid)) throw new Fail(422, "account already linked");
        User u = new User();
        u.id = s.id(); u.email = email; u.password = password;
        u.first = r.p("user[first_name]", ""); u.last = r.p("user[last_name]", "");
        u.photo = r.p("user[photourl]", s.img("avatar"));
        u.location = r.p("user[location]"); u.gender = r.p("user[gender]");
        u.username = s.uniqueUsername(u.first, u.last);
        u.remember = UUID.randomUUID().toString().replace("-", "");
        u.created = s.now();
        if ("facebook".equals(r.p("provider")) && !uid.isEmpty()) u.auths.add(auth("facebook", uid, r.p("token"), r.p("token_expiration")));
        s.users.put(u.id, u);
        return Res.json(201, v.user(u));
    }

    private Auth auth(String provider, String uid, String token, String expiration) {
        Auth a = new Auth();
        a.id = s.id(); a.provider = provider; a.uid = uid; a.token = token;
        long when = System.currentTimeMillis() + 60 * Store.DAY;
        try { when = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(expiration).getTime(); } catch (Exception ignored) { }
        a.expiration = Store.iso(when);
        return a;
    }

    private Res addAuthorization(Req r) {
        User me = r.me();
        String provider = r.p("authorization[provider]", "facebook"), uid = r.p("authorization[uid]", "");
        if (uid.isEmpty()) throw new Fail(422, "uid is required");
        for (User x : s.users.values()) for (Auth a : x.auths)
            if (x != me && a.provider.equals(provider) && uid.equals(a.uid)) throw new Fail(422, "linked to another account");
        me.auths.removeIf(a -> a.provider.equals(provider));
        Auth a = auth(provider, uid, r.p("authorization[token]"), r.p("authorization[token_expiration]"));
        me.auths.add(a);
        JsonObject j = o("id", a.id, "provider", a.provider, "token_expiration", a.expiration);
        return Res.json(o("auth", j, "authorization", j));
    }

    private Res updateUser(Req r) {
        User me = own(r);
        String email = r.p("user[email]");
        if (email != null && email.trim().isEmpty()) throw new Fail(422, "email can't be blank");
        if (email != null && !email.isEmpty()) {
            User other = s.byEmail(email);
            if (other != null && other != me) throw new Fail(422, "email has already been taken");
            me.email = email;
        }
        if (r.p("user[first_name]") != null) me.first = r.p("user[first_name]");
        if (r.p("user[last_name]") != null) me.last = r.p("user[last_name]");
        if (r.p("user[location]") != null) me.location = r.p("user[location]");
        if (r.p("user[website]") != null) me.website = r.p("user[website]");
        if (r.p("user[bio]") != null) me.bio = r.p("user[bio]");
        if (r.p("user[gender]") != null) me.gender = r.p("user[gender]");
        if (r.p("user[remote_profile_photo_url]", "").length() > 0) me.photo = r.p("user[remote_profile_photo_url]");
        if (r.p("user[private_profile]") != null) me.priv = Boolean.parseBoolean(r.p("user[private_profile]"));
        return Res.json(o("status", "success", "user", v.user(me)));
    }

    // ---- posts ----
    private static List<Mention> mentionsOf(JsonElement list) {
        List<Mention> l = new ArrayList<>();
        if (list == null || !list.isJsonArray()) return l;
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject m = e.getAsJsonObject();
            JsonElement user = m.has("user_id") ? m.get("user_id") : m.has("user") && m.get("user").isJsonObject() ? m.getAsJsonObject("user").get("id") : null;
            if (user != null && m.has("reference_id")) l.add(new Mention(user.getAsInt(), m.get("reference_id").getAsInt()));
        }
        return l;
    }

    private Res addComment(Req r) {
        User me = r.me();
        Message m = message(r.gi(1));
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        Comment c = new Comment();
        c.id = s.id(); c.message = m.id; c.user = me.id; c.created = s.now();
        c.content = body.has("content") ? body.get("content").getAsString() : "";
        c.contentStatic = body.has("content_static") ? body.get("content_static").getAsString() : c.content;
        if (c.content.trim().isEmpty()) throw new Fail(422, "content is required");
        c.mentions = mentionsOf(body.get("mentions"));
        c.tags = Store.hashtags(c.contentStatic);
        if (body.has("hashtags") && body.get("hashtags").isJsonArray()) for (JsonElement h : body.getAsJsonArray("hashtags"))
            if (h.isJsonObject() && h.getAsJsonObject().has("hashtag_name")) {
                String t = h.getAsJsonObject().get("hashtag_name").getAsString().replace("#", "").toLowerCase(Locale.US);
                if (!c.tags.contains(t)) c.tags.add(t);
            }
        m.comments.add(c);
        s.notify(m.user, me, "commented on your workout.", "message", m.id);
        for (Mention x : c.mentions) s.notify(x.user, me, "mentioned you in a comment.", "message", m.id);
        return Res.json(v.comment(c));
    }

    private Res deleteComment(User me, int id) {
        for (Message m : s.messages.values())
            if (m.comments.removeIf(c -> c.id == id && (c.user == me.id || m.user == me.id || me.admin))) return Res.none();
        throw new Fail(404, "no such comment");
    }

    private static final Pattern WORKED_OUT = Pattern.compile("(\\d{1,2}) ([A-Za-z]{3})[A-Za-z]* (\\d{4})(?: (\\d{1,2}):(\\d{2}):(\\d{2})(?: [A-Za-z]+)?(?: ([+-])(\\d{2})(\\d{2}))?)?");

    /** "Wed, 1 May 2024 10:00:00 PDT -0700" → epoch ms: if {@code local} the wall-clock time as UTC (its day is the app's), else less the numeric offset if sent, the real moment. */
    static long workedOutAt(String text, boolean local) {
        Matcher m = text == null ? null : WORKED_OUT.matcher(text);
        if (m == null || !m.find()) return System.currentTimeMillis();
        int month = "janfebmaraprmayjunjulaugsepoctnovdec".indexOf(m.group(2).toLowerCase(Locale.US)) / 3 + 1;
        String day = String.format(Locale.US, "%s-%02d-%02d", m.group(3), month, Integer.parseInt(m.group(1)));
        long t = Store.parseDay(day);
        if (m.group(4) != null) t += (Integer.parseInt(m.group(4)) * 3600L + Integer.parseInt(m.group(5)) * 60L + Integer.parseInt(m.group(6))) * 1000L;
        if (!local && m.group(7) != null) t -= (m.group(7).equals("-") ? -1 : 1) * (Integer.parseInt(m.group(8)) * 60L + Integer.parseInt(m.group(9))) * 60000L;
        return month < 1 || t == 0 ? System.currentTimeMillis() : t;
    }

    private static float num(String text) { try { return Float.parseFloat(text); } catch (Exception e) { return 0; } }

    private Res checkin(Req r) {
        User me = r.me();
        Message m = new Message();
        m.id = s.id(); m.user = me.id;
        m.activity = s.activity(r.pi("checkin[activity_id]", 1)).id;
        m.time = num(r.p("checkin[time]"));
        if (r.p("checkin[distance_km]") != null) { m.distanceKm = num(r.p("checkin[distance_km]")); m.distance = m.distanceKm / 1.609344f; }
        else { m.distance = num(r.p("checkin[distance]")); m.distanceKm = m.distance * 1.609344f; }
        String at = r.p("checkin[worked_out_at]");
        m.workedOut = Store.iso(workedOutAt(at, false)); m.day = Store.day(workedOutAt(at, true)); m.created = s.now();
        m.photo = r.p("checkin[remote_workout_photo_url]");
        m.status = r.p("checkin[status]", "");
        m.statusStatic = r.p("checkin[status_static]", m.status);
        int entryId = r.pi("checkin[plan_entry_id]", -1);
        if (s.entries.containsKey(entryId)) m.entry = entryId;
        m.tags = Store.hashtags(m.statusStatic);
        String mentions = r.p("mentions");
        if (mentions != null && mentions.startsWith("[")) {
            try { m.mentions = mentionsOf(JsonParser.parseString(mentions)); } catch (RuntimeException ignored) { }
        }
        s.messages.put(m.id, m);
        for (Mention x : m.mentions) s.notify(x.user, me, "mentioned you in a workout.", "message", m.id);
        return Res.json(o("message", v.message(m, me)));
    }

    // ---- stats ----
    private JsonObject statsEntry(User u, int order, int activity, String title, double value, double valueKm) {
        return o("id", activity * 10 + order, "user_id", u.id, "stats_type_id", order, "activity_id", activity, "title", title,
                "value", Math.round(value * 10) / 10.0, "value_km", Math.round(valueKm * 10) / 10.0,
                "created_at", u.created, "updated_at", s.now());
    }

    private static long weekStart(long t) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.setTimeInMillis(Store.parseDay(Store.day(t)));
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
        return c.getTimeInMillis() - back * Store.DAY;
    }

    private static int longestRun(TreeSet<Long> points, long step) {
        int best = 0, run = 0; Long prev = null;
        for (long p : points) { run = prev != null && p - prev == step ? run + 1 : 1; best = Math.max(best, run); prev = p; }
        return best;
    }

    /** Totals, per-activity lists and the last four weeks, counted from the user's check-ins. */
    private JsonObject stats(User u, List<Message> all) {
        JsonObject stats = new JsonObject();
        TreeSet<Long> days = new TreeSet<>(), weeks = new TreeSet<>();
        double mi = 0, km = 0, min = 0;
        Map<Integer, double[]> perActivity = new TreeMap<>();
        for (Message m : all) {
            long d = Store.parseDay(m.day);
            days.add(d); weeks.add(weekStart(d));
            mi += m.distance; km += m.distanceKm; min += m.time;
            double[] a = perActivity.computeIfAbsent(m.activity, k -> new double[4]);
            a[0]++; a[1] += m.distance; a[2] += m.distanceKm; a[3] += m.time;
        }
        long now = System.currentTimeMillis();
        double spanWeeks = days.isEmpty() ? 1 : Math.max(1, Math.ceil((now - days.first() + Store.DAY) / (7.0 * Store.DAY)));
        double[] values = {all.size(), mi, min, all.size() / spanWeeks, longestRun(days, Store.DAY), longestRun(weeks, 7 * Store.DAY)};
        JsonArray totals = new JsonArray();
        for (int i = 0; i < STAT_TITLES.length; i++) totals.add(statsEntry(u, i + 1, 0, STAT_TITLES[i], values[i], i == 1 ? km : values[i]));
        stats.add("", totals);
        for (Map.Entry<Integer, double[]> e : perActivity.entrySet()) {
            double[] a = e.getValue();
            JsonArray l = new JsonArray();
            l.add(statsEntry(u, 1, e.getKey(), STAT_TITLES[0], a[0], a[0]));
            l.add(statsEntry(u, 2, e.getKey(), STAT_TITLES[1], a[1], a[2]));
            l.add(statsEntry(u, 3, e.getKey(), STAT_TITLES[2], a[3], a[3]));
            stats.add(String.valueOf(e.getKey()), l);
        }
        JsonObject lastFours = new JsonObject();
        long thisWeek = weekStart(now);
        for (int w = 3; w >= 0; w--) {
            long from = thisWeek - w * 7 * Store.DAY, to = from + 6 * Store.DAY;
            int n = 0;
            for (Message m : all) { long d = Store.parseDay(m.day); if (d >= from && d <= to) n++; }
            lastFours.addProperty(Store.fmt("MM/dd/yy", from) + "-" + Store.fmt("MM/dd/yy", to), n);
        }
        return o("stats", stats, "last_fours", o("all", lastFours));
    }
}
