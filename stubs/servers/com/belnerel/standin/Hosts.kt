// Stand-in servers: the list of hosts and their handlers, as the tests and the start command start them (see StandIn.kt).
package com.belnerel.standin

import java.io.File

object Hosts {
    /** Registers every host's stand-in; [dir] holds what they keep between requests. */
    fun registerAll(dir: File) {
        dir.mkdirs()
    }
}
