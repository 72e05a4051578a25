package com.belnerel.express.hasar

/**
 * TipoCUIT is for companies and Responsables Inscriptos. TipoNinguno sends no customer document.
 */
enum class TiposDeDocumentoCliente {
    /**
    Este tipo de código debe ser usado por empresas o Responsables Inscriptos
    */
    TipoCUIT,
    TipoCUIL,
    /**
    Código para hombres mayores de 18 años
    */
    TipoLE,
    /**
    Código para mujeres mayores de 18 años
    */
    TipoLC,
    /**
    Código para documentos de identidad nacional y/o extranjero
    */
    TipoDNI,
    /**
    Para ser usado con pasaportes
    */
    TipoPasaporte,
    /**
    Tipo de documento de identificación para cédula de identidad de países vecinos
    */
    TipoCI,
    /**
    No utilizar el documento del cliente
    */
    TipoNinguno
}
