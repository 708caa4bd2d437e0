/*
 * Decides whether a playback second hits a tracking point.
 */
package com.dorderix.cody.model.dataStructure.kotlin

data class VideoTrackingEvents(val percentages: List<Int>?, val timestamps: List<Int>?) {

  /**
   * Non-null timestamps take precedence; otherwise the percent is truncated, so 45 of 120 seconds
   * gives 37.
   */
  fun contains(sec: Int, total: Int): Boolean {
    return timestamps?.contains(sec) ?: percentages?.contains((sec * 1.0 / total * 100).toInt()) ?: false
  }
}
