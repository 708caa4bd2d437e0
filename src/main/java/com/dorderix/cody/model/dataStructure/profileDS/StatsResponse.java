/*
 * Holds the server response for the statistics screen: per-activity lists of stat entries and the
 * last-four graph data. After Gson fills it, updateFields must be called once. It gives each entry
 * of the all list a type, sort order and display title chosen by the entry's title, then sorts
 * that list. It also fills the graph titles, choosing kilometers or miles from the cached user,
 * which comes from a UserCache that Koin injects lazily.
 */
package com.dorderix.cody.model.dataStructure.profileDS;

import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.User;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class StatsResponse {
    /**
     * The type strings assigned in updateFieldsForAll use these same values; pace is never
     * assigned there.
     */
    public static final String STATS_TYPE_TIME = "time";
    public static final String STATS_TYPE_DISTANCE = "distance";
    public static final String STATS_TYPE_PACE = "pace";
    public static final String STATS_TYPE_DAYS = "days";
    public static final String STATS_TYPE_WEEEKS = "weeks";
    public static final String STATS_TYPE_WORKOUTS = "workouts";

    @SerializedName("stats")
    public Stats stats;
    @SerializedName("last_fours")
    public LastFour graphs;

    /**
     * Precondition: stats, stats.all and graphs must be non-null, or this throws
     * NullPointerException. Returns this so the call can be chained right after parsing.
     */
    public StatsResponse updateFields() {
        this.updateFieldsForAll();
        this.updateGraphsTitles();
        return this;
    }

    /**
     * With no cached user, or a metric one, the distance graphs say kilometers; only a cached user
     * whose isMetrics() is false switches them to miles, e.g. runTitle becomes Last four runs
     * (miles). The time-based titles always say mins.
     */
    private void updateGraphsTitles() {
        this.graphs.allTitle = "Workouts per week";
        this.graphs.gymTitle = "Last four workouts (mins)";
        String measure = "kilometers";
        // The first call resolves the lazily injected UserCache through Koin.
        final User cachedUser = userCache.getValue().getUserFromCache();
        if (cachedUser != null && !cachedUser.isMetrics()) {
            measure = "miles";
        }
        this.graphs.runTitle = "Last four runs (" + measure + ")";
        this.graphs.walkTitle = "Last four walks (mins)";
        this.graphs.ridesTitle = "Last four rides (" + measure + ")";
        this.graphs.swimTitle = "Last four swims (" + measure + ")";
        this.graphs.hikingTitle = "Last four hikes (" + measure + ")";
        this.graphs.yogaTitle = "Last four yoga workouts (mins)";
        this.graphs.crossfitTitle = "Last four crossfit workouts (mins)";
        this.graphs.barreTitle = "Last four barre workouts (mins)";
    }

    /**
     * Only stats.all is processed; the per-activity lists keep their server order, and their
     * parsed fields stay unset.
     */
    private void updateFieldsForAll() {
        for (StatsEntry entry : this.stats.all) {
            // A switch on a String throws NullPointerException when title is null. A title that
            // matches no case keeps order 0 and a null type and displayTitle, so it sorts with
            // Total workouts at the front.
            switch (entry.title) {
                case "Total workouts":
                    entry.type = "";
                    entry.order = 0;
                    entry.displayTitle = "Total Workouts";
                    break;
                case "Total distance":
                    entry.type = "distance";
                    entry.order = 1;
                    entry.displayTitle = "Total Distance";
                    break;
                case "Total time":
                    entry.type = "time";
                    entry.order = 2;
                    entry.displayTitle = "Total Time";
                    break;
                case "Avg workouts per week":
                    entry.type = "workouts";
                    entry.order = 3;
                    entry.displayTitle = "Avg. workouts / week";
                    break;
                case "Most consecutive days":
                    entry.type = "days";
                    entry.order = 4;
                    entry.displayTitle = "Most consecutive days";
                    break;
                case "Most consecutive weeks":
                    entry.type = "weeks";
                    entry.order = 5;
                    entry.displayTitle = "Most consecutive weeks";
                    break;
            }
        }
        // Collections.sort is stable, so entries with equal order keep their server order. For
        // example, titles Total time, Total workouts, Total distance get orders 2, 0, 1 and end up
        // as Total workouts, Total distance, Total time.
        Collections.sort(stats.all, new Comparator<StatsEntry>() {
            @Override
            public int compare(StatsEntry lhs, StatsEntry rhs) {
                if (lhs.order > rhs.order) {
                    return 1;
                } else if (lhs.order < rhs.order) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Non-static inner class; each field holds the entries for one activity, read from the JSON
     * key in its annotation.
     */
    public class Stats {
        @SerializedName("")
        public List<StatsEntry> all;
        @SerializedName("1")
        public List<StatsEntry> gym;
        @SerializedName("2")
        public List<StatsEntry> run;
        @SerializedName("3")
        public List<StatsEntry> walk;
        @SerializedName("4")
        public List<StatsEntry> rides;
        @SerializedName("5")
        public List<StatsEntry> swim;
        @SerializedName("6")
        public List<StatsEntry> hiking;
        @SerializedName("7")
        public List<StatsEntry> yoga;
        @SerializedName("9")
        public List<StatsEntry> crossfit;
        @SerializedName("10")
        public List<StatsEntry> barre;
    }

    public class StatsEntry {
        @SerializedName("id")
        public int id;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("stats_type_id")
        public int statsTypeId;
        @SerializedName("activity_id")
        public int activityId;
        @SerializedName("title")
        public String title;
        @SerializedName("value")
        public double value;
        @SerializedName("value_km")
        public double valueKm;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;

        // Parsed fields
        public int order;
        /**
         * type and displayTitle stay null, and order stays 0, until updateFieldsForAll runs on
         * entries of the all list.
         */
        public String type;
        public String displayTitle;
    }

    /**
     * Only all comes from JSON, mapping keys to integer values; the title fields have no
     * annotation and are filled by updateGraphsTitles.
     */
    public class LastFour {
        @SerializedName("all")
        public Map<String, Integer> all;
        public String allTitle;
        public String gymTitle;
        public String yogaTitle;
        public String crossfitTitle;
        public String barreTitle;
        public String runTitle;
        public String walkTitle;
        public String ridesTitle;
        public String swimTitle;
        public String hikingTitle;
    }

    /**
     * Koin resolves this on the first getValue() call, not when the response object is created.
     */
    private final Lazy<UserCache> userCache = KoinJavaComponent.inject(UserCache.class);
}
