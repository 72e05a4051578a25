package com.belnerel.express.registradora

// ✅ ENUMERACIÓN EXCLUSIVA PARA SAM4S
enum class TipoProductoSAM4S {
    /**
     * Declaration order fixes each ordinal, so reordering changes any ordinal-based value.
     */
    NORMAL,
    FRACCIONABLE,
    PESABLE
}
