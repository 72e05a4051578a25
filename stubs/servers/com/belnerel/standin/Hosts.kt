// Stand-in servers: the list of hosts and their handlers, as the tests and the start command start them (see StandIn.kt).
package com.belnerel.standin

import java.io.File

object Hosts {
    /** Registers every host's stand-in; [dir] holds what they keep between requests. */
    fun registerAll(dir: File) {
        dir.mkdirs()
        val company = CompanyApi(dir)
        StandIn.hosts["api.sales-service.example"] = company
        StandIn.hosts["api.tienda-sync.example"] = company
        StandIn.hosts["api.belnerel.com"] = company
        StandIn.hosts["api.vendor.example"] = LicenceServer()
        StandIn.hosts["updates.example"] = FolderServer(File(dir, "updates"))
        StandIn.hosts["downloads.example"] = FolderServer(File(dir, "downloads"))
        StandIn.hosts["www.pos-service.example"] = MailServer(File(dir, "mail-iva"))
        StandIn.hosts["www.facturas.example"] = MailServer(File(dir, "mail-fe"))
        StandIn.hosts["api.tienda.example"] = OrdersApi(dir)
        StandIn.hosts["tiendalia-db.example"] = FolderServer(File(dir, "codelogin"), nullIfMissing = true)
        StandIn.hosts["api64.ipify.org"] = IpEcho()
        StandIn.hosts["api.mercadopago.com"] = MercadoPagoStandIn(dir)
        StandIn.hosts["apim.aludra.cloud"] = PanamaFeStandIn(dir)
        StandIn.hosts["qa-apim.aludra.cloud"] = PanamaFeStandIn(dir)
    }
}
