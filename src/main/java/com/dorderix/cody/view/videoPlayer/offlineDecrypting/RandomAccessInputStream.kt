/*
 * Abstract input stream adding a total length and a seek operation, with single-byte read built on
 * the array read.
 */
package com.dorderix.cody.view.videoPlayer.offlineDecrypting

import java.io.InputStream
import okhttp3.internal.and

abstract class RandomAccessInputStream : InputStream() {
    abstract fun length(): Long
    abstract fun seek(offset: Long)
    override fun read(): Int {
        val buffer = ByteArray(1)
        read(buffer)
        return buffer[0].and(0xFF)
    }
}
