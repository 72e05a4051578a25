// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAECabRequest {
    protected int cantReg;
    protected int ptoVta;
    protected int cbteTipo;

    public int getCantReg() {
        return cantReg;
    }

    public void setCantReg(int value) {
        this.cantReg = value;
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
