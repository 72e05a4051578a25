package com.belnerel.express.Licencias

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts text encrypted with a shared password in the OpenSSL "Salted__" form: Base64 of
 * "Salted__", an 8-byte salt and the AES-256-CBC cipher text, with key and IV derived from the
 * password and salt by MD5 (EVP_BytesToKey).
 */
object DecryptAES {
    fun decrypt(sharedPasswordName: String, cypherText: String): String {
        val datos = Base64.decode(cypherText, Base64.DEFAULT)
        val salt = datos.copyOfRange(8, 16)
        val clave = derivar(sharedPasswordName.toByteArray(Charsets.UTF_8), salt, 48)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(clave, 0, 32, "AES"), IvParameterSpec(clave, 32, 16))
        return String(cipher.doFinal(datos, 16, datos.size - 16), Charsets.UTF_8)
    }

    private fun derivar(password: ByteArray, salt: ByteArray, largo: Int): ByteArray {
        val md5 = MessageDigest.getInstance("MD5")
        var resultado = ByteArray(0)
        var bloque = ByteArray(0)
        while (resultado.size < largo) {
            md5.update(bloque)
            md5.update(password)
            bloque = md5.digest(salt)
            resultado += bloque
        }
        return resultado
    }
}
