/*
 * Gson model that reads plan_categories into a list of plan categories. The list is exposed both
 * as a public field and through a getter that returns that same field reference.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.PlanCategory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlanCategoriesResponse
{
    @SerializedName("plan_categories")
    public ArrayList<PlanCategory> planCategories;
    public ArrayList<PlanCategory> getPlanCategories()
    {
        return planCategories;
    }
}
