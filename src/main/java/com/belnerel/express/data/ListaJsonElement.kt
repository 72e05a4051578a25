package com.belnerel.express.data

import com.google.gson.JsonElement

/** The rows of a table as the server sends them, before they are read into their own type. */
class ListaJsonElement : ArrayList<JsonElement>()
