/*
 * Declares the typed view fields and the view-model slot for the downloads_fragment data-binding
 * layout, while a concrete subclass supplies the binding logic. Callers get an instance through
 * inflate or bind. Every overload ends in the data binding library, which builds the concrete
 * class for the layout id and passes the looked-up views into the protected constructor. The
 * DownloadsViewModel lives in mViewModel: getViewModel reads it, and it is written only through
 * the abstract setViewModel so the subclass can mark its bindings dirty.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorderix.cody.R;
import com.dorderix.cody.view.menu.downloads.DownloadsViewModel;

public abstract class DownloadsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activeDownloadHeader;

  /**
   * Holds a binding for the included action bar layout, not a raw view; the subclass builds it
   * from the include's root view.
   */
  @NonNull
  public final CustomActionBarBinding downloadActionBar;

  @NonNull
  public final TextView downloadCompleteText;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadTitle;

  @NonNull
  public final ConstraintLayout downloadsContainer;

  @NonNull
  public final RecyclerView downloadsList;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final TextView noDownloadsDesc;

  @NonNull
  public final TextView noDownloadsTitle;

  @NonNull
  public final Button pauseResumeButton;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @Bindable
  protected DownloadsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the subclass tracks. The other arguments
   * are views the library has already found, and they are stored as given.
   */
  protected DownloadsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activeDownloadHeader, CustomActionBarBinding downloadActionBar,
      TextView downloadCompleteText, ImageView downloadIcon, TextView downloadProgressText,
      TextView downloadTitle, ConstraintLayout downloadsContainer, RecyclerView downloadsList,
      ConstraintLayout emptyContainer, View headerSeparator, TextView noDownloadsDesc,
      TextView noDownloadsTitle, Button pauseResumeButton, ProgressBar progressIndicator,
      SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeDownloadHeader = activeDownloadHeader;
    this.downloadActionBar = downloadActionBar;
    this.downloadCompleteText = downloadCompleteText;
    this.downloadIcon = downloadIcon;
    this.downloadProgressText = downloadProgressText;
    this.downloadTitle = downloadTitle;
    this.downloadsContainer = downloadsContainer;
    this.downloadsList = downloadsList;
    this.emptyContainer = emptyContainer;
    this.headerSeparator = headerSeparator;
    this.noDownloadsDesc = noDownloadsDesc;
    this.noDownloadsTitle = noDownloadsTitle;
    this.pauseResumeButton = pauseResumeButton;
    this.progressIndicator = progressIndicator;
    this.swipeLayout = swipeLayout;
  }

  /**
   * Implementations must both store the model and schedule a rebind, because assigning mViewModel
   * alone would not refresh any view.
   */
  public abstract void setViewModel(@Nullable DownloadsViewModel viewModel);

  @Nullable
  public DownloadsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, this hands inflating and attaching to the library, which
    // selects the binding class by the layout id.
    return ViewDataBinding.<DownloadsFragmentBinding>inflateInternal(inflater, R.layout.downloads_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null root and false mean the returned tree is detached and has no parent layout params.
    return ViewDataBinding.<DownloadsFragmentBinding>inflateInternal(inflater, R.layout.downloads_fragment, null, false, component);
  }

  public static DownloadsFragmentBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding for this layout id through the library.
    // The cast assumes the view came from downloads_fragment.
    return (DownloadsFragmentBinding)bind(component, view, R.layout.downloads_fragment);
  }
}
