/*
 * Holds app-wide state in static fields that any class can read or replace, with no locking.
 */
package com.dorderix.cody.model;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.view.fragments.planEntry.PlanEntryFragment;

public class SharedData {

    public static User user;
    public static MediaRouter mMediaRouter;
    public static MediaRouteSelector mSelector;
    public static MediaRouter.RouteInfo mRoute;
    /**
     * Static fields outlive any one screen, so values set here stay until something overwrites
     * them.
     */
    public static PlanEntryFragment currentPlanEntry;

}
