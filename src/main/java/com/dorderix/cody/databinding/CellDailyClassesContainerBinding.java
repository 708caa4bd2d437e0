/*
 * Binds the container cell that groups daily classes: a header, a section title and subtitle, a
 * see-all label, a separator and the RecyclerView that lists the classes. Callers inflate
 * cell_daily_classes_container through one of the inflate overloads or pass an existing root to
 * bind. In either path bind checks the six children before the holder exists, so its public fields
 * never hold null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellDailyClassesContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind only finds this RecyclerView; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvDailyClasses;

  /**
   * Typed as View, so any widget with the separator_view id is accepted.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSectionSubtitle;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvSeeAll;

  private CellDailyClassesContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDailyClasses, @NonNull View separatorView,
      @NonNull TextView tvHeader, @NonNull TextView tvSectionSubtitle,
      @NonNull TextView tvSectionTitle, @NonNull TextView tvSeeAll) {
    this.rootView = rootView;
    this.rvDailyClasses = rvDailyClasses;
    this.separatorView = separatorView;
    this.tvHeader = tvHeader;
    this.tvSectionSubtitle = tvSectionSubtitle;
    this.tvSectionTitle = tvSectionTitle;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDailyClassesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDailyClassesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot stays false so the inflated
    // root is what bind receives.
    View root = inflater.inflate(R.layout.cell_daily_classes_container, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDailyClassesContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Checks run from rv_daily_classes first to tv_see_all last; that order decides which id is
    // named when several are missing.
    missingId: {
      id = R.id.rv_daily_classes;
      RecyclerView rvDailyClasses = ViewBindings.findChildViewById(rootView, id);
      if (rvDailyClasses == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_section_subtitle;
      TextView tvSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException, even after all
      // six children were found.
      return new CellDailyClassesContainerBinding((ConstraintLayout) rootView, rvDailyClasses,
          separatorView, tvHeader, tvSectionSubtitle, tvSectionTitle, tvSeeAll);
    }
    // Turns the numeric id left by the failing check into its resource name, so the
    // NullPointerException names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
