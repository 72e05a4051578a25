// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEAGetResponse {
    protected FECAEAGet resultGet;
    protected ArrayOfErr errors;

    public FECAEAGet getResultGet() {
        return resultGet;
    }

    public void setResultGet(FECAEAGet value) {
        this.resultGet = value;
    }

    public ArrayOfErr getErrors() {
        return errors;
    }

    public void setErrors(ArrayOfErr value) {
        this.errors = value;
    }
}
