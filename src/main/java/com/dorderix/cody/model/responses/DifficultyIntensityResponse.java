/*
 * Gson model for a reply with two lists, difficulty levels and intensity levels; @SerializedName
 * maps the snake_case JSON keys onto the camelCase fields.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.DifficultyLevel;
import com.dorderix.cody.model.dataStructure.training.IntensityLevel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DifficultyIntensityResponse {

    @SerializedName("difficulty_levels")
    public ArrayList<DifficultyLevel> difficultyLevels;

    @SerializedName("intensity_levels")
    public ArrayList<IntensityLevel> intensityLevels;
}
