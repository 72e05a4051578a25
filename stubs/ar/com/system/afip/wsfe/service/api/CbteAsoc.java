// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class CbteAsoc {
    protected int tipo;
    protected int ptoVta;
    protected long nro;

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int value) {
        this.tipo = value;
    }

    public int getPtoVta() {
        return ptoVta;
    }

    public void setPtoVta(int value) {
        this.ptoVta = value;
    }

    public long getNro() {
        return nro;
    }

    public void setNro(long value) {
        this.nro = value;
    }
}
