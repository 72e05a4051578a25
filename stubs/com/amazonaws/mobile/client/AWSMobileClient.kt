// Stand-in for the AWS Mobile client (com.amazonaws.mobile.client), written from its callers: a local identity that
// the S3 stand-in accepts; no sign-in service is reached.
package com.amazonaws.mobile.client

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider

class AWSMobileClient private constructor() : AWSCredentialsProvider {
    override val credentials = AWSCredentials("local")

    companion object {
        private val instance = AWSMobileClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
