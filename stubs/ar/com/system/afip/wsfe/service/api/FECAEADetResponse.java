// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEADetResponse extends FEDetResponse {
    protected String cAEA;

    public String getCAEA() {
        return cAEA;
    }

    public void setCAEA(String value) {
        this.cAEA = value;
    }
}
