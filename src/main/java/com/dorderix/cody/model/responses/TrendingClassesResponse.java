/*
 * Data holder with a single public list of plan entries, named trending.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.PlanEntry;

import java.util.ArrayList;

public class TrendingClassesResponse {

    public ArrayList<PlanEntry> trending;
}
