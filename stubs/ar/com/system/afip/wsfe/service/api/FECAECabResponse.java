// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

/**
 * No Cuit or Reproceso here, unlike the WSFE header response, which carries both.
 */
public class FECAECabResponse {
    protected int ptoVta;
    protected int cbteTipo;
    protected String fchProceso;
    protected int cantReg;
    protected String resultado;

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

    public String getFchProceso() {
        return fchProceso;
    }

    public void setFchProceso(String value) {
        this.fchProceso = value;
    }

    public int getCantReg() {
        return cantReg;
    }

    public void setCantReg(int value) {
        this.cantReg = value;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String value) {
        this.resultado = value;
    }
}
