/*
 * Data holder with a single public list of plans, named recommended.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Plan;

import java.util.ArrayList;

public class RecommendationsResponse {

    public ArrayList<Plan> recommended;
}
