/*
 * Data holder pairing a list of plans with a total count kept as a string.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Plan;

import java.util.ArrayList;

public class CategoryProductsResponse {

    public String totalCount;
    public ArrayList<Plan> products;
}
