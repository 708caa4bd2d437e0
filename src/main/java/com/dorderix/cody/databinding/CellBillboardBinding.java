/*
 * Binds a billboard cell: a ConstraintLayout root with an image, the RelativeLayout around it, a
 * title and subtitle, and two call-to-action texts. Inflate builds the tree and calls bind. Bind
 * resolves the six children in a fixed order and returns one binding holding them, or throws a
 * NullPointerException naming the first missing id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellBillboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imBillboard;

  /**
   * Found on its own under the root, so bind does not require imBillboard to sit inside this
   * layout; the two fields are separate references.
   */
  @NonNull
  public final RelativeLayout layoutBillboardImage;

  @NonNull
  public final TextView tvBillboardSubtitle;

  @NonNull
  public final TextView tvBillboardTitle;

  @NonNull
  public final TextView tvCtaSubtext;

  @NonNull
  public final TextView tvCtaText;

  private CellBillboardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imBillboard,
      @NonNull RelativeLayout layoutBillboardImage, @NonNull TextView tvBillboardSubtitle,
      @NonNull TextView tvBillboardTitle, @NonNull TextView tvCtaSubtext,
      @NonNull TextView tvCtaText) {
    this.rootView = rootView;
    this.imBillboard = imBillboard;
    this.layoutBillboardImage = layoutBillboardImage;
    this.tvBillboardSubtitle = tvBillboardSubtitle;
    this.tvBillboardTitle = tvBillboardTitle;
    this.tvCtaSubtext = tvCtaSubtext;
    this.tvCtaText = tvCtaText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBillboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBillboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. The manual addView below runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_billboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBillboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is im_billboard, layout_billboard_image, tv_billboard_subtitle,
    // tv_billboard_title, tv_cta_subtext, tv_cta_text. The subtitle is checked before the title,
    // so with both absent the subtitle id is reported.
    missingId: {
      id = R.id.im_billboard;
      ImageView imBillboard = ViewBindings.findChildViewById(rootView, id);
      if (imBillboard == null) {
        break missingId;
      }

      id = R.id.layout_billboard_image;
      RelativeLayout layoutBillboardImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutBillboardImage == null) {
        break missingId;
      }

      id = R.id.tv_billboard_subtitle;
      TextView tvBillboardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBillboardSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_billboard_title;
      TextView tvBillboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBillboardTitle == null) {
        break missingId;
      }

      id = R.id.tv_cta_subtext;
      TextView tvCtaSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaSubtext == null) {
        break missingId;
      }

      id = R.id.tv_cta_text;
      TextView tvCtaText = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaText == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or this throws ClassCastException; the arguments match
      // the constructor's parameter order.
      return new CellBillboardBinding((ConstraintLayout) rootView, imBillboard,
          layoutBillboardImage, tvBillboardSubtitle, tvBillboardTitle, tvCtaSubtext, tvCtaText);
    }
    // For example, com.dorderix.cody:id/tv_cta_text when the last text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
