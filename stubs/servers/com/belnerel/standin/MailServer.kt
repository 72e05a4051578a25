// Stand-in for the two mail endpoints (www.pos-service.example/api/mailiva/sendInvoice and
// www.facturas.example/api/mailfe/sendInvoice): each multipart request is kept as a folder under its folder, one file per
// part (the form field "email" as email.txt, a file part under its own file name), and answered with estado OK.
package com.belnerel.standin

import java.io.File

class MailServer(private val dir: File) : HostHandler {
    override fun handle(ex: Request): Response {
        if (ex.method != "POST" || !ex.path.endsWith("/sendInvoice")) return Response(404, """{"error":"not found"}""")
        val boundary = ex.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
            ?: return Response(400, """{"error":"multipart expected"}""")
        if (boundary.isEmpty()) return Response(400, """{"error":"multipart expected"}""")
        val out = File(dir, "${System.currentTimeMillis()}-${dir.listFiles()?.size ?: 0}").apply { mkdirs() }
        val raw = String(ex.body, Charsets.ISO_8859_1)
        for (part in raw.split("--$boundary").drop(1).dropLast(1)) {
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
                ?: (Regex("""name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: "part") + ".txt"
            File(out, File(name).name).writeBytes(content.toByteArray(Charsets.ISO_8859_1))
        }
        return Response(200, """{"estado":"OK"}""")
    }
}
