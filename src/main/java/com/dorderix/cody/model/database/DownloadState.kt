package com.dorderix.cody.model.database

enum class DownloadState(val value: Int) {

    NOT_DOWNLOADED(4),//not in queue
    IN_QUEUE(5), // waiting for worker
    IN_PROGRESS(1), // worker is downloading all files
    PAUSED(2),
    COMPLETED(3), // downloading finished
    FAILED(6); // error occurred
    companion object {
        /**
         * Throws NoSuchElementException when no constant has this value. Values do not follow
         * declaration order, so store value, not ordinal.
         */
        fun fromInt(value: Int) = DownloadState.values().first { it.value == value }
    }
}
