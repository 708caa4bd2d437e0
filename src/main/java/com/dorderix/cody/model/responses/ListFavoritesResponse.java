/*
 * Data holder with one public list of favorite plan entries, named favorites.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry;

import java.util.ArrayList;

public class ListFavoritesResponse {

    public ArrayList<FavoritePlanEntry> favorites;
}
