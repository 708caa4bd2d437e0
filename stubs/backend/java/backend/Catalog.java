// Stand-in for the app's REST backend (local runs and tests): series, classes, coaches, playlists, My Practice, home rows, survey, player and membership.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import backend.Store.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.Function;

import static backend.Views.arr;
import static backend.Views.o;

class Catalog {
    private final Store s;
    private final Views v;

    Catalog(BackendServer srv, Store s, Views v) {
        this.s = s;
        this.v = v;
        // ---- series ----
        srv.on("GET", "api/v1/plans", r -> {
            List<Plan> l = new ArrayList<>();
            List<String> styles = csv(r.p("categories")), coaches = csv(r.p("instructors"));
            String group = r.p("group", "");
            for (Plan p : s.plans)
                if ((group.isEmpty() || p.groups.contains(group)) && (styles.isEmpty() || styles.stream().anyMatch(x -> s.inStyle(p, x)))
                        && (coaches.isEmpty() || coaches.stream().anyMatch(p.coaches::contains))) l.add(p);
            sortPlans(l, r.p("order", "rank"));
            return paged(r, l, p -> v.plan(p, r.user, false));
        });
        srv.on("GET", "api/v1/plans/search", r -> {
            String q = r.p("search", "").toLowerCase(Locale.US);
            List<JsonObject> l = new ArrayList<>();
            for (Plan p : s.plans) {
                StringBuilder hay = new StringBuilder(p.title + " " + p.description + " " + p.category + " " + p.subcategory);
                for (Coach c : s.coachesOf(p)) hay.append(' ').append(c.first).append(' ').append(c.last);
                if (hay.toString().toLowerCase(Locale.US).contains(q)) l.add(v.plan(p, r.user, false));
            }
            return Res.json(o("plans", l));
        });
        srv.on("GET", "api/v1/plans/featured", r -> {
            List<Plan> l = new ArrayList<>(s.plans);
            sortPlans(l, "rank");
            return Res.json(o("plans", arr(l.subList(0, Math.min(5, l.size())), p -> v.plan(p, r.user, false))));
        });
        srv.on("GET", "api/v1/products/newly_released", r -> {
            List<Plan> l = new ArrayList<>();
            for (Plan p : s.plans) if (s.isNew(p)) l.add(p);
            sortPlans(l, "date");
            return Res.json(arr(l, p -> v.plan(p, r.user, false)));
        });
        srv.on("GET", "api/v1/plans/subscriptions", r -> {
            User me = r.me();
            JsonArray l = new JsonArray();
            for (PlanSub ps : s.planSubs)
                if (ps.user == me.id) l.add(o("id", ps.id, "plan", v.plan(s.plan(String.valueOf(ps.plan)), me, false),
                        "used_membership_subscription", ps.membership, "last_viewed_at", ps.lastViewed, "created_at", ps.created));
            return Res.json(o("plans", l));
        });
        srv.on("GET", "api/v1/plans/{id}", r -> {
            Plan p = plan(r.g(1));
            PlanSub ps = s.sub(r.user, p);
            if (ps != null) ps.lastViewed = s.now();
            return Res.json(v.plan(p, r.user, true));
        });
        srv.on("GET", "api/v1/plan_categories/all", r -> Res.json(o("plan_categories", arr(s.categories, c -> v.category(c, r.user, true)))));
        srv.on("GET", "api/v1/plan_categories/{id}/plans", r -> {
            Category c = category(r.g(1));
            String group = r.p("group", "");
            List<Plan> l = new ArrayList<>();
            for (Plan p : s.plans) if (s.inStyle(p, c.slug) && (group.isEmpty() || p.groups.contains(group))) l.add(p);
            sortPlans(l, r.p("order", "date"));
            return Res.json(arr(l, p -> v.plan(p, r.user, false)));
        });
        srv.on("GET", "api/v1/plan_categories/{id}/coaches", r -> {
            Category c = category(r.g(1));
            Set<Coach> l = new LinkedHashSet<>();
            for (Plan p : s.plans) if (s.inStyle(p, c.slug)) l.addAll(s.coachesOf(p));
            return Res.json(o("coaches", arr(l, x -> v.coach(x, r.user, false))));
        });
        srv.on("GET", "api/v1/levels", r -> Res.json(s.levels));
        srv.on("POST", "api/v1/plan_subscriptions", r -> {
            User me = r.me();
            String id = r.p("[plan_subscription[plan_id]]", r.p("plan_subscription[plan_id]", r.p("plan_id", "")));
            Plan p = plan(id);
            PlanSub ps = s.sub(me, p);
            if (ps == null) {
                if (!me.member && p.price > 0) throw new Fail(402, "this series needs a membership");
                ps = new PlanSub(); ps.id = s.id(); ps.user = me.id; ps.plan = p.id; ps.membership = me.member;
                ps.created = ps.lastViewed = s.now(); s.planSubs.add(ps);
            }
            return Res.json(o("plan_subscription", v.sub(ps)));
        });
        srv.on("POST", "api/v1/charges", r -> { throw new Fail(402, "payments are not taken by this server"); });
        srv.on("DELETE", "api/v1/plan_subscriptions/{id}", r -> {
            User me = r.me();
            int id = r.gi(1);
            if (!s.planSubs.removeIf(ps -> ps.id == id && ps.user == me.id)) throw new Fail(404, "no such subscription");
            return Res.none();
        });

        // ---- classes ----
        srv.on("GET", "api/v2/plan_entries", this::entries);
        srv.on("GET", "api/v2/plan_entries/{id}", r -> Res.json(v.entry(entry(r.gi(1)), r.user, true)));
        srv.on("GET", "api/v1/plan_entries/trending", r -> {
            List<Entry> l = new ArrayList<>(s.entries.values());
            sortEntries(l, "rank");
            return Res.json(o("trending", arr(l.subList(0, Math.min(10, l.size())), e -> v.entry(e, r.user, true))));
        });
        srv.on("GET", "api/v1/plan_entries/short_plan_entries", r -> {
            List<Entry> l = new ArrayList<>();
            for (Entry e : s.entries.values()) if (e.minutes <= 10) l.add(e);
            sortEntries(l, "date");
            return Res.json(o("classes", arr(l, e -> v.entry(e, r.user, true))));
        });
        srv.on("GET", "api/v1/accessed_items", r -> Res.json(o("accessedItems", arr(recent(r.me()), e -> v.entry(e, r.user, true)))));
        srv.on("GET", "api/v1/favorites", r -> {
            User me = r.me();
            List<Fav> l = new ArrayList<>();
            for (Fav f : s.favs) if (f.user == me.id) l.add(f);
            l.sort(Comparator.comparingInt(f -> f.order));
            return Res.json(o("favorites", arr(l, f -> v.favEntry(f, me))));
        });
        srv.on("POST", "api/v1/favorites", r -> {
            User me = r.me();
            Entry e = s.entries.get(r.pi("plan_entry_id", -1));
            if (e == null) return Res.json(o("errors", o("plan_entry", Collections.singletonList("does not exist"))));
            if (s.fav(me, e) != null) return Res.json(o("errors", o("plan_entry_id", Collections.singletonList("has already been taken"))));
            Fav f = new Fav();
            f.id = s.id(); f.user = me.id; f.entry = e.id; f.created = s.now();
            for (Fav x : s.favs) if (x.user == me.id) f.order = Math.max(f.order, x.order + 1);
            s.favs.add(f);
            return Res.json(o("favorite", v.favEntry(f, me)));
        });
        srv.on("DELETE", "api/v1/favorites/{id}", r -> {
            User me = r.me();
            Fav f = null;
            for (Fav x : s.favs) if (x.id == r.gi(1) && x.user == me.id) f = x;
            if (f == null) throw new Fail(404, "no such favorite");
            s.favs.remove(f);
            return Res.json(o("favorite", o("id", f.id, "orderby", f.order, "plan_entry", v.entry(s.entries.get(f.entry), me, true))));
        });
        srv.on("POST", "api/v1/downloads", r -> {
            User me = r.me();
            Download d = new Download();
            d.id = s.id(); d.user = me.id; d.deviceId = r.p("download[device_id]"); d.deviceType = r.p("download[device_type]");
            if (r.p("download[plan_id]") != null) {
                Plan p = plan(r.p("download[plan_id]"));
                if (!me.member && s.sub(me, p) == null && p.price > 0) throw new Fail(403, "this series is locked");
                d.plan = p.id;
            } else {
                Entry e = entry(r.pi("download[plan_entry_id]", -1));
                if (!s.unlocked(me, e)) throw new Fail(403, "this class is locked");
                d.entry = e.id;
            }
            s.downloads.add(d);
            return Res.json(o("download", o("id", d.id)));
        });
        srv.on("DELETE", "api/v1/downloads/{id}", r -> {
            User me = r.me();
            int id = r.gi(1);
            if (!s.downloads.removeIf(d -> d.id == id && d.user == me.id)) throw new Fail(404, "no such download");
            return Res.none();
        });

        // ---- coaches ----
        srv.on("GET", "api/v1/coaches", r -> Res.json(o("coaches", arr(s.coaches, c -> v.coach(c, r.user, false)))));
        srv.on("GET", "api/v1/coaches/top_ranked", r -> {
            List<Coach> l = new ArrayList<>(s.coaches);
            l.sort((a, b) -> Double.compare(b.rank, a.rank));
            return Res.json(o("coaches", arr(l, c -> v.coach(c, r.user, false))));
        });
        srv.on("GET", "api/v1/coach/{id}", r -> {
            Coach c = s.coach(r.g(1));
            if (c == null) throw new Fail(404, "no such coach");
            return Res.json(o("coach", v.coach(c, r.user, true)));
        });

        // ---- playlists ----
        srv.on("GET", "api/v1/playlists/following", r -> {
            User me = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (Playlist p : s.playlists) if (p.followers.contains(me.id)) l.add(v.playlist(p, me));
            return Res.json(o("playlists", l));
        });
        srv.on("GET", "api/v1/playlists/{id}", r -> Res.json(o("playlist", v.playlist(playlist(r.g(1)), r.user))));
        srv.on("GET", "api/v1/playlists/{id}/entries", r -> {
            List<Entry> l = new ArrayList<>();
            for (int id : playlist(r.g(1)).entries) l.add(s.entries.get(id));
            return Res.json(arr(l, e -> v.entry(e, r.user, true)));
        });
        srv.on("POST", "api/v1/playlists/{id}/followers", r -> {
            Playlist p = playlist(r.g(1));
            if (!p.followers.contains(r.me().id)) p.followers.add(r.me().id);
            return Res.json(new JsonObject());
        });
        srv.on("DELETE", "api/v1/playlists/{id}/followers", r -> {
            playlist(r.g(1)).followers.remove(Integer.valueOf(r.me().id));
            return Res.none();
        });
        srv.on("GET", "api/v2/playlists", r -> {
            List<Playlist> l = new ArrayList<>();
            for (Playlist p : s.playlists) if (p.featured) l.add(p);
            String order = r.p("order", "rank");
            if (order.equals("az")) l.sort(Comparator.comparing(p -> p.title));
            else if (order.equals("date")) l.sort(Comparator.comparingInt(p -> p.daysAgo));
            else l.sort((a, b) -> b.followers.size() != a.followers.size() ? b.followers.size() - a.followers.size() : a.id - b.id);
            return paged(r, l, p -> v.playlist(p, r.user), "playlists");
        });

        // ---- home rows ----
        srv.on("GET", "api/v2/billboard/active", r -> Res.json(s.billboard));
        srv.on("GET", "api/v2/gear_tiles", r -> Res.json(o("gear_tiles", s.gearTiles)));
        srv.on("GET", "api/v2/mindfulness", r -> Res.json(s.mindfulness));
        srv.on("GET", "api/v2/daily_meditations", r -> {
            List<Entry> l = new ArrayList<>();
            for (Entry e : s.entries.values()) if (e.plan.category.equals("mindfulness")) l.add(e);
            int day = (int) (System.currentTimeMillis() / Store.DAY);
            List<Entry> today = new ArrayList<>();
            for (int i = 0; i < Math.min(4, l.size()); i++) today.add(l.get((day + i) % l.size()));
            return Res.json(arr(today, e -> v.entry(e, r.user, true)));
        });
        srv.on("GET", "api/v2/suggest/created/categories", r -> {
            List<JsonObject> l = new ArrayList<>();
            if (r.user != null && !recent(r.user).isEmpty()) l.add(o("slug", "jump_back_in", "title", "Jump back in"));
            l.add(o("slug", "recent_series", "title", "New series"));
            for (String slug : interests(r.user)) {
                Category c = s.category(slug);
                if (c != null) l.add(o("slug", c.slug, "title", c.title + " picks"));
            }
            return Res.json(l);
        });
        srv.on("GET", "api/v2/suggest/created/categories/{slug}", r -> {
            String slug = r.g(1);
            JsonArray content = new JsonArray();
            if (slug.equals("jump_back_in")) {
                if (r.user != null) for (Entry e : recent(r.user)) content.add(v.sihEntry(e, r.user));
            } else if (slug.equals("recent_series")) {
                return newest();
            } else if (s.category(slug) != null) {
                List<Plan> l = new ArrayList<>();
                for (Plan p : s.plans) if (s.inStyle(p, slug)) l.add(p);
                sortPlans(l, "rank");
                for (Plan p : l) content.add(v.sihPlan(p));
            }
            return Res.json(o("content", content));
        });
        srv.on("GET", "api/v2/newest_plans.json", r -> newest());

        // ---- survey ----
        srv.on("POST", "api/v2/surveys/start", r -> {
            SurveyState st = s.survey(r.me());
            SurveyRun run = new SurveyRun();
            run.guid = UUID.randomUUID().toString(); run.user = r.me().id; run.edited = s.now();
            run.answers.putAll(st.answers);
            st.runs.add(run);
            boolean first = r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("include_first_page")
                    && r.json.getAsJsonObject().get("include_first_page").getAsBoolean();
            return Res.json(o("survey_guid", run.guid, "first_page", first ? page(run, 1) : null));
        });
        srv.on("GET", "api/v2/surveys/progress", r -> {
            SurveyState st = s.survey(r.me());
            return Res.json(o("completions", st.completions, "last_completed_at", st.lastCompleted, "alerts", o("out_of_date", st.outOfDate),
                    "inprogress", arr(st.runs, run -> o("survey_guid", run.guid, "step", run.step, "last_edited_at", run.edited))));
        });
        srv.on("GET", "api/v2/surveys/{guid}/pages/{step}", r -> Res.json(page(run(r), r.gi(2))));
        srv.on("POST", "api/v2/surveys/{guid}/pages/{step}", r -> {
            SurveyRun run = run(r);
            int step = r.gi(2);
            page(run, step);
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            if (body.has("new_state")) for (JsonElement e : body.getAsJsonArray("new_state"))
                if (e.isJsonObject() && e.getAsJsonObject().has("slug")) run.answers.put(e.getAsJsonObject().get("slug").getAsString(), e.getAsJsonObject());
            run.edited = s.now();
            SurveyState st = s.survey(r.me());
            if (step >= s.survey.pages.size()) {
                st.runs.remove(run);
                st.completions++; st.lastCompleted = run.edited; st.outOfDate = false; st.answers = run.answers;
                return Res.json(o("next_page", null));
            }
            run.step = step + 1;
            boolean next = !body.has("include_next_page") || body.get("include_next_page").getAsBoolean();
            return Res.json(o("next_page", next ? page(run, step + 1) : null));
        });
        srv.on("POST", "api/v2/surveys/onboarding/alerts/dismiss", r -> {
            s.survey(r.me()).outOfDate = false;
            return Res.none();
        });

        // ---- player ----
        srv.on("GET", "api/v2/music/token", r -> Res.json(o("token", "local-" + r.me().id, "secret", Integer.toHexString(r.me().remember.hashCode()),
                "ttl_s", 3600, "data", System.currentTimeMillis())));
        // One station for the whole video (the app's FeedFm player then asks the music service, which can't be reached here).
        srv.on("GET", "api/v2/videos/{id}/music", r -> {
            Entry e = s.entries.get(r.gi(1) - 5000);
            JsonArray l = new JsonArray();
            if (e != null) l.add(o("event_type", "fixed_volume", "start_time", 0, "end_time", e.minutes * 60,
                    "data", o("station_id", "station-" + e.plan.category, "volume", 30)));
            return Res.json(l);
        });
        srv.on("GET", "api/v2/video_events/time_updates", r -> {
            Entry e = s.entries.get(r.pi("video_id", 0) - 5000);
            int seconds = e == null ? 60 : e.minutes * 60;
            List<Integer> stamps = new ArrayList<>(Arrays.asList(1, 10, 30));
            for (int t = 60; t <= seconds; t += 60) stamps.add(t);
            return Res.json(o("percentages", Arrays.asList(25, 50, 75, 100), "timestamps", stamps));
        });
        srv.on("POST", "api/v2/video_events/time_update/android", r -> {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            VideoEvent ev = new VideoEvent();
            ev.user = r.me().id; ev.at = System.currentTimeMillis();
            ev.entry = body.has("plan_entry_id") ? body.get("plan_entry_id").getAsInt() : 0;
            ev.series = body.has("series_id") ? body.get("series_id").getAsInt() : 0;
            ev.seconds = body.has("progress_seconds") ? body.get("progress_seconds").getAsInt() : 0;
            s.videoEvents.add(ev);
            return Res.none();
        });

        // ---- membership: no payment is taken here, so every answer is "unpaid" ----
        srv.on("GET", "api/v1/membership_subscriptions/plans", r -> Res.json(s.membershipPlans));
        srv.on("POST", "api/v1/membership_subscriptions/google_play_process_transaction", r -> {
            r.me();
            String guid = UUID.randomUUID().toString();
            s.transactions.put(guid, r.p("google_play_subscription_id", ""));
            return Res.json(o("guid", guid, "status", "errored", "error", "Google Play purchases cannot be verified by this server"));
        });
        srv.on("GET", "api/v1/membership_subscriptions/{guid}", r -> {
            r.me();
            if (!s.transactions.containsKey(r.g(1))) throw new Fail(404, "no such membership subscription");
            return Res.json(o("guid", r.g(1), "status", "errored", "error", "Google Play purchases cannot be verified by this server"));
        });
    }

    // ---- look-ups ----
    private Plan plan(String id) { Plan p = s.plan(id); if (p == null) throw new Fail(404, "no such series"); return p; }
    private Entry entry(int id) { Entry e = s.entries.get(id); if (e == null) throw new Fail(404, "no such class"); return e; }
    private Playlist playlist(String id) { Playlist p = s.playlist(id); if (p == null) throw new Fail(404, "no such playlist"); return p; }
    private Category category(String id) { Category c = s.category(id); if (c == null) throw new Fail(404, "no such category"); return c; }

    private static List<String> csv(String text) {
        List<String> l = new ArrayList<>();
        if (text != null) for (String x : text.replaceAll("[\\[\\]]", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** Repeated keys ("styles[]") and comma lists ("styles") both count. */
    private static List<String> many(Req r, String key) {
        List<String> l = new ArrayList<>();
        for (String x : r.all(key + "[]")) l.addAll(csv(x));
        for (String x : r.all(key)) l.addAll(csv(x));
        return l;
    }

    private void sortPlans(List<Plan> l, String order) {
        if (order.equals("az")) l.sort(Comparator.comparing(p -> p.title));
        else if (order.equals("date")) l.sort(Comparator.comparingInt((Plan p) -> p.daysAgo).thenComparingInt(p -> p.id));
        else l.sort((a, b) -> s.score(b) != s.score(a) ? Double.compare(s.score(b), s.score(a)) : a.id - b.id);
    }

    private void sortEntries(List<Entry> l, String order) {
        if (order.equals("az")) l.sort(Comparator.comparing(e -> e.title));
        else if (order.equals("date")) l.sort((a, b) -> Long.compare(s.released(b), s.released(a)));
        else l.sort((a, b) -> s.score(b) != s.score(a) ? Double.compare(s.score(b), s.score(a)) : a.id - b.id);
    }

    /** Pages with per_page + page (from 1) or pageSize + currentPage (from 0); no paging asked = everything. Total goes in a header. */
    private <T> Res paged(Req r, List<T> all, Function<T, Object> f) { return paged(r, all, f, null); }

    private <T> Res paged(Req r, List<T> all, Function<T, Object> f, String envelope) {
        int size = all.size(), from = 0, count = size;
        if (r.p("per_page") != null || r.p("page") != null) {
            count = Math.max(1, r.pi("per_page", 10));
            from = (Math.max(1, r.pi("page", 1)) - 1) * count;
        } else if (r.p("pageSize") != null || r.p("currentPage") != null) {
            count = Math.max(1, r.pi("pageSize", 10));
            from = Math.max(0, r.pi("currentPage", 0)) * count;
        }
        List<T> page = all.subList(Math.min(from, size), Math.min(from + count, size));
        JsonArray items = arr(page, f);
        return Res.json(envelope == null ? items : o(envelope, items)).header("Total", String.valueOf(size));
    }

    private Res entries(Req r) {
        if (r.p("plan_id") != null) {
            Plan p = plan(r.p("plan_id"));
            return Res.json(arr(p.entries, e -> v.entry(e, r.user, true))).header("Total", String.valueOf(p.entries.size()));
        }
        List<String> styles = many(r, "styles"), coaches = many(r, "instructors"), levels = many(r, "difficulties"), intensities = many(r, "intensities");
        styles.addAll(many(r, "categories"));
        int min = r.pi("min", 0), max = r.pi("max", Integer.MAX_VALUE);
        List<Entry> l = new ArrayList<>();
        for (Entry e : s.entries.values()) {
            Plan p = e.plan;
            if ((styles.isEmpty() || styles.stream().anyMatch(x -> s.inStyle(p, x))) && (coaches.isEmpty() || coaches.stream().anyMatch(p.coaches::contains))
                    && (levels.isEmpty() || levels.contains(p.difficulty)) && (intensities.isEmpty() || intensities.contains(String.valueOf(p.intensity)))
                    && e.minutes >= min && e.minutes <= max) l.add(e);
        }
        sortEntries(l, r.p("order", "rank"));
        if (r.p("per_page") == null && r.p("page") == null) r.params.put("per_page", Collections.singletonList("10"));
        return paged(r, l, e -> v.entry(e, r.user, true));
    }

    /** Classes the user played lately (from video events), most recent first. */
    private List<Entry> recent(User u) {
        LinkedHashSet<Entry> l = new LinkedHashSet<>();
        for (int i = s.videoEvents.size() - 1; i >= 0; i--) {
            VideoEvent ev = s.videoEvents.get(i);
            if (ev.user == u.id && s.entries.containsKey(ev.entry)) l.add(s.entries.get(ev.entry));
        }
        return new ArrayList<>(l).subList(0, Math.min(10, l.size()));
    }

    private Res newest() {
        List<Plan> l = new ArrayList<>(s.plans);
        sortPlans(l, "date");
        return Res.json(o("content", arr(l.subList(0, Math.min(8, l.size())), v::sihPlan)));
    }

    // ---- survey ----
    /** Category slugs the user picked in the survey's "interests" question. */
    private List<String> interests(User u) {
        List<String> l = new ArrayList<>();
        JsonObject a = u == null ? null : s.survey(u).answers.get("interests");
        if (a != null && a.has("options")) for (JsonElement o : a.getAsJsonArray("options")) {
            JsonObject x = o.getAsJsonObject();
            if (!x.has("value") || x.get("value").getAsBoolean()) l.add(x.get("slug").getAsString());
        }
        return l;
    }

    private SurveyRun run(Req r) {
        for (SurveyRun run : s.survey(r.me()).runs) if (run.guid.equals(r.g(1))) return run;
        throw new Fail(404, "no such survey");
    }

    /** Page n (from 1) of the survey, with the run's answers filled in. */
    private JsonObject page(SurveyRun run, int n) {
        if (n < 1 || n > s.survey.pages.size()) throw new Fail(404, "no such page");
        JsonObject p = s.survey.pages.get(n - 1).deepCopy();
        p.addProperty("survey_guid", run.guid);
        p.addProperty("num_steps", s.survey.pages.size());
        p.addProperty("visual_step", n);
        p.addProperty("last", n == s.survey.pages.size());
        for (JsonElement ce : p.getAsJsonObject("layout_content").getAsJsonArray("components")) {
            JsonObject c = ce.getAsJsonObject();
            JsonObject answer = run.answers.get(c.get("slug").getAsString());
            if (answer == null) continue;
            if (c.has("options")) {
                Set<String> picked = new HashSet<>();
                if (answer.has("options")) for (JsonElement o : answer.getAsJsonArray("options"))
                    if (!o.getAsJsonObject().has("value") || o.getAsJsonObject().get("value").getAsBoolean()) picked.add(o.getAsJsonObject().get("slug").getAsString());
                for (JsonElement o : c.getAsJsonArray("options")) o.getAsJsonObject().addProperty("value", picked.contains(o.getAsJsonObject().get("slug").getAsString()));
            } else if (answer.has("value") && !answer.get("value").isJsonNull()) {
                c.addProperty("value", answer.get("value").getAsBoolean());
            }
        }
        return p;
    }
}
