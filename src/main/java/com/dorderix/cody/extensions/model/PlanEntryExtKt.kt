package com.dorderix.cody.extensions.model

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo

/**
 * Without a user, uses the first plan coach with both names set; throws if none has them.
 */
fun PlanEntry.getCoach(): User = user
    ?: plan.coaches.first { it.name != null && it.lastName != null }

/**
 * Gives the entry's video its download size: when the server sent none, it is estimated from the
 * duration (ms) at 3.75 MB per minute, so 120000 ms (2 minutes) gives 2 × 3.75 × 1048576 = 7864320
 * bytes; videoFileSizeMB is that divided by 1048576 (7.5). Without a video nothing changes.
 */
fun PlanEntry.setDownloadSize() {
    val video = videoItem ?: return
    if (video.videoFileSize == 0L) video.videoFileSize = ((duration / (1000.0 * 60.0)) * 3.75 * DatabaseRepo.BYTES_IN_MEGABYTE).toLong()
    videoFileSizeMB = video.videoFileSize / DatabaseRepo.BYTES_IN_MEGABYTE
}
