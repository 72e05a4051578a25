/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex. If hashing throws, it returns
 * an empty string.
 */
package com.belnerel.express.login

object MD5 {

    fun getMd5Key(password: String): String {

        try {

            // Create MD5 Hash
            val digest  = java.security.MessageDigest
                .getInstance("MD5")
            digest.update(password.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexStr = StringBuffer()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF maps a negative byte to 0–255. A single digit gets a leading
                // zero, so every byte yields two characters, for example 10 gives "0a".
                val h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                if (h.length == 1) hexStr.append('0')
                hexStr.append(h)
            }
            return hexStr.toString()

        } catch (e: java.lang.Exception){
            return ""
        }
    }

}
