// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECompConsultaReq {
    protected int cbteTipo;
    protected long cbteNro;
    protected int ptoVta;

    public int getCbteTipo() {
        return cbteTipo;
    }

    public void setCbteTipo(int value) {
        this.cbteTipo = value;
    }

    public long getCbteNro() {
        return cbteNro;
    }

    public void setCbteNro(long value) {
        this.cbteNro = value;
    }

    public int getPtoVta() {
        return ptoVta;
    }

    public void setPtoVta(int value) {
        this.ptoVta = value;
    }
}
