/*
 * Gson model that reads the JSON key "classes" into responseClasses, a list of plan entries.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.PlanEntry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeClassesResponse {

    @SerializedName("classes")
    public ArrayList<PlanEntry> responseClasses;
}
