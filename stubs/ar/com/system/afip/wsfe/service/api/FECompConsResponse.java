// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECompConsResponse extends FECAEDetRequest {
    protected String resultado;
    protected String codAutorizacion;
    protected String emisionTipo;
    protected String fchVto;
    protected String fchProceso;
    protected int ptoVta;
    protected int cbteTipo;

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String value) {
        this.resultado = value;
    }

    public String getCodAutorizacion() {
        return codAutorizacion;
    }

    public void setCodAutorizacion(String value) {
        this.codAutorizacion = value;
    }

    public String getEmisionTipo() {
        return emisionTipo;
    }

    public void setEmisionTipo(String value) {
        this.emisionTipo = value;
    }

    public String getFchVto() {
        return fchVto;
    }

    public void setFchVto(String value) {
        this.fchVto = value;
    }

    public String getFchProceso() {
        return fchProceso;
    }

    public void setFchProceso(String value) {
        this.fchProceso = value;
    }

    public int getPtoVta() {
        return ptoVta;
    }

    public void setPtoVta(int value) {
        this.ptoVta = value;
    }

    public int getCbteTipo() {
        return cbteTipo;
    }

    public void setCbteTipo(int value) {
        this.cbteTipo = value;
    }
}
