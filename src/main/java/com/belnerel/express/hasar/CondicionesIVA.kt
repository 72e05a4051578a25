package com.belnerel.express.hasar

enum class CondicionesIVA {
    NoGravado,
    Exento,
    Gravado
}
