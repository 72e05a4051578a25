package com.belnerel.express.registradora

// Acción vacía
val generarArchivoDirectoSam4s = {
}
