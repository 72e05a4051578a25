// Stand-in for the public-IP echo api64.ipify.org (?format=json): answers the address the request came from, which on
// this machine is the loopback address the stand-in listens on.
package com.belnerel.standin

class IpEcho : HostHandler {
    override fun handle(ex: Request): Response =
        if (ex.query.orEmpty().contains("format=json")) Response(200, """{"ip":"127.0.0.1"}""") else Response(200, "127.0.0.1", "text/plain")
}
