// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class Tributo {
    protected short id;
    protected String desc;
    protected double baseImp;
    protected double alic;
    protected double importe;

    public short getId() {
        return id;
    }

    public void setId(short value) {
        this.id = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public double getBaseImp() {
        return baseImp;
    }

    public void setBaseImp(double value) {
        this.baseImp = value;
    }

    public double getAlic() {
        return alic;
    }

    public void setAlic(double value) {
        this.alic = value;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double value) {
        this.importe = value;
    }
}
