/*
 * Holds one printer's settings as public fields with defaults, so a new entry starts with 80mm
 * paper, font size 3 and a count of 40 for the blank space at the end. Only some fields have
 * setters; the rest are assigned directly.
 */
package com.belnerel.express.configuracion;

/**
 * Configuración guardada de una impresora (impresoras.json, a través de LocalPOS).
 */
public class ImpresoraConfig {
    /**
     * Every text setting except sPapel defaults to an empty string.
     */
    public String id = "";
    public String sNombre = "";
    public String sTipo = "";
    public String sTipo2 = "";
    public String sConexion = "";
    public String sWIFI = "";
    public String sUSB = "";
    public String sBluetooth = "";
    public String sClover = "";
    public String sPapel = "80mm";
    public String sClave = "";
    /**
     * All boolean options start off.
     */
    public boolean bPrintLogo = false;
    public boolean bAbrirCajonDeDinero = false;
    public boolean bEspaciosEnBlancoAlFinal = false;
    /**
     * This count keeps its default even while bEspaciosEnBlancoAlFinal is false.
     */
    public int cantidadEspaciosEnBlancoAlFinal = 40;
    public boolean bUseImageQR = false;
    public boolean bOmitLineFeed = false;
    public boolean bUseUSBDirectPrinting = false;
    public int fontSize = 3;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setSNombre(String sNombre) { this.sNombre = sNombre; }
    public void setSTipo(String sTipo) { this.sTipo = sTipo; }
    public void setSConexion(String sConexion) { this.sConexion = sConexion; }
    public void setSUSB(String sUSB) { this.sUSB = sUSB; }
    public void setSBluetooth(String sBluetooth) { this.sBluetooth = sBluetooth; }
    public void setSClover(String sClover) { this.sClover = sClover; }
    public void setSPapel(String sPapel) { this.sPapel = sPapel; }
    public void setBPrintLogo(boolean bPrintLogo) { this.bPrintLogo = bPrintLogo; }
    public void setBUseImageQR(boolean bUseImageQR) { this.bUseImageQR = bUseImageQR; }
    public void setBOmitLineFeed(boolean bOmitLineFeed) { this.bOmitLineFeed = bOmitLineFeed; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
}
