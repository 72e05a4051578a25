// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

/**
 * No Events here, unlike the WSFE response, which also carries AFIP's events.
 */
public class FECAEResponse {
    protected FECAECabResponse feCabResp;
    protected ArrayOfFECAEDetResponse feDetResp;
    protected ArrayOfErr errors;

    public FECAECabResponse getFeCabResp() {
        return feCabResp;
    }

    public void setFeCabResp(FECAECabResponse value) {
        this.feCabResp = value;
    }

    public ArrayOfFECAEDetResponse getFeDetResp() {
        return feDetResp;
    }

    public void setFeDetResp(ArrayOfFECAEDetResponse value) {
        this.feDetResp = value;
    }

    public ArrayOfErr getErrors() {
        return errors;
    }

    public void setErrors(ArrayOfErr value) {
        this.errors = value;
    }
}
