// Stand-in for the servers that hand out and take files by path: the update servers updates.example (GET /app/express.json,
// GET /app/Express<versionCode>.apk, GET /xml/version.php) and downloads.example (GET /express.json), and the code-login store tiendalia-db.example (GET/PUT /users/<code>.json). Each answers
// from its own folder; a missing file is 404, or the JSON null with [nullIfMissing] (as that store answers).
package com.belnerel.standin

import java.io.File

class FolderServer(private val dir: File, private val nullIfMissing: Boolean = false) : HostHandler {
    override fun handle(ex: Request): Response {
        val f = File(dir, ex.path.split('/').filter { it.isNotEmpty() && it != ".." }.joinToString("/"))
        return when (ex.method) {
            "GET" -> when {
                f.isFile -> Response(200, f.readBytes(), if (f.name.endsWith(".json")) "application/json" else "application/octet-stream")
                nullIfMissing -> Response(200, "null")
                else -> Response(404, """{"error":"not found"}""")
            }
            "PUT" -> { f.parentFile.mkdirs(); f.writeBytes(ex.body); Response(200, ex.body) }
            else -> Response(405, """{"error":"method not allowed"}""")
        }
    }
}
