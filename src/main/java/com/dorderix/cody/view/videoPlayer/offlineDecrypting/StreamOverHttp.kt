package com.dorderix.cody.view.videoPlayer.offlineDecrypting

import android.content.Context
import android.net.Uri
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import timber.log.Timber

/**
 * Serves one encrypted download, decrypted on the fly, to the player over HTTP on 127.0.0.1.
 * The server listens on a free port from construction on; every connection is answered on its own
 * thread with a fresh MyRandomAccessInputStream. GET and HEAD are understood, and a
 * "Range: bytes=start-[end]" header gets a 206 answer with that part only, so the player can seek.
 */
class StreamOverHttp(
    private val encryptionKeyType: Int,
    private val file: File,
    private val mimeType: String,
    context: Context
) {
    private val context: Context = context.applicationContext ?: context
    private val serverSocket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    init {
        Thread({
            try {
                while (!serverSocket.isClosed) {
                    val socket = serverSocket.accept()
                    Thread({ serve(socket) }, "StreamOverHttp-request").apply { isDaemon = true }.start()
                }
            } catch (e: IOException) {
                Timber.d("StreamOverHttp stopped: %s", e.toString())
            }
        }, "StreamOverHttp").apply { isDaemon = true }.start()
    }

    /**
     * The name only makes the path readable; any path on this port serves the same file.
     */
    fun getURL(name: String?): String =
        "http://127.0.0.1:${serverSocket.localPort}/" + Uri.encode(name ?: file.name)

    /**
     * Stops listening, which also ends the accept thread. Requests already being answered go on.
     */
    fun close() = serverSocket.close()

    private fun serve(socket: Socket) {
        try {
            socket.use {
                val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1))
                val requestLine = reader.readLine() ?: return
                val method = requestLine.substringBefore(' ')
                var range: String? = null
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.isEmpty()) break
                    if (line.startsWith("range:", ignoreCase = true)) {
                        range = line.substringAfter(':').trim()
                    }
                }
                val out = it.getOutputStream()
                if (method != "GET" && method != "HEAD") {
                    writeHeader(out, "405 Method Not Allowed", 0, null)
                    return
                }

                val length = file.length()
                var start = 0L
                var end = length - 1
                if (range != null && range.startsWith("bytes=")) {
                    val spec = range.removePrefix("bytes=").substringBefore(',')
                    val from = spec.substringBefore('-').trim()
                    val to = spec.substringAfter('-').trim()
                    if (from.isEmpty()) {
                        // "bytes=-n": the last n bytes.
                        start = (length - (to.toLongOrNull() ?: 0L)).coerceAtLeast(0L)
                    } else {
                        start = from.toLongOrNull() ?: 0L
                        to.toLongOrNull()?.let { value -> end = value.coerceAtMost(length - 1) }
                    }
                    if (start >= length || start > end) {
                        writeHeader(out, "416 Range Not Satisfiable", 0, "bytes */$length")
                        return
                    }
                }
                val count = end - start + 1
                if (range != null) {
                    writeHeader(out, "206 Partial Content", count, "bytes $start-$end/$length")
                } else {
                    writeHeader(out, "200 OK", count, null)
                }
                if (method == "HEAD") return

                MyRandomAccessInputStream(encryptionKeyType, file, context).use { input ->
                    input.seek(start)
                    val buffer = ByteArray(64 * 1024)
                    var left = count
                    while (left > 0) {
                        val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        left -= read
                    }
                    out.flush()
                }
            }
        } catch (e: IOException) {
            // The player closes connections it no longer needs, e.g. when it seeks.
            Timber.d("StreamOverHttp request ended: %s", e.toString())
        }
    }

    private fun writeHeader(out: OutputStream, status: String, contentLength: Long, contentRange: String?) {
        val header = StringBuilder()
            .append("HTTP/1.1 ").append(status).append("\r\n")
            .append("Content-Type: ").append(mimeType).append("\r\n")
            .append("Content-Length: ").append(contentLength).append("\r\n")
            .append("Accept-Ranges: bytes\r\n")
        contentRange?.let { header.append("Content-Range: ").append(it).append("\r\n") }
        header.append("Connection: close\r\n\r\n")
        out.write(header.toString().toByteArray(Charsets.ISO_8859_1))
        out.flush()
    }
}
