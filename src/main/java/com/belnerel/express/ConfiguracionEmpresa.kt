/*
 * Plain mutable holder for one company's settings, with every field defaulting to zero or an empty
 * string.
 */
package com.belnerel.express

class ConfiguracionEmpresa {

    var idPVCAEA:Int = 0
    var email:String = ""
    var nombredefantasia:String = ""
    var nombredelaempresa:String = ""
    var puntodeventa:String = ""
    var telefono:String = ""
    var mercadopagoclientid:String = ""
    var mercadopagosecret:String = ""
    var iva:String = ""
    var direccion:String = ""
    var cuit:String = ""
    var key:String = ""
    var crt:String = ""
    var csr:String = ""
    /**
     * These three fields are nullable, so readers must handle null as well as an empty string.
     */
    var hardID:String? = ""
    var inicioactividades:String? = ""
    var ingresosbrutos:String? = ""

}
