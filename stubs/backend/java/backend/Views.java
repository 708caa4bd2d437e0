// Stand-in for the app's REST backend (local runs and tests): turns stored records into the JSON shapes the app reads.
package backend;

import backend.Store.*;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.*;

/** JSON views, always from the point of view of one viewer (null = anonymous). */
class Views {
    static final Gson GSON = new Gson();
    final Store s;

    Views(Store s) { this.s = s; }

    // ---- tiny JSON builders ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }
    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }
    static <T> JsonArray arr(Collection<T> items, java.util.function.Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(tree(f.apply(t)));
        return a;
    }
    static String minutes(long ms) {
        long m = Math.round(ms / 60000.0);
        return m >= 60 ? (m / 60) + " hr " + (m % 60) + " min" : m + " min";
    }

    JsonObject cover(String image) {
        String url = s.img(image);
        return o("url", url, "small", o("url", url), "normal", o("url", url));
    }

    // ---- users ----
    /** The short user object nested in plans, entries, feed items and lists. */
    JsonObject brief(User u) {
        JsonObject j = o("id", u.id, "username", u.username, "first_name", u.first, "last_name", u.last,
                "photourl", u.photo, "profile_photo", o("url", u.photo, "normal", o("url", u.photo)),
                "coach", u.coach, "private_profile", u.priv, "bio", u.bio);
        Coach c = s.coachOfUser(u.id);
        if (c != null) j.add("coach_info", o("bio", c.bio, "cover_photo", cover(c.image), "tag_line", c.tagline, "slug", c.slug, "coach_rank", c.rank));
        return j;
    }

    /** The full user (me.json, edit, sign-up). Membership flags are read from the store and never set here. */
    JsonObject user(User u) {
        JsonObject j = brief(u);
        JsonObject more = o("email", u.email, "gender", u.gender, "website", u.website, "location", u.location,
                "coverImageURL", s.img("banner"), "cover_photo", cover("banner"), "metric_units", u.metric, "admin", u.admin,
                "created_at", u.created, "has_active_membership_subscription", u.member, "remember_token", u.remember,
                "used_membership_trial", u.usedTrial, "activate_subscription", !u.member, "activate_iap_subscription", false,
                "authorizations", arr(u.auths, a -> o("id", a.id, "provider", a.provider, "token_expiration", a.expiration)));
        for (String k : more.keySet()) j.add(k, more.get(k));
        return j;
    }

    /** UserRelation: a relationship or a like, with the other user. */
    JsonObject relation(int id, User other, String created) {
        return o("id", id, "relationId", id, "user", brief(other), "created_at", created, "updated_at", created, "updatedAtStr", created);
    }

    /** A user in follow lists / featured users, with the viewer's relation to them. */
    JsonObject listedUser(User u, User viewer) {
        JsonObject j = brief(u);
        Relation r = viewer == null ? null : s.rel(viewer.id, u.id);
        j.add("following", r == null ? null : relation(r.id, u, r.created));
        j.addProperty("featured_updated_at", u.created);
        j.addProperty("image", u.photo);
        return j;
    }

    JsonObject followReq(FollowReq r) {
        return r == null ? null : o("id", r.id, "status", r.status, "follower_id", r.follower, "followed_id", r.followed, "created_at", r.created, "updated_at", r.updated);
    }

    JsonObject profile(User u, User viewer) {
        Relation r = viewer == null ? null : s.rel(viewer.id, u.id);
        int followers = 0, following = 0;
        for (Relation x : s.relations) { if (x.followed == u.id) followers++; if (x.follower == u.id) following++; }
        return o("id", u.id, "username", u.username, "first_name", u.first, "last_name", u.last, "bio", u.bio, "photourl", u.photo,
                "cover_photo", cover("banner"), "location", u.location, "website", u.website,
                "workout_count", s.messagesOf(u.id).size(), "follower_count", followers, "following_count", following,
                "following", r == null ? null : relation(r.id, u, r.created), "profile_access", s.access(viewer, u),
                "pending_follower_request", viewer == null ? null : followReq(s.pending(u.id, viewer.id)),
                "pending_reverse_follower_request", viewer == null ? null : followReq(s.pending(viewer.id, u.id)));
    }

    // ---- catalogue ----
    JsonObject primCat(Category c) {
        if (c == null) return null;
        String url = s.img(c.image);
        return o("id", c.id, "title", c.title, "slug", c.slug, "description", c.description, "orderby", c.id, "listed", true,
                "updated_at", Store.iso(s.started), "image", url, "color", c.color, "banner_photo", url, "banner_photo_mobile", url,
                "cover_photo", url, "plan_category_id", c.parent == null ? c.id : c.parent.id, "insert_mode", "default");
    }

    /** S-Video; its stream URLs (hls, mp4_360) only if {@code streams}: a class's for a viewer who has it unlocked, a series' intro always. */
    JsonObject video(Entry e, boolean streams) {
        int id = 5000 + e.id;
        return o("id", id, "duration_in_ms", e.minutes * 60000L, "process_status", "processed", "processed", true,
                "file_size_in_bytes_360", s.clipSize, "thumbnail", o("url", s.img(e.image)),
                "mp4_360", streams ? s.base + "media/videos/" + id + "_360.mp4" : null, "hls", streams ? s.base + "media/videos/" + id + ".mp4" : null);
    }

    JsonObject sub(PlanSub p) {
        return p == null ? null : o("id", p.id, "plan_id", p.plan, "user_id", p.user, "last_viewed_at", p.lastViewed,
                "used_membership_subscription", p.membership, "created_at", p.created);
    }

    /** S-Plan. It always carries "new?", so that plan lists are read as plans. */
    JsonObject plan(Plan p, User viewer, boolean withEntries) {
        long total = 0;
        for (Entry e : p.entries) total += e.minutes * 60000L;
        int members = 0;
        for (PlanSub ps : s.planSubs) if (ps.plan == p.id) members++;
        Entry intro = p.entries.get(0);
        int level = Arrays.asList("beginner", "intermediate", "advanced").indexOf(p.difficulty) + 1;
        JsonObject j = o("id", p.id, "new?", s.isNew(p), "title", p.title, "description", p.description, "slug", p.slug,
                "created_at", Store.iso(s.released(p)), "release_date", Store.day(s.released(p)), "cover_photo", cover(p.image),
                "banner_photo_mobile", s.img(p.image), "intro_video", video(intro, true), "subscribed", sub(s.sub(viewer, p)),
                "listed", true, "price_in_cents", p.price, "list_price_in_cents", p.price, "apple_product_id", p.productId,
                "discounted?", false, "best_seller?", p.rank >= 9, "videos_title", "Classes",
                "subscription_count", members, "member_count", members, "workout_count", p.entries.size(), "workout_count_override", 0,
                "total_duration_in_ms", total, "difficulty_level", p.difficulty, "intensity_level", p.intensity,
                "difficulty_min", level, "difficulty_max", level, "score", s.score(p), "excluded_from_membership", false,
                "actable_id", p.id, "actable_type", "Plan",
                "context_tags", o("body_parts", p.bodyParts, "equipments", p.equipments),
                "coaches", arr(s.coachesOf(p), c -> brief(s.user(c.user))),
                "primary_category", primCat(s.category(p.category)), "subcategory", primCat(s.category(p.subcategory)));
        if (withEntries) j.add("plan_entries", arr(p.entries, e -> entry(e, viewer, true)));
        return j;
    }

    /** S-Entry with the viewer's unlocked / completed / favorite. */
    JsonObject entry(Entry e, User viewer, boolean withPlan) {
        Plan p = e.plan;
        Category cat = s.category(p.category);
        Activity act = s.activity(cat != null && cat.slug.equals("yoga") ? 7 : cat != null && cat.slug.equals("mindfulness") ? 8 : 1);
        Coach c = s.coach(p.coaches.get(0));
        long ms = e.minutes * 60000L;
        JsonObject j = o("id", e.id, "total_workouts", p.entries.size(), "class_finder_title", e.title, "title", e.title,
                "description", e.description != null ? e.description : p.description, "preview_description", p.description,
                "duration_in_ms", ms, "human_duration", minutes(ms), "is_preview", e.preview, "photo", cover(e.image),
                "user", c == null ? null : brief(s.user(c.user)), "activity_id", act.id, "activity", activity(act),
                "unlocked", s.unlocked(viewer, e), "completed", s.completed(viewer, e), "favorite", fav(s.fav(viewer, e)),
                "difficulty_level", p.difficulty, "intensity_level", p.intensity, "video_thumbnail", s.img(e.image), "video", video(e, s.unlocked(viewer, e)));
        if (withPlan) j.add("plan", plan(p, viewer, false));
        return j;
    }

    JsonObject activity(Activity a) {
        return o("id", a.id, "imageurl", s.img(a.image), "title", a.title, "distance", a.distance, "time", a.time);
    }

    JsonObject fav(Fav f) {
        return f == null ? null : o("id", f.id, "user_id", f.user, "plan_entry_id", f.entry, "orderby", f.order, "created_at", f.created);
    }

    JsonObject favEntry(Fav f, User viewer) {
        return o("id", f.id, "orderby", f.order, "plan_entry", entry(s.entries.get(f.entry), viewer, true));
    }

    JsonObject coach(Coach c, User viewer, boolean withPlans) {
        User u = s.user(c.user);
        int listed = 0;
        JsonArray plans = new JsonArray();
        for (Plan p : s.plans) if (p.coaches.contains(c.slug)) { listed++; if (withPlans) plans.add(plan(p, viewer, false)); }
        JsonObject j = o("id", c.id, "slug", c.slug, "bio", c.bio, "profile_photo", o("url", u.photo, "normal", o("url", u.photo)),
                "cover_photo", cover(c.image), "tag_line", c.tagline, "created_at", u.created, "coach_rank", c.rank,
                "listed_plans_count", listed, "website", c.website, "user", brief(u));
        if (withPlans) j.add("plans", plans);
        return j;
    }

    JsonObject category(Category c, User viewer, boolean top) {
        List<Plan> in = new ArrayList<>();
        for (Plan p : s.plans) if (s.inStyle(p, c.slug)) in.add(p);
        in.sort((a, b) -> a.daysAgo - b.daysAgo);
        JsonObject j = o("id", c.id, "title", c.title, "slug", c.slug, "description", c.description, "orderby", c.id,
                "created_at", Store.iso(s.started - 400 * Store.DAY), "cover_photo", s.img(c.image), "listed_plans_count", in.size(),
                "plan_category_url", s.base + "api/v1/plan_categories/" + c.id + "/plans",
                "newest_plans", arr(in.subList(0, Math.min(3, in.size())), p -> plan(p, viewer, false)),
                "subcategories", arr(top ? c.subcategories : Collections.<Category>emptyList(), sc -> category(sc, viewer, false)));
        if (top) {
            j.add("groups", arr(c.groups, g -> o("title", g.title, "slug", g.slug)));
            Set<Coach> cs = new LinkedHashSet<>();
            for (Plan p : in) cs.addAll(s.coachesOf(p));
            j.add("coaches", arr(cs, co -> coach(co, viewer, false)));
        }
        return j;
    }

    JsonObject playlist(Playlist p, User viewer) {
        long total = 0;
        for (int id : p.entries) total += s.entries.get(id).minutes * 60000L;
        Entry first = p.entries.isEmpty() ? null : s.entries.get(p.entries.get(0));
        return o("id", p.id, "uuid", p.uuid, "title", p.title, "description", p.description, "private", false,
                "cover_photo", cover(p.image), "author", brief(s.user(p.author)), "human_duration", minutes(total),
                "follower_count", p.followers.size(), "empty", p.entries.isEmpty(), "user_can_view", true,
                "following", viewer != null && p.followers.contains(viewer.id), "entry_count", p.entries.size(),
                "entry_ids", p.entries, "first_entry", first == null ? null : entry(first, viewer, true),
                "created_at", Store.iso(s.started - p.daysAgo * Store.DAY));
    }

    // ---- home ("SIH") tiles; both spellings, the Gson classes for these are inferred ----
    JsonObject sih(String type, int id, String uuid, String title, String slug, String subtitle, String description, String image,
                   List<Coach> coaches, Category cat, Category sub, String difficulty, String duration, boolean locked, int count, int followers) {
        String url = s.img(image);
        JsonObject thumbs = o("default", url, "large", url, "normal", url, "small", url, "tiny", url);
        JsonArray instructors = arr(coaches, c -> o("first_name", c.first, "last_name", c.last, "slug", c.slug, "instructorId", c.id));
        JsonObject pc = o("name", cat == null ? "" : cat.title, "title", cat == null ? "" : cat.title);
        JsonObject ps = o("name", sub == null ? "" : sub.title, "title", sub == null ? "" : sub.title);
        return o("id", id, "content_ref", o("id", id, "type", type, "uuid", uuid), "contentRef", o("id", id, "type", type, "uuid", uuid),
                "title", title, "slug", slug, "subtitle", subtitle, "description", description, "thumbnails", thumbs,
                "instructors", instructors, "primary_category", pc, "primaryCategory", pc, "primary_subcategory", ps, "primarySubcategory", ps,
                "difficulty_level", difficulty, "difficultyLevel", difficulty, "duration", duration, "locked", locked, "isLocked", locked,
                "class_count", count, "classCount", count, "followers_count", followers, "followersCount", followers);
    }

    JsonObject sihPlan(Plan p) {
        long total = 0;
        for (Entry e : p.entries) total += e.minutes * 60000L;
        List<Coach> cs = s.coachesOf(p);
        return sih("Plan", p.id, "", p.title, p.slug, cs.isEmpty() ? "" : cs.get(0).first + " " + cs.get(0).last, p.description, p.image,
                cs, s.category(p.category), s.category(p.subcategory), p.difficulty, minutes(total), false, p.entries.size(), 0);
    }

    JsonObject sihEntry(Entry e, User viewer) {
        Plan p = e.plan;
        return sih("PlanEntry", e.id, "", e.title, String.valueOf(e.id), p.title, e.description, e.image, s.coachesOf(p),
                s.category(p.category), s.category(p.subcategory), p.difficulty, minutes(e.minutes * 60000L), !s.unlocked(viewer, e), 1, 0);
    }

    // ---- feed ----
    JsonObject mention(Mention m) { User u = s.user(m.user); return u == null ? null : o("user", brief(u), "reference_id", m.ref); }
    JsonArray mentions(List<Mention> ms) {
        JsonArray a = new JsonArray();
        for (Mention m : ms) if (s.user(m.user) != null) a.add(mention(m));
        return a;
    }

    JsonObject comment(Comment c) {
        return o("id", c.id, "content", c.content, "content_static", c.contentStatic, "contentStatic", c.contentStatic,
                "user", brief(s.user(c.user)), "created_at", c.created, "mentions", mentions(c.mentions),
                "hashtags", arr(c.tags, t -> o("hashtag_name", t)));
    }

    JsonObject message(Message m, User viewer) {
        Activity a = s.activity(m.activity);
        Entry e = m.entry == null ? null : s.entries.get(m.entry);
        String auto = autotext(a, m, false), autoKm = autotext(a, m, true);
        JsonObject checkin = o("id", m.id, "activity", activity(a), "status", m.status, "status_static", m.statusStatic,
                "photourl", m.photo, "autotext", auto, "autotext_km", autoKm, "time", m.time, "distance", m.distance,
                "distance_km", m.distanceKm, "plan_entry", e == null ? null : entry(e, viewer, true));
        return o("id", m.id, "feedId", m.id, "user", brief(s.user(m.user)), "checkin", checkin, "worked_out_at", m.workedOut,
                "created_at", m.created, "mentions", mentions(m.mentions), "comments", arr(m.comments, this::comment),
                "likes", arr(m.likes, l -> relation(l.id, s.user(l.user), l.created)));
    }

    static String autotext(Activity a, Message m, boolean km) {
        StringBuilder b = new StringBuilder(a.title);
        if (m.time > 0) b.append(" for ").append(Math.round(m.time)).append(" min");
        float d = km ? m.distanceKm : m.distance;
        if (d > 0) b.append(String.format(Locale.US, ", %.1f %s", d, km ? "km" : "mi"));
        return b.toString();
    }

    /** A feed page: newest first, {@code limit} items after the {@code beforeId} cursor. */
    JsonObject feedPage(List<Message> all, User viewer, int limit, Integer beforeId) {
        List<Message> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> b.workedOut.compareTo(a.workedOut) != 0 ? b.workedOut.compareTo(a.workedOut) : b.id - a.id);
        int from = 0;
        if (beforeId != null) for (int i = 0; i < sorted.size(); i++) if (sorted.get(i).id == beforeId) from = i + 1;
        List<Message> page = sorted.subList(Math.min(from, sorted.size()), Math.min(from + limit, sorted.size()));
        JsonArray items = arr(page, m -> message(m, viewer));
        Integer last = page.isEmpty() ? null : page.get(page.size() - 1).id;
        int remaining = sorted.size() - Math.min(from + limit, sorted.size());
        return o("messages", items, "feed_items", items, "feedItems", items, "last_item_id", last, "lastItemId", last,
                "remaining_count", remaining, "remainingCount", remaining);
    }

    JsonObject notice(Notice n) {
        return o("id", n.id, "user", brief(s.user(n.from)), "content", n.text, "text", n.text,
                "mentions", mentions(Collections.singletonList(new Mention(n.from, 1))),
                "destination_type", n.destType, "destinationType", n.destType, "destination_id", n.destId, "destinationId", n.destId,
                "read", n.read, "created_at", n.created);
    }
}
