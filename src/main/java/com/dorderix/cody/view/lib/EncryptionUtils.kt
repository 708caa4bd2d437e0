package com.dorderix.cody.view.lib

import android.content.Context
import android.util.Base64

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Authenticated AES-GCM streams for the small key files of downloaded videos, with a 128-bit or a
 * 256-bit AES key. Each key is made once from SecureRandom and kept in the app's private
 * preferences. An encrypted stream starts with its random 12-byte IV; the GCM tag ends it, so a
 * stream must be closed for the output to be complete.
 * Conceal (served, com.facebook.conceal) does its crypto only in its native libconceal.so, which is
 * built against Android's libc and liblog and does not load on a JVM, so the JDK's cipher is used.
 */
object EncryptionUtils {

    private const val PREFS_NAME = "crypto"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    @JvmStatic
    fun get128bitCipherOutputStream(context: Context, outputStream: OutputStream): OutputStream =
        cipherOutputStream(context, 16, outputStream)

    @JvmStatic
    fun get256bitCipherOutputStream(context: Context, outputStream: OutputStream): OutputStream =
        cipherOutputStream(context, 32, outputStream)

    @JvmStatic
    fun get128bitCipherInputStream(context: Context, inputStream: InputStream): InputStream =
        cipherInputStream(context, 16, inputStream)

    @JvmStatic
    fun get256bitCipherInputStream(context: Context, inputStream: InputStream): InputStream =
        cipherInputStream(context, 32, inputStream)

    private fun cipherOutputStream(context: Context, keyLength: Int, outputStream: OutputStream): OutputStream {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(context, keyLength), GCMParameterSpec(TAG_LENGTH_BITS, iv))
        outputStream.write(iv)
        return CipherOutputStream(outputStream, cipher)
    }

    private fun cipherInputStream(context: Context, keyLength: Int, inputStream: InputStream): InputStream {
        val iv = ByteArray(IV_LENGTH)
        DataInputStream(inputStream).readFully(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(context, keyLength), GCMParameterSpec(TAG_LENGTH_BITS, iv))
        return CipherInputStream(inputStream, cipher)
    }

    @Synchronized
    private fun key(context: Context, keyLength: Int): SecretKeySpec {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val name = "cipher_key_${keyLength * 8}"
        var encoded = prefs.getString(name, null)
        if (encoded == null) {
            val bytes = ByteArray(keyLength).also { SecureRandom().nextBytes(it) }
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
            prefs.edit().putString(name, encoded).commit()
        }
        return SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
    }
}
