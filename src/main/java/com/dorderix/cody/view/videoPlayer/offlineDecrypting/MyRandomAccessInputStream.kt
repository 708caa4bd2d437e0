/*
 * Reads a file whose bytes were each replaced through a 256-entry substitution table, and undoes
 * the substitution as bytes are read. The init block loads the table from a companion key file in
 * app storage. That key file is read through a 128- or 256-bit cipher stream, chosen by
 * encryptionKeyType. The table is then inverted and the data file opened. Every read, skip and
 * mark delegates to that data stream, and seek moves forward from the current position.
 */
package com.dorderix.cody.view.videoPlayer.offlineDecrypting

import android.content.Context
import com.dorderix.cody.view.lib.EncryptionUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class MyRandomAccessInputStream(encryptionKeyType: Int, private val file: File, context: Context) : RandomAccessInputStream() {

    private var myInputStream: InputStream? = null
    private val decryptingArray: ByteArray
    private val maxLimit: Int = 1024

    init {
        // Key type 0 selects the suffix "_keys" and any other value "_256keys"; for example
        // "a.mp4" with 0 opens "a.mp4_keys".
        val fileName = file.name + if(encryptionKeyType == 0)  "_keys" else "_256keys"
        val keyFile = File(context.filesDir, fileName)
        val keysFileInputStream = FileInputStream(keyFile)
        val cipherInputStream = if(encryptionKeyType == 0) EncryptionUtils.get128bitCipherInputStream(context, keysFileInputStream) else EncryptionUtils.get256bitCipherInputStream(context, keysFileInputStream)

        val encryptingArray = ByteArray(256) //key
        var total = 0
        // Loops because a cipher stream may return fewer bytes than requested; it stops at 256
        // bytes or end of stream, leaving unfilled entries zero.
        while (total < encryptingArray.size) {
            val n = cipherInputStream.read(encryptingArray, total, encryptingArray.size - total)
            if (n < 0) break
            total += n
        }
        cipherInputStream.close()

        // Invert the byte substitution table so encrypted bytes map back to plain bytes
        this.decryptingArray = ByteArray(256)
        // Converts each signed byte to 0..255, for example -1 + 256 = 255, and stores the original
        // index there, so an encrypted value looks up the plain byte that produced it.
        encryptingArray.forEachIndexed { index: Int, byte: Byte ->
            decryptingArray[if (byte >= 0) byte.toUInt().toInt() else byte + 256] = index.toByte()
        }
        val fileInputStream = FileInputStream(file)
        this.myInputStream = fileInputStream
    }

    override fun close() {
        // Only the data stream remains open here; the key stream was closed in init.
        myInputStream?.close()
        super.close()
    }

    override fun mark(readLimit: Int) {
        myInputStream!!.mark(readLimit)
    }

    override fun markSupported(): Boolean = myInputStream!!.markSupported()

    @Synchronized
    override fun reset() {
        myInputStream!!.reset()
    }

    override fun skip(byteCount: Long): Long {
        return myInputStream!!.skip(byteCount)
    }

    // Advances by reading and discarding bytes in chunks of at most maxLimit
    override fun seek(offset: Long) {
        var skipBytes = offset
        var buf: ByteArray = if(offset > maxLimit)  ByteArray(maxLimit) else ByteArray(offset.toInt())
        while (skipBytes > 0) {
            val read = myInputStream!!.read(buf)
            if (read < 0) {
                break
            }
            skipBytes -= read
            // Shrinks the buffer when fewer than maxLimit bytes remain so reading does not pass
            // the target; for offset 2500 with full reads: 1024, 1024, then 452.
            if(skipBytes in 1 until maxLimit){
                buf = ByteArray(skipBytes.toInt())
            }
        }
    }

    override fun length(): Long {
        return file.length()
    }

    override fun read(): Int {
        val value = myInputStream!!.read()
        if (value < 0) {
            return value
        }
        // The raw value 0..255 indexes the table, and masking returns the unsigned 0..255 result
        // InputStream expects.
        return decryptingArray[value].toInt() and 0xFF
    }

    override fun read(buffer: ByteArray): Int {
        val res = myInputStream!!.read(buffer)
        // Only the res bytes actually read are translated; at end of stream res is -1 and nothing
        // changes.
        for (i in 0 until res) {
            val key: Int = if(buffer[i] >=0) buffer[i].toUInt().toInt() else buffer[i]+256
            buffer[i] = decryptingArray[key]
        }
        return res
    }

    override fun read(buffer: ByteArray, offset: Int, count: Int): Int {
        val res = myInputStream!!.read(buffer, offset, count)
        // Translation is in place over buffer positions offset until offset + res.
        for (i in 0 until res) {
            val key: Int = if(buffer[i+offset] >=0) buffer[i+offset].toUInt().toInt() else buffer[i+offset]+256
            buffer[i+offset] = decryptingArray[key]
        }
        return res
    }

    override fun available(): Int {
        return myInputStream!!.available()
    }
}
