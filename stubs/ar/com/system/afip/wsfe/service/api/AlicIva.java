// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class AlicIva {
    protected int id;
    protected double baseImp;
    protected double importe;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public double getBaseImp() {
        return baseImp;
    }

    public void setBaseImp(double value) {
        this.baseImp = value;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double value) {
        this.importe = value;
    }
}
