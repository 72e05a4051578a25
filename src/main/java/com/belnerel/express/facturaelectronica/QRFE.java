/*
 * Builds the text of the QR code carried by AFIP receipts: a fixed prefix followed by the base64
 * of a JSON object with thirteen fields. The boolean constructor fills the issuer's CUIT and point
 * of sale from LocalPOS. setComprobante and setDocumentoReceptor turn the sale's document type and
 * the buyer's CUIT or DNI into AFIP codes, and the plain setters fill date, number, amount and
 * authorisation code. toQRText reads every field as it stands when called, so anything not set
 * goes out with its default.
 */
package com.belnerel.express.facturaelectronica;

import android.util.Base64;

import com.belnerel.express.LocalPOS;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The data of the QR code that AFIP requires on every electronic receipt: a JSON object, encoded
 * in base64 as the p parameter of AFIP's QR address. The issuer's CUIT and point of sale come from
 * LocalPOS; the rest is set from the sale.
 */
public class QRFE {
    /**
     * toQRText appends the base64 text directly after this prefix.
     */
    private static final String URL_QR = "https://www.afip.gob.ar/fe/qr/?p=";

    /**
     * Defaults used when nothing else is set: version 1, currency PES at rate 1.0, receiver type
     * 99 with number 0, and authorisation type E.
     */
    private int ver = 1;
    private String fecha = "";
    private long cuit;
    private int ptoVta;
    private int tipoCmp;
    private int nroCmp;
    private double importe;
    private String moneda = "PES";
    private double ctz = 1.0;
    private int tipoDocRec = 99;
    private long nroDocRec;
    private String tipoCodAut = "E";
    private long codAut;

    /**
     * Leaves cuit and ptoVta at 0 and tipoCodAut at E until their setters are called.
     */
    public QRFE() {
    }

    /** CAEA receipts carry the authorisation type "A", CAE receipts "E". */
    public QRFE(boolean modoCAEA) {
        LocalPOS pos = LocalPOS.Companion.getLocalPOS(null);
        cuit = soloNumero(pos.getCuit());
        // CAEA receipts use the point of sale configured for CAEA, and CAE receipts use the
        // regular one.
        ptoVta = modoCAEA ? pos.getIdPVCAEA() : pos.getIdPV();
        tipoCodAut = modoCAEA ? "A" : "E";
    }

    /**
     * Keeps only the digits and parses them, so "12-345-6" gives 123456. Null, no digits, or a
     * value too long for a long all give 0.
     */
    private static long soloNumero(String texto) {
        if (texto == null) return 0;
        String digitos = texto.replaceAll("[^0-9]", "");
        if (digitos.isEmpty()) return 0;
        try {
            return Long.parseLong(digitos);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The AFIP receipt code of the document type (FCA, NCB, ...). */
    public void setComprobante(String tipoDoc) {
        // A null tipoDoc throws NullPointerException, since a Java switch on a String calls its
        // hashCode.
        switch (tipoDoc) {
            case "FCA": tipoCmp = 1; break;
            case "NCA": tipoCmp = 3; break;
            case "FCB": tipoCmp = 6; break;
            case "NCB": tipoCmp = 8; break;
            case "FCC": tipoCmp = 11; break;
            case "NCC": tipoCmp = 13; break;
            case "FCM": tipoCmp = 51; break;
            case "NCM": tipoCmp = 53; break;
            // Any unlisted code, including lowercase ones, falls back to 6, the same as FCB.
            default: tipoCmp = 6;
        }
    }

    /** A CUIT goes as document type 80, a DNI as 96, none as 99 with number 0. */
    public void setDocumentoReceptor(String scuit, String sdocumento) {
        // A CUIT with any nonzero digit wins over the DNI. For example, an empty CUIT and a DNI of
        // "12.345.678" give type 96 and number 12345678.
        if (soloNumero(scuit) > 0) {
            tipoDocRec = 80;
            nroDocRec = soloNumero(scuit);
        } else if (soloNumero(sdocumento) > 0) {
            tipoDocRec = 96;
            nroDocRec = soloNumero(sdocumento);
        } else {
            // Reached when both values are null, empty or all zeros: type 99 with number 0.
            tipoDocRec = 99;
            nroDocRec = 0;
        }
    }

    /** The address that the receipt's QR code holds. */
    public String toQRText() {
        JSONObject json = new JSONObject();
        try {
            json.put("ver", ver);
            json.put("fecha", fecha);
            json.put("cuit", cuit);
            json.put("ptoVta", ptoVta);
            json.put("tipoCmp", tipoCmp);
            json.put("nroCmp", nroCmp);
            json.put("importe", importe);
            json.put("moneda", moneda);
            json.put("ctz", ctz);
            json.put("tipoDocRec", tipoDocRec);
            json.put("nroDocRec", nroDocRec);
            json.put("tipoCodAut", tipoCodAut);
            json.put("codAut", codAut);
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite doubles, so an importe or ctz like that ends
            // here as an IllegalStateException.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the base64 on one line, so the QR text contains no line breaks.
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        return URL_QR + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The setters store values as given, without checks. setTipoCmp skips the mapping that
     * setComprobante applies.
     */
    public int getVer() { return ver; }
    public void setVer(int ver) { this.ver = ver; }
    public String getFecha() { return fecha; }
    public void setFecha(String fecha) { this.fecha = fecha; }
    public long getCuit() { return cuit; }
    public void setCuit(long cuit) { this.cuit = cuit; }
    public int getPtoVta() { return ptoVta; }
    public void setPtoVta(int ptoVta) { this.ptoVta = ptoVta; }
    public int getTipoCmp() { return tipoCmp; }
    public void setTipoCmp(int tipoCmp) { this.tipoCmp = tipoCmp; }
    public int getNroCmp() { return nroCmp; }
    public void setNroCmp(int nroCmp) { this.nroCmp = nroCmp; }
    public double getImporte() { return importe; }
    public void setImporte(double importe) { this.importe = importe; }
    public String getMoneda() { return moneda; }
    public void setMoneda(String moneda) { this.moneda = moneda; }
    public double getCtz() { return ctz; }
    public void setCtz(double ctz) { this.ctz = ctz; }
    public int getTipoDocRec() { return tipoDocRec; }
    public void setTipoDocRec(int tipoDocRec) { this.tipoDocRec = tipoDocRec; }
    public long getNroDocRec() { return nroDocRec; }
    public void setNroDocRec(long nroDocRec) { this.nroDocRec = nroDocRec; }
    public String getTipoCodAut() { return tipoCodAut; }
    public void setTipoCodAut(String tipoCodAut) { this.tipoCodAut = tipoCodAut; }
    public long getCodAut() { return codAut; }
    public void setCodAut(long codAut) { this.codAut = codAut; }
}
