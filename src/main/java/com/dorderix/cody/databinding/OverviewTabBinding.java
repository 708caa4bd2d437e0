/*
 * Wraps the overview_tab layout, whose ConstraintLayout root holds a description text view, four
 * Guideline views, a LinearLayout and a NestedScrollView. A caller obtains an instance through
 * inflate, which inflates the layout and passes its root to bind, or calls bind on an existing
 * view. bind resolves all seven ids before the private constructor stores them in public final
 * fields, which stay fixed for the life of the binding.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class OverviewTabBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descTextView;

    /**
     * Guideline views only position other children inside a ConstraintLayout and draw nothing
     * themselves. bind still requires each of them, so removing one from the layout makes bind
     * throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    @NonNull
    public final LinearLayout logItButton;

    @NonNull
    public final NestedScrollView nestedScrollViewOverview;

    private OverviewTabBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descTextView,
            @NonNull Guideline guideline, @NonNull Guideline guideline2,
            @NonNull Guideline guideline3, @NonNull Guideline guideline4,
            @NonNull LinearLayout logItButton,
            @NonNull NestedScrollView nestedScrollViewOverview) {
        this.rootView = rootView;
        this.descTextView = descTextView;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.logItButton = logItButton;
        this.nestedScrollViewOverview = nestedScrollViewOverview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverviewTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree; nothing is added to any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverviewTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false here keeps the inflater from attaching, so root is the inflated
        // ConstraintLayout itself. Attaching happens separately and only when asked, and then
        // parent must not be null.
        View root = inflater.inflate(R.layout.overview_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OverviewTabBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // There are seven lookups in field order, and the four guidelines are checked one by
            // one. A layout missing guideline3 fails with guideline3's name, even if logItButton
            // is also missing.
            id = R.id.descTextView;
            TextView descTextView = ViewBindings.findChildViewById(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.guideline4;
            Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
            if (guideline4 == null) {
                break missingId;
            }

            id = R.id.logItButton;
            LinearLayout logItButton = ViewBindings.findChildViewById(rootView, id);
            if (logItButton == null) {
                break missingId;
            }

            // The field is nestedScrollViewOverview but the id looked up is
            // nestedScrollView_overview. The field name follows the id with its underscore removed
            // and the next letter capitalised.
            id = R.id.nestedScrollView_overview;
            NestedScrollView nestedScrollViewOverview = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollViewOverview == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Passing any other view type
            // to bind throws ClassCastException, and only after all lookups have succeeded.
            return new OverviewTabBinding((ConstraintLayout) rootView, descTextView, guideline,
                    guideline2, guideline3, guideline4, logItButton, nestedScrollViewOverview);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
