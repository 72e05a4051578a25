// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfFECAEADetRequest {
    protected final List<FECAEADetRequest> fECAEADetRequest = new ArrayList<>();

    public List<FECAEADetRequest> getFECAEADetRequest() {
        return fECAEADetRequest;
    }
}
