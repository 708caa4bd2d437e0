/*
 * Declares the data-binding class for player_control_view: public fields for the thirteen views of
 * the control layout, plus a bindable PlayerViewModel slot whose setter subclasses must supply.
 * The static inflate and bind methods route to ViewDataBinding, which creates the binding
 * registered for the layout id and fills these fields. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.R;
import com.dorderix.cody.view.videoPlayer.PlayerViewModel;

public abstract class PlayerControlViewBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout aloControlsView;

    @NonNull
    public final LinearLayout controlsView;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageButton exoFfwd;

    @NonNull
    public final ImageButton exoPause;

    @NonNull
    public final ImageButton exoPlay;

    @NonNull
    public final TextView exoPosition;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View exoProgressPlaceholder;

    @NonNull
    public final ImageButton exoRew;

    @NonNull
    public final LinearLayout progressBar;

    @NonNull
    public final SeekBar seekBarVolume;

    @NonNull
    public final ImageButton volumeButton;

    @NonNull
    public final FrameLayout volumeControls;

    /**
     * Written only by PlayerControlViewBindingImpl.setViewModel and read back unchanged by
     * getViewModel; it may be null.
     */
    @Bindable
    protected PlayerViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observed fields to track;
     * PlayerControlViewBindingImpl passes 0.
     */
    protected PlayerControlViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout aloControlsView, LinearLayout controlsView, TextView exoDuration,
            ImageButton exoFfwd, ImageButton exoPause, ImageButton exoPlay, TextView exoPosition,
            View exoProgressPlaceholder, ImageButton exoRew, LinearLayout progressBar,
            SeekBar seekBarVolume, ImageButton volumeButton, FrameLayout volumeControls) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aloControlsView = aloControlsView;
        this.controlsView = controlsView;
        this.exoDuration = exoDuration;
        this.exoFfwd = exoFfwd;
        this.exoPause = exoPause;
        this.exoPlay = exoPlay;
        this.exoPosition = exoPosition;
        this.exoProgressPlaceholder = exoProgressPlaceholder;
        this.exoRew = exoRew;
        this.progressBar = progressBar;
        this.seekBarVolume = seekBarVolume;
        this.volumeButton = volumeButton;
        this.volumeControls = volumeControls;
    }

    /**
     * Abstract, so the concrete binding decides what, if anything, storing the model triggers.
     */
    public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

    @Nullable
    public PlayerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.player_control_view against root, attaches it only if
        // attachToRoot is true, and returns the binding built for it.
        return ViewDataBinding.<PlayerControlViewBinding>inflateInternal(inflater, R.layout.player_control_view, root, attachToRoot, component);
    }

    @NonNull
    public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching, so the root gets no layout params from a container.
        return ViewDataBinding.<PlayerControlViewBinding>inflateInternal(inflater, R.layout.player_control_view, null, false, component);
    }

    public static PlayerControlViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerControlViewBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind maps the layout id to a binding for view. The cast assumes that
        // mapping yields a PlayerControlViewBinding.
        return (PlayerControlViewBinding)bind(component, view, R.layout.player_control_view);
    }
}
