package com.dorderix.cody.model.util

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-128 (CBC, PKCS5 padding) with a key derived from the seed (first 16 bytes of its SHA-256).
 * The output is hex: a random 16-byte IV followed by the cipher text.
 */
object SimpleCrypto {

    @JvmStatic
    fun encrypt(seed: String, clear: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(seed), IvParameterSpec(iv))
        return toHex(iv + cipher.doFinal(clear.toByteArray(Charsets.UTF_8)))
    }

    @JvmStatic
    fun decrypt(seed: String, encrypted: String): String {
        val bytes = fromHex(encrypted)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key(seed), IvParameterSpec(bytes.copyOfRange(0, 16)))
        return String(cipher.doFinal(bytes.copyOfRange(16, bytes.size)), Charsets.UTF_8)
    }

    private fun key(seed: String) = SecretKeySpec(
            MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8)).copyOf(16), "AES")

    private fun toHex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun fromHex(hex: String) = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
