// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FECAEADetRequest extends FECAEDetRequest {
    protected String cAEA;
    protected String cbteFchHsGen;

    public String getCAEA() {
        return cAEA;
    }

    public void setCAEA(String value) {
        this.cAEA = value;
    }

    public String getCbteFchHsGen() {
        return cbteFchHsGen;
    }

    public void setCbteFchHsGen(String value) {
        this.cbteFchHsGen = value;
    }
}
