package com.belnerel.express.Licencias

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (Rijndael, 128-bit block) in CBC mode with PKCS5 padding, keyed by a 16-character key whose
 * bytes also serve as the IV. Cipher text travels as Base64.
 */
class RijndaelCrypt(key: String) {
    private val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
    private val ivSpec = IvParameterSpec(key.toByteArray(Charsets.UTF_8))

    fun encrypt(data: ByteArray): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
    }

    fun decrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        return String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
