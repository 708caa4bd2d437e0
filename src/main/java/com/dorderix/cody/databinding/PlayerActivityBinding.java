/*
 * Binds the player_activity layout: a FrameLayout root holding an ExoPlayer PlayerView, a
 * MediaRouteButton, several text views, image buttons and images, two ConstraintLayout groups, a
 * SeekBar and a SwitchCompat. inflate creates the hierarchy and calls bind, and bind can also wrap
 * a hierarchy built elsewhere. bind looks up fifteen ids in a fixed order and builds the binding
 * only when all fifteen are present. So every public field refers to a non-null view from the
 * bound tree for as long as the binding is kept.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerActivityBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * findChildViewById returns a generically typed view. If the view with id cast_button is not a
     * MediaRouteButton, bind throws ClassCastException at the assignment rather than getting null.
     */
    @NonNull
    public final MediaRouteButton castButton;

    @NonNull
    public final TextView classTitle;

    @NonNull
    public final ConstraintLayout fmControls;

    @NonNull
    public final TextView fmTrackName;

    @NonNull
    public final ConstraintLayout menuOverlay;

    @NonNull
    public final ImageButton musicButton;

    @NonNull
    public final ImageView musicIcon;

    @NonNull
    public final TextView nextClass;

    @NonNull
    public final ImageButton playerBack;

    @NonNull
    public final SeekBar seekBarFm;

    @NonNull
    public final TextView seriesTitle;

    @NonNull
    public final ImageView stillImage;

    @NonNull
    public final SwitchCompat switchFm;

    @NonNull
    public final TextView switchLabel;

    /**
     * ExoPlayer's PlayerView. The binding only holds the view; attaching a player to it is up to
     * the caller.
     */
    @NonNull
    public final PlayerView videoView;

    /**
     * Private, so the only way in is bind, which passes the root and the fifteen views it found in
     * the same order as the fields.
     */
    private PlayerActivityBinding(@NonNull FrameLayout rootView,
            @NonNull MediaRouteButton castButton, @NonNull TextView classTitle,
            @NonNull ConstraintLayout fmControls, @NonNull TextView fmTrackName,
            @NonNull ConstraintLayout menuOverlay, @NonNull ImageButton musicButton,
            @NonNull ImageView musicIcon, @NonNull TextView nextClass,
            @NonNull ImageButton playerBack, @NonNull SeekBar seekBarFm,
            @NonNull TextView seriesTitle, @NonNull ImageView stillImage,
            @NonNull SwitchCompat switchFm, @NonNull TextView switchLabel,
            @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.castButton = castButton;
        this.classTitle = classTitle;
        this.fmControls = fmControls;
        this.fmTrackName = fmTrackName;
        this.menuOverlay = menuOverlay;
        this.musicButton = musicButton;
        this.musicIcon = musicIcon;
        this.nextClass = nextClass;
        this.playerBack = playerBack;
        this.seekBarFm = seekBarFm;
        this.seriesTitle = seriesTitle;
        this.stillImage = stillImage;
        this.switchFm = switchFm;
        this.switchLabel = switchLabel;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: the returned root has no parent until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the FrameLayout root. A later
        // addView attaches it when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.player_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerActivityBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // The first lookup to fail sets the reported id. With music_button and still_image
            // both absent, the exception names only music_button, because the later lookups never
            // run.
            id = R.id.cast_button;
            MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = R.id.class_title;
            TextView classTitle = ViewBindings.findChildViewById(rootView, id);
            if (classTitle == null) {
                break missingId;
            }

            id = R.id.fm_controls;
            ConstraintLayout fmControls = ViewBindings.findChildViewById(rootView, id);
            if (fmControls == null) {
                break missingId;
            }

            id = R.id.fm_track_name;
            TextView fmTrackName = ViewBindings.findChildViewById(rootView, id);
            if (fmTrackName == null) {
                break missingId;
            }

            id = R.id.menu_overlay;
            ConstraintLayout menuOverlay = ViewBindings.findChildViewById(rootView, id);
            if (menuOverlay == null) {
                break missingId;
            }

            id = R.id.music_button;
            ImageButton musicButton = ViewBindings.findChildViewById(rootView, id);
            if (musicButton == null) {
                break missingId;
            }

            id = R.id.music_icon;
            ImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
            if (musicIcon == null) {
                break missingId;
            }

            id = R.id.next_class;
            TextView nextClass = ViewBindings.findChildViewById(rootView, id);
            if (nextClass == null) {
                break missingId;
            }

            id = R.id.player_back;
            ImageButton playerBack = ViewBindings.findChildViewById(rootView, id);
            if (playerBack == null) {
                break missingId;
            }

            // Ids such as seekBar_fm keep their mixed case in R.id. The field drops the underscore
            // and capitalises the next letter, giving seekBarFm.
            id = R.id.seekBar_fm;
            SeekBar seekBarFm = ViewBindings.findChildViewById(rootView, id);
            if (seekBarFm == null) {
                break missingId;
            }

            id = R.id.series_title;
            TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
            if (seriesTitle == null) {
                break missingId;
            }

            id = R.id.still_image;
            ImageView stillImage = ViewBindings.findChildViewById(rootView, id);
            if (stillImage == null) {
                break missingId;
            }

            id = R.id.switch_fm;
            SwitchCompat switchFm = ViewBindings.findChildViewById(rootView, id);
            if (switchFm == null) {
                break missingId;
            }

            id = R.id.switch_label;
            TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
            if (switchLabel == null) {
                break missingId;
            }

            id = R.id.video_view;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The cast of the root to FrameLayout happens only after all fifteen lookups pass. A
            // root of another type throws ClassCastException rather than the missing-view
            // exception.
            return new PlayerActivityBinding((FrameLayout) rootView, castButton, classTitle,
                    fmControls, fmTrackName, menuOverlay, musicButton, musicIcon, nextClass,
                    playerBack, seekBarFm, seriesTitle, stillImage, switchFm, switchLabel,
                    videoView);
        }
        // getResourceName gives the full package:type/entry form, so a missing switch_label would
        // be reported as com.dorderix.cody:id/switch_label.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
