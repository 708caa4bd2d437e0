/*
 * Plain data holder with public fields for one favorite plan entry and an add-to-favorite errors
 * object.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.Errors.AddToFavoriteError;
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry;

public class AddToFavoriteResponse {

    public FavoritePlanEntry favorite;
    public AddToFavoriteError errors;
}
