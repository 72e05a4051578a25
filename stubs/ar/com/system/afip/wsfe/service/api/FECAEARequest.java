// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEARequest {
    protected FECAEACabRequest feCabReq;
    protected ArrayOfFECAEADetRequest feDetReq;

    public FECAEACabRequest getFeCabReq() {
        return feCabReq;
    }

    public void setFeCabReq(FECAEACabRequest value) {
        this.feCabReq = value;
    }

    public ArrayOfFECAEADetRequest getFeDetReq() {
        return feDetReq;
    }

    public void setFeDetReq(ArrayOfFECAEADetRequest value) {
        this.feDetReq = value;
    }
}
