// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

public class FEDetResponse {
    protected int concepto;
    protected int docTipo;
    protected long docNro;
    protected long cbteDesde;
    protected long cbteHasta;
    protected String cbteFch;
    protected String resultado;
    protected ArrayOfObs observaciones;

    public int getConcepto() {
        return concepto;
    }

    public void setConcepto(int value) {
        this.concepto = value;
    }

    public int getDocTipo() {
        return docTipo;
    }

    public void setDocTipo(int value) {
        this.docTipo = value;
    }

    public long getDocNro() {
        return docNro;
    }

    public void setDocNro(long value) {
        this.docNro = value;
    }

    public long getCbteDesde() {
        return cbteDesde;
    }

    public void setCbteDesde(long value) {
        this.cbteDesde = value;
    }

    public long getCbteHasta() {
        return cbteHasta;
    }

    public void setCbteHasta(long value) {
        this.cbteHasta = value;
    }

    public String getCbteFch() {
        return cbteFch;
    }

    public void setCbteFch(String value) {
        this.cbteFch = value;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String value) {
        this.resultado = value;
    }

    public ArrayOfObs getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(ArrayOfObs value) {
        this.observaciones = value;
    }
}
