/*
 * Sends one blocking HTTP request to the API base URL and returns the response body as text, and
 * keeps a small string cache in SharedPreferences. A caller sets methodType, moduleName and
 * params, then calls getResponse. getResponse appends the os and api_version pairs, encodes
 * everything with encodeParams, and sends it in the body for POST and PUT or in the query string
 * otherwise. The connection is wrapped by Firebase Performance, read fully by readResponse and
 * disconnected in a finally block. Errors are logged and show up as a null or empty result rather
 * than an exception.
 */
package com.dorderix.cody.model.managers

import android.content.Context
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.util.Utility
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class ConnectionService {
    /**
     * Holds one of the companion constants POST, PUT, GET or DELETE; any other value makes the
     * method getter return an empty string.
     */
    var methodType: Int = 0
    var moduleName: String? = null
    var params = mutableListOf<Pair<String,String>>()
    private var responseCode: Int = 0

    fun getResponse(): String? {
        var response: String? = null
        var encodedParams: String
        var reqURL: URL
        var conn: HttpURLConnection? = null
        // These pairs are appended to the shared params list on every call, so calling getResponse
        // twice on one instance sends them twice.
        params.add(Pair("os","android"))
        params.add(Pair("api_version","1.3"))

        try {
            encodedParams = encodeParams()
            // POST and PUT send the parameters in the body, so the URL is only the base plus
            // moduleName.
            if (methodType == POST || methodType == PUT || Utility.isNullOrEmpty(encodedParams)) {
                reqURL = URL(URLRepository.API_BASE_URL + moduleName)
            }
            else {
                // For a GET with moduleName "users?id=1", the URL becomes base +
                // "users?id=1&os=android&api_version=1.3"; without "?", a "?" is used as the
                // separator instead.
                if (moduleName != null && moduleName!!.contains("?")) {
                    reqURL = URL(URLRepository.API_BASE_URL + moduleName + "&" + encodedParams)
                } else
                    reqURL = URL(URLRepository.API_BASE_URL + moduleName + "?" + encodedParams)
            }

            conn = FirebasePerfUrlConnection.instrument(reqURL.openConnection()) as HttpURLConnection
        } catch (e: IOException) {
            // The exception message is the only thing used to tell a 401 challenge apart from
            // other IO errors, and it only changes the log text.
            if(e.message!=null&&e.message=="Received authentication challenge is null")
                Timber.e("Thrown if response status code == 401 "+e.message)
            else
                Timber.e("Thrown if response status code != 401 "+e.message)
            return null
        }catch (e: Exception){
            Timber.e(e)
            return null
        }



        try {
            // Redirects are not followed, so a 3xx response is read as it is.
            conn!!.instanceFollowRedirects = false
            conn.setRequestProperty("User-Agent", "android")
            conn.setRequestProperty("Accept", "application/json")
            if (isJson)
                conn.setRequestProperty("Content-type", "application/json")
            conn.requestMethod = method
            conn.doInput = true
            // The body has to be written and closed before readResponse, because opening the input
            // stream sends the request.
            if (methodType == POST || methodType == PUT) {
                    val wr = DataOutputStream(conn.outputStream)
                    wr.writeBytes(encodedParams)
                    wr.flush()
                    wr.close()
                }

            response = readResponse(conn)
            responseCode = conn.responseCode
            val message = conn.responseMessage
            // Status codes other than 200, 201 and 204 are only logged; whatever body was read is
            // still returned.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                Timber.d("" + responseCode)
                Timber.d(message)
            }
            Timber.d("" + reqURL.toString())
        }
        catch (e: IOException) {
            if(e.message!=null&&e.message=="Received authentication challenge is null")
                Timber.e("Thrown if response status code == 401 "+e.message)
            else
                Timber.e("Thrown if response status code != 401 "+e.message)
        }catch (e: Exception){
            Timber.e(e)
        }finally {
            // conn is non-null here because the first try block returns whenever the connection
            // cannot be opened.
            conn!!.disconnect()
        }

        return response
    }

    private val isJson: Boolean
        get() = false
    /**
     * Reads the whole input stream into memory and decodes it with the platform default charset.
     * If inputStream throws, for example on an error status, the stream stays null and an empty
     * string is returned. The length only sets the read buffer size, not how much is read: with
     * contentLength -1 and no Content-Length request property, Integer.valueOf(null) throws and
     * the buffer becomes CHUNK_SIZE, 10240 bytes.
     */
    private fun readResponse(connection: HttpURLConnection): String {
        val response = StringBuilder()
        val bytes = ByteArrayOutputStream()
        var `is`: InputStream? = null
        try {
            `is` = connection.inputStream
        } catch (e: Exception) {
            Timber.e(e)
        }

        var len = connection.contentLength
        if (len <= 0) {
            val key = "Content-Length"
            val value = connection.getRequestProperty(key)
            try {
                len = Integer.valueOf(value)
            } catch (e: Exception) {
                Timber.e(e)
                len = CHUNK_SIZE
            }

            if (len <= 0) {
                len = CHUNK_SIZE
            }
        }

        val b = ByteArray(len)

        if (`is` != null) {
            do {
                len = `is`!!.read(b)
                if (len < 0) {
                    `is`!!.close()
                    break
                }

                bytes.write(b, 0, len)
            } while (true)
        }

        response.append(String(bytes.toByteArray()))
        return response.toString()
    }

    /**
     * Joins params in list order as key=value pairs separated by "&", URL-encoding each part as
     * UTF-8, and keeps duplicate keys. For example [("os","android"),("q","a b")] becomes
     * "os=android&q=a+b".
     */
    private fun encodeParams(): String {
        val encoded = StringBuilder()
        var firstParam = true
        for (param in params) {
            if (firstParam) {
                firstParam = false
            }
            else
            {
                encoded.append("&")
            }
            try {
                encoded.append(URLEncoder.encode(param.first, "UTF-8"))
                encoded.append("=")
                encoded.append(URLEncoder.encode(param.second, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                Timber.e(e)
            }

        }
        return encoded.toString()
    }

    /**
     * A missing key, a stored empty string or an exception all give null, so callers only need to
     * check for null.
     */
    fun retrieveCaching(context: Context, keyName: String?): String? {
        var data: String? = null
        try {
            val prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
            data = prefs.getString(keyName, "")
            data = if (data == null || data.isEmpty()) null else data
        } catch (e: Exception) {
            Timber.d(e.toString())
        }

        return data
    }

    /**
     * Null or empty responses are not stored, which matches retrieveCaching treating an empty
     * value as absent. commit writes synchronously before returning.
     */
    fun cacheData(context: Context, keyName: String?, response: String?) {
        try {
            if (response == null || response.isEmpty()) {
                return
            }
            val prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(keyName, response)
            editor.commit()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    private val method: String
    get() {
        // Maps methodType to the verb that HttpURLConnection expects.
        when (methodType) {
            POST -> return "POST"
            PUT -> return "PUT"
            GET -> return "GET"
            DELETE -> return "DELETE"
        }
        return ""
    }

    companion object {
        private const val MY_PREFS_NAME = "MyPrefsFile"
        const val POST = 0
        const val PUT = 1
        const val GET = 2
        const val DELETE = 3
        /**
         * Fallback read buffer size in bytes, used when no usable length is found.
         */
        const val CHUNK_SIZE = 10240
    }

}
