// Stand-in for the AWS S3 request types (com.amazonaws.services.s3.model), written from their callers.
package com.amazonaws.services.s3.model

import com.amazonaws.HttpMethod
import java.io.File
import java.util.Date

class PutObjectRequest(val bucketName: String, val key: String, val file: File)

class GeneratePresignedUrlRequest(val bucketName: String, val key: String) {
    var method = HttpMethod.GET
        private set
    var expiration: Date? = null
        private set

    fun withMethod(method: HttpMethod) = apply { this.method = method }

    fun withExpiration(expiration: Date) = apply { this.expiration = expiration }
}
