// Stand-in for the AWS SDK's HttpMethod (com.amazonaws), written from its callers.
package com.amazonaws

enum class HttpMethod { GET, PUT }
