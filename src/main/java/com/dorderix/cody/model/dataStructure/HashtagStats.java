/*
 * Holds aggregate workout totals for a hashtag as mapped by Gson, with plain getters and setters.
 */
package com.dorderix.cody.model.dataStructure;

import com.google.gson.annotations.SerializedName;

public class HashtagStats {
    /**
     * Declared as double, so a whole-number count arrives as, for example, 12.0.
     */
    @SerializedName("total_workouts")
    public double workoutsCount;
    /**
     * Miles and kilometers come as separate fields. Nothing here converts one to the other, so the
     * two are only as consistent as the source data.
     */
    @SerializedName("total_distance_mi")
    public double distance;
    @SerializedName("total_distance_km")
    public double distance_km;
    @SerializedName("total_time")
    public double time;

    public double getWorkoutsCount() {
        return workoutsCount;
    }

    public void setWorkoutsCount(double workoutsCount) {
        this.workoutsCount = workoutsCount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance_km() {
        return distance_km;
    }

    public void setDistance_km(double distance_km) {
        this.distance_km = distance_km;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
