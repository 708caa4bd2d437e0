/*
 * Gives typed access to the four views of the onboarding_survey_start layout under its
 * ConstraintLayout root: a progress bar, a background image, a text view and a button. inflate
 * builds the view hierarchy and hands it to bind, while bind alone can wrap a hierarchy inflated
 * elsewhere. Either way, the result exists only if every id resolves.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class OnboardingSurveyStartBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView surveyBackground;

    @NonNull
    public final TextView surveyText;

    @NonNull
    public final Button takeSurveyButton;

    private OnboardingSurveyStartBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull ImageView surveyBackground,
            @NonNull TextView surveyText, @NonNull Button takeSurveyButton) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.surveyBackground = surveyBackground;
        this.surveyText = surveyText;
        this.takeSurveyButton = takeSurveyButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingSurveyStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflate with no parent. The caller must add getRoot() to a
        // container if the views are to be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingSurveyStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is what bind needs. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.onboarding_survey_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingSurveyStartBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // Lookups run in field order. If survey_text were absent, progressBar and
            // survey_background would be found first, the exception would name survey_text, and
            // take_survey_button would never be checked.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.survey_background;
            ImageView surveyBackground = ViewBindings.findChildViewById(rootView, id);
            if (surveyBackground == null) {
                break missingId;
            }

            id = R.id.survey_text;
            TextView surveyText = ViewBindings.findChildViewById(rootView, id);
            if (surveyText == null) {
                break missingId;
            }

            id = R.id.take_survey_button;
            Button takeSurveyButton = ViewBindings.findChildViewById(rootView, id);
            if (takeSurveyButton == null) {
                break missingId;
            }

            return new OnboardingSurveyStartBinding((ConstraintLayout) rootView, progressBar,
                    surveyBackground, surveyText, takeSurveyButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
