/*
 * Holds typed references to the progress bar and text view of the load_more_cell layout, whose
 * root is a RelativeLayout. Callers either inflate the layout through inflate, which then calls
 * bind, or pass an already inflated view to bind directly. bind looks up each child by id and
 * builds the instance only when both are found.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class LoadMoreCellBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar loadMoreProgressBar;

    @NonNull
    public final TextView loadMoreTextView;

    private LoadMoreCellBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar loadMoreProgressBar, @NonNull TextView loadMoreTextView) {
        this.rootView = rootView;
        this.loadMoreProgressBar = loadMoreProgressBar;
        this.loadMoreTextView = loadMoreTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadMoreCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadMoreCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is left to the next step. The parent must not be null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.load_more_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadMoreCellBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.loadMoreProgressBar;
            ProgressBar loadMoreProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreProgressBar == null) {
                break missingId;
            }

            id = R.id.loadMoreTextView;
            TextView loadMoreTextView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreTextView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a root of another view type throws
            // ClassCastException here instead of the missing-view exception.
            return new LoadMoreCellBinding((RelativeLayout) rootView, loadMoreProgressBar,
                    loadMoreTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
