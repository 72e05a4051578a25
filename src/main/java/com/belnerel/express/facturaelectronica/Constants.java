package com.belnerel.express.facturaelectronica;

/**
 * Interface fields are implicitly public static final, so implementers inherit these names.
 */
public interface Constants {
    /**
     * Nombre de la empresa que emite el comprobante.
     */
    String COMPANY = "";
    String LOCATION = "";
    String UNIT = "";
    String ADDRESS = "";

    /**
     * Datos correspondiente al certificado de AFIP
     */
    String CUIT = "";
    String CN = "";
    String CERTIFICATE = "";


    String PRIVATE_KEY = "";
    String PUBLIC_KEY = "";

}
