// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEDetResponse extends FEDetResponse {
    protected String cAE;
    protected String cAEFchVto;

    public String getCAE() {
        return cAE;
    }

    public void setCAE(String value) {
        this.cAE = value;
    }

    public String getCAEFchVto() {
        return cAEFchVto;
    }

    public void setCAEFchVto(String value) {
        this.cAEFchVto = value;
    }
}
