// Stand-in for the company's API, one store behind its three host names: api.sales-service.example (Users/login,
// Empresas/obtenerBilletes: the realm's bill values), api.tienda-sync.example (the sync tables read with LoopBack-style
// filters, Abonos/DiasDeAtraso, Sucursales/TodosLosPuntoDeVenta) and api.belnerel.com (rows uploaded with PUT). Users log in
// with their password and realm and get a token; every other call acts on the tables of the token's realm. The store is
// kept in company.json in its folder.
package com.belnerel.standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Serves the company API's three hosts from one JSON store kept in company.json, with login tokens
 * held only in memory, and reads list filters as a narrower subset of LoopBack's.
 */
class CompanyApi(dir: File) : HostHandler {
    private val file = File(dir, "company.json")
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val tokens = mutableMapOf<String, JsonObject>()
    /** {"users":[{username,password,realm,userId,estado?}], "tables":{realm:{tabla:[rows]}}, "abonos":{realm:{iDiasDeAtraso,rDeuda}}} */
    val store: JsonObject = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()

    /** A user of [realm]; [estado] "DEUDA" or "EMAIL_NOT_VERIFIED" makes the login fail so. */
    @Synchronized
    fun addUser(username: String, password: String, realm: String, estado: String = "") {
        val users = store.getAsJsonArray("users") ?: JsonArray().also { store.add("users", it) }
        users.add(JsonObject().apply {
            addProperty("username", username); addProperty("password", password); addProperty("realm", realm)
            addProperty("userId", users.size() + 1); addProperty("estado", estado)
        })
        save()
    }

    /** The rows of [tabla] in [realm], created empty on first use. */
    @Synchronized
    fun rows(realm: String, tabla: String): JsonArray {
        val tables = store.getAsJsonObject("tables") ?: JsonObject().also { store.add("tables", it) }
        val mine = tables.getAsJsonObject(realm) ?: JsonObject().also { tables.add(realm, it) }
        return mine.getAsJsonArray(tabla.lowercase()) ?: JsonArray().also { mine.add(tabla.lowercase(), it) }
    }

    @Synchronized
    fun setAbono(realm: String, diasDeAtraso: Int, deuda: Double) {
        val abonos = store.getAsJsonObject("abonos") ?: JsonObject().also { store.add("abonos", it) }
        abonos.add(realm, JsonObject().apply { addProperty("iDiasDeAtraso", diasDeAtraso); addProperty("rDeuda", deuda) })
        save()
    }

    @Synchronized
    fun save() {
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(store))
    }

    @Synchronized
    override fun handle(ex: Request): Response {
        val path = ex.path.removePrefix("/api/").trim('/')
        if (ex.method == "POST" && path == "Users/login") return login(JsonParser.parseString(ex.text).asJsonObject)
        val user = tokens[ex.headers["authorization"]] ?: return Response(401, """{"error":{"statusCode":401,"code":"AUTHORIZATION_REQUIRED"}}""")
        val realm = user["realm"].asString
        return when {
            ex.method == "POST" && path == "Empresas/obtenerBilletes" -> Response(200, billetes(realm).toString())
            ex.method == "GET" && path == "Abonos/DiasDeAtraso" -> {
                val abono = store.getAsJsonObject("abonos")?.getAsJsonObject(realm)
                    ?: JsonObject().apply { addProperty("iDiasDeAtraso", 0); addProperty("rDeuda", 0.0) }
                Response(200, JsonArray().apply { add(abono) }.toString())
            }
            ex.method == "GET" && path == "Sucursales/TodosLosPuntoDeVenta" -> Response(200, puntosDeVenta(realm).toString())
            ex.method == "GET" && '/' !in path -> listar(realm, path, ex.query)
            ex.method == "PUT" && '/' !in path -> Response(200, guardar(realm, path, JsonParser.parseString(ex.text).asJsonObject).toString())
            else -> Response(404, """{"error":{"statusCode":404,"code":"MODEL_NOT_FOUND"}}""")
        }
    }

    private fun login(p: JsonObject): Response {
        val user = store.getAsJsonArray("users")?.map { it.asJsonObject }?.firstOrNull {
            it["username"].asString == p["username"]?.asString && it["realm"].asString == p["realm"]?.asString
        }
        if (user == null || user["password"].asString != p["password"]?.asString)
            return Response(401, """{"error":{"statusCode":401,"code":"LOGIN_FAILED"}}""")
        when (user["estado"]?.asString) {
            "DEUDA" -> return Response(401, """{"error":{"statusCode":401,"code":"LOGIN_FAILED_DEUDA"}}""")
            "EMAIL_NOT_VERIFIED" -> return Response(401, """{"error":{"statusCode":401,"code":"LOGIN_FAILED_EMAIL_NOT_VERIFIED"}}""")
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return Response(200, JsonObject().apply {
            addProperty("id", token); addProperty("ttl", p["ttl"]?.asInt ?: 1209600)
            addProperty("created", ahora()); addProperty("userId", user["userId"].asInt)
        }.toString())
    }

    /** The values of the realm's active bills (Billetes rows with bactivo "T"), lowest first, as numbers. */
    private fun billetes(realm: String) = JsonArray().apply {
        rows(realm, "Billetes").map { it.asJsonObject }.filter { campo(it, "bactivo")?.asString == "T" }
            .mapNotNull { campo(it, "rvalor") }.sortedBy { it.asDouble }.forEach { add(it) }
    }

    private fun puntosDeVenta(realm: String) = JsonArray().apply {
        for (pv in rows(realm, "PuntosVenta").map { it.asJsonObject }) add(JsonObject().apply {
            addProperty("idEmpresa", campo(pv, "idempresa")?.asString ?: "")
            addProperty("idSucursal", campo(pv, "idsucursal")?.asInt ?: 1)
            addProperty("idPV", campo(pv, "idpv")?.asInt ?: 0)
            addProperty("sDescripcion", campo(pv, "sdescripcion")?.asString ?: "")
            addProperty("HardID", campo(pv, "hardid")?.asString ?: "")
        })
    }

    /** GET <Tabla>?filter={"where":..,"limit":..,"skip":..,"order":"campo ASC"} or ?filter[where][campo]=valor. */
    private fun listar(realm: String, tabla: String, query: String?): Response {
        val filtro = JsonObject()
        for (par in query.orEmpty().split('&').filter { '=' in it }) {
            val (k, v) = par.split('=', limit = 2).map { URLDecoder.decode(it, "utf-8") }
            if (k == "filter") JsonParser.parseString(v).asJsonObject.entrySet().forEach { filtro.add(it.key, it.value) }
            Regex("""filter\[where]\[(\w+)]""").matchEntire(k)?.let {
                val where = filtro.getAsJsonObject("where") ?: JsonObject().also { w -> filtro.add("where", w) }
                where.addProperty(it.groupValues[1], v)
            }
        }
        var lista = filas(realm, tabla).filter { cumple(it, filtro.getAsJsonObject("where")) }
        // The order must name a direction: a bare "campo", which LoopBack sorts ascending, fails
        // the two-part destructuring, and the request is answered 500.
        filtro["order"]?.asString?.split(' ')?.let { (campo, sentido) ->
            lista = lista.sortedWith { a, b -> comparar(campo(a, campo), campo(b, campo)) }
            if (sentido.equals("DESC", true)) lista = lista.reversed()
        }
        lista = lista.drop(filtro["skip"]?.asInt ?: 0).take(filtro["limit"]?.asInt ?: Int.MAX_VALUE)
        return Response(200, JsonArray().apply { lista.forEach { add(it) } }.toString(), headers = mapOf("Ultima-Modificacion-DML" to ultimaModificacion(realm, tabla)))
    }

    /** The rows as stored; Modelos rows carry the last change of their table. */
    private fun filas(realm: String, tabla: String): List<JsonObject> {
        val lista = rows(realm, tabla).map { it.asJsonObject }
        if (tabla.lowercase() == "modelos") lista.forEach { it.addProperty("ultimamodificaciondml", ultimaModificacion(realm, it["idtabla"].asString)) }
        return lista
    }

    private fun ultimaModificacion(realm: String, tabla: String): String =
        rows(realm, tabla).map { it.asJsonObject }.flatMap { listOf(campo(it, "insertedon"), campo(it, "updatedon")) }
            .filter { it != null && !it.isJsonNull }.map { it!!.asString }.maxOrNull() ?: ""

    /** PUT <tabla>: replaces the row with the same id, or adds it; the server stamps the change. */
    private fun guardar(realm: String, tabla: String, fila: JsonObject): JsonObject {
        val lista = rows(realm, tabla)
        val id = campo(fila, "id")
        val ahora = ahora()
        val i = lista.indexOfFirst { id != null && campo(it.asJsonObject, "id") == id }
        val alta = if (i >= 0) campo(lista[i].asJsonObject, "insertedon") else null
        if (campo(fila, "insertedon").let { it == null || it.isJsonNull }) fila.add("insertedon", alta ?: JsonPrimitive(ahora))
        fila.addProperty("updatedon", ahora)
        if (i >= 0) lista.set(i, fila) else lista.add(fila)
        save()
        return fila
    }

    private fun cumple(fila: JsonObject, where: JsonObject?): Boolean = where == null || where.entrySet().all { (k, v) ->
        when (k) {
            "and" -> v.asJsonArray.all { cumple(fila, it.asJsonObject) }
            "or" -> v.asJsonArray.any { cumple(fila, it.asJsonObject) }
            else -> {
                val valor = campo(fila, k)
                // Only the gt and inq operators are applied here. Any other operator LoopBack
                // accepts, such as lt, gte, neq or like, makes the row not match instead of being
                // evaluated.
                if (v.isJsonObject) v.asJsonObject.entrySet().all { (op, x) ->
                    when (op) {
                        "gt" -> comparar(valor, x) > 0
                        "inq" -> x.asJsonArray.any { comparar(valor, it) == 0 }
                        else -> false
                    }
                } else comparar(valor, v) == 0
            }
        }
    }

    private fun campo(fila: JsonObject, nombre: String): JsonElement? =
        fila.entrySet().firstOrNull { it.key.equals(nombre, ignoreCase = true) }?.value

    private fun comparar(a: JsonElement?, b: JsonElement?): Int {
        if (a == null || a.isJsonNull) return if (b == null || b.isJsonNull) 0 else -1
        if (b == null || b.isJsonNull) return 1
        val x = a.asString; val y = b.asString
        val nx = x.toDoubleOrNull(); val ny = y.toDoubleOrNull()
        return if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
    }

    private fun ahora(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
