/*
 * Looks up the three volume controls once from a player view; the non-null assertions make
 * construction throw if any id is missing.
 */
package com.dorderix.cody.view.videoPlayer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.dorderix.cody.R

class PlayerControlsViewHolder(playerView: View) {
    val playerVolume: FrameLayout = playerView.findViewById(R.id.volume_controls)!!
    val playerSeekBar: SeekBar = playerView.findViewById(R.id.seekBar_volume)!!
    val menuVolume: ImageView = playerView.findViewById(R.id.volume_button)!!
}
