// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

/**
 * This stub has no Observaciones list, unlike the WSFE type, so AFIP's observations on a CAEA
 * can't be read here.
 */
public class FECAEAGet {
    protected String cAEA;
    protected int periodo;
    protected short orden;
    protected String fchVigDesde;
    protected String fchVigHasta;
    protected String fchTopeInf;
    protected String fchProceso;

    public String getCAEA() {
        return cAEA;
    }

    public void setCAEA(String value) {
        this.cAEA = value;
    }

    public int getPeriodo() {
        return periodo;
    }

    public void setPeriodo(int value) {
        this.periodo = value;
    }

    public short getOrden() {
        return orden;
    }

    public void setOrden(short value) {
        this.orden = value;
    }

    public String getFchVigDesde() {
        return fchVigDesde;
    }

    public void setFchVigDesde(String value) {
        this.fchVigDesde = value;
    }

    public String getFchVigHasta() {
        return fchVigHasta;
    }

    public void setFchVigHasta(String value) {
        this.fchVigHasta = value;
    }

    public String getFchTopeInf() {
        return fchTopeInf;
    }

    public void setFchTopeInf(String value) {
        this.fchTopeInf = value;
    }

    public String getFchProceso() {
        return fchProceso;
    }

    public void setFchProceso(String value) {
        this.fchProceso = value;
    }
}
