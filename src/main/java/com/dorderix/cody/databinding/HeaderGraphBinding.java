/*
 * Holds typed references to the header_graph layout's views: a bar graph, a title text view and a
 * header container, all under a LinearLayout root. Both inflate methods end in bind, which looks
 * up each child by ID and only builds the holder when all three are found. A caller therefore gets
 * either a complete set of non-null references or an exception.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.echo.holographlibrary.BarGraph;

public final class HeaderGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarGraph graph;

  @NonNull
  public final LinearLayout graphHeaderContainer;

  @NonNull
  public final TextView graphTitle;

  private HeaderGraphBinding(@NonNull LinearLayout rootView, @NonNull BarGraph graph,
      @NonNull LinearLayout graphHeaderContainer, @NonNull TextView graphTitle) {
    this.rootView = rootView;
    this.graph = graph;
    this.graphHeaderContainer = graphHeaderContainer;
    this.graphTitle = graphTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout parameters
    // for the root from it. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.header_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderGraphBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break id holds the first ID not found. For
    // example, if graphTitle is absent after the other two succeed, the error names graphTitle.
    missingId: {
      id = R.id.graph;
      BarGraph graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.graphHeaderContainer;
      LinearLayout graphHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphHeaderContainer == null) {
        break missingId;
      }

      id = R.id.graphTitle;
      TextView graphTitle = ViewBindings.findChildViewById(rootView, id);
      if (graphTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new HeaderGraphBinding((LinearLayout) rootView, graph, graphHeaderContainer,
          graphTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
