// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FEAuthRequest {
    protected String token;
    protected String sign;
    protected long cuit;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String value) {
        this.sign = value;
    }

    public long getCuit() {
        return cuit;
    }

    public void setCuit(long value) {
        this.cuit = value;
    }
}
