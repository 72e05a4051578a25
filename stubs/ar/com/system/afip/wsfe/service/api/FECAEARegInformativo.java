// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEARegInformativo {
    protected FEAuthRequest auth;
    protected FECAEARequest feCAEARegInfReq;

    public FEAuthRequest getAuth() {
        return auth;
    }

    public void setAuth(FEAuthRequest value) {
        this.auth = value;
    }

    public FECAEARequest getFeCAEARegInfReq() {
        return feCAEARegInfReq;
    }

    public void setFeCAEARegInfReq(FECAEARequest value) {
        this.feCAEARegInfReq = value;
    }
}
