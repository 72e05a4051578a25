package com.belnerel.express;

/**
 * The two CAEA codes that AFIP grants per month, one per fortnight (1Q, 2Q), each with the period
 * it was asked for and its validity date. LocalPOS keeps it per domain in "<dominio>_caea.json".
 * Empty strings mean that no code has been obtained yet.
 */
public class CAEA {
    public String AFIPCAEA1Q = "";
    public String AFIPCAEA1QFECHA = "";
    public String AFIPCAEA1QVIGENCIA = "";
    public String AFIPCAEA2Q = "";
    public String AFIPCAEA2QFECHA = "";
    public String AFIPCAEA2QVIGENCIA = "";

    public String getAFIPCAEA1Q() { return AFIPCAEA1Q; }
    public void setAFIPCAEA1Q(String value) { AFIPCAEA1Q = value; }
    public String getAFIPCAEA1QFECHA() { return AFIPCAEA1QFECHA; }
    public void setAFIPCAEA1QFECHA(String value) { AFIPCAEA1QFECHA = value; }
    public String getAFIPCAEA1QVIGENCIA() { return AFIPCAEA1QVIGENCIA; }
    public void setAFIPCAEA1QVIGENCIA(String value) { AFIPCAEA1QVIGENCIA = value; }
    public String getAFIPCAEA2Q() { return AFIPCAEA2Q; }
    public void setAFIPCAEA2Q(String value) { AFIPCAEA2Q = value; }
    public String getAFIPCAEA2QFECHA() { return AFIPCAEA2QFECHA; }
    public void setAFIPCAEA2QFECHA(String value) { AFIPCAEA2QFECHA = value; }
    public String getAFIPCAEA2QVIGENCIA() { return AFIPCAEA2QVIGENCIA; }
    public void setAFIPCAEA2QVIGENCIA(String value) { AFIPCAEA2QVIGENCIA = value; }
}
