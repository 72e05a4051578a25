// Stand-in for the AWS SDK's credentials types (com.amazonaws.auth), written from their callers.
package com.amazonaws.auth

class AWSCredentials(val accessKeyId: String)

interface AWSCredentialsProvider {
    val credentials: AWSCredentials
}
