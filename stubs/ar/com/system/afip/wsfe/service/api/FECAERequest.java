// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAERequest {
    protected FECAECabRequest feCabReq;
    protected ArrayOfFECAEDetRequest feDetReq;

    public FECAECabRequest getFeCabReq() {
        return feCabReq;
    }

    public void setFeCabReq(FECAECabRequest value) {
        this.feCabReq = value;
    }

    public ArrayOfFECAEDetRequest getFeDetReq() {
        return feDetReq;
    }

    public void setFeDetReq(ArrayOfFECAEDetRequest value) {
        this.feDetReq = value;
    }
}
