/*
 * Gson model that fills a list of plans from the JSON key new_releases through @SerializedName.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Plan;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewReleasesResponse {

    @SerializedName("new_releases")
    public ArrayList<Plan> newReleases;
}
