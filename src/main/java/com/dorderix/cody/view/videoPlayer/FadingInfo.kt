/*
 * Holds a volume fade: start volume, end volume and a duration.
 */
package com.dorderix.cody.view.videoPlayer

data class FadingInfo(val startVolume: Float, val endVolume: Float, val duration: Int)
