// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class DummyResponse {
    protected String appServer;
    protected String dbServer;
    protected String authServer;

    public String getAppServer() {
        return appServer;
    }

    public void setAppServer(String value) {
        this.appServer = value;
    }

    public String getDbServer() {
        return dbServer;
    }

    public void setDbServer(String value) {
        this.dbServer = value;
    }

    public String getAuthServer() {
        return authServer;
    }

    public void setAuthServer(String value) {
        this.authServer = value;
    }
}
