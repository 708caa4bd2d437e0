package com.dorderix.cody.view.videoPlayer.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The full-screen controller of a Cast session, opened from the media notification and the mini
 * controller (see CustomCastOption). The Cast framework supplies the whole screen.
 */
class AloControllerActivity : ExpandedControllerActivity()
