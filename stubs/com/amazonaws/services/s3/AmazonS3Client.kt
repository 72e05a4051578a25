// Stand-in for the AWS S3 client (com.amazonaws.services.s3), written from its callers. S3 can't be reached here: a small
// replacement that stores each uploaded object under the app's files (files/s3/<bucket>/<key>) and hands back a URL to it.
package com.amazonaws.services.s3

import android.app.Application
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest
import com.amazonaws.services.s3.model.PutObjectRequest
import java.io.File
import java.net.URL

class AmazonS3Client(credentials: AWSCredentials, region: Region? = null) {
    constructor(provider: AWSCredentialsProvider) : this(provider.credentials)

    fun putObject(request: PutObjectRequest) {
        request.file.copyTo(objectFile(request.bucketName, request.key), overwrite = true)
    }

    /** A URL to the object's place in the store; it does not expire here. */
    fun generatePresignedUrl(request: GeneratePresignedUrlRequest): URL = objectFile(request.bucketName, request.key).toURI().toURL()

    private fun objectFile(bucket: String, key: String): File {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        return File(app.filesDir, "s3/$bucket/$key").also { it.parentFile?.mkdirs() }
    }
}
