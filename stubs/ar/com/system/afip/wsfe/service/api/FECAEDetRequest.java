// Stand-in for the AFIP client library's WSFE message type (ar.com.system.afip.wsfe.service.api), written from its callers.
package ar.com.system.afip.wsfe.service.api;

/**
 * This stub has no FchServDesde, FchServHasta, FchVtoPago, Opcionales or Compradores, unlike the
 * WSFE request detail, so service periods, payment due dates and optional data can't be sent
 * through it.
 */
public class FECAEDetRequest {
    protected int concepto;
    protected int docTipo;
    protected long docNro;
    protected long cbteDesde;
    protected long cbteHasta;
    protected String cbteFch;
    protected double impTotal;
    protected double impTotConc;
    protected double impNeto;
    protected double impOpEx;
    protected double impTrib;
    protected double impIVA;
    protected String monId;
    protected double monCotiz;
    protected ArrayOfAlicIva iva;
    protected ArrayOfTributo tributos;
    protected ArrayOfCbteAsoc cbtesAsoc;
    protected int condicionIVAReceptorId;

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

    public double getImpTotal() {
        return impTotal;
    }

    public void setImpTotal(double value) {
        this.impTotal = value;
    }

    public double getImpTotConc() {
        return impTotConc;
    }

    public void setImpTotConc(double value) {
        this.impTotConc = value;
    }

    public double getImpNeto() {
        return impNeto;
    }

    public void setImpNeto(double value) {
        this.impNeto = value;
    }

    public double getImpOpEx() {
        return impOpEx;
    }

    public void setImpOpEx(double value) {
        this.impOpEx = value;
    }

    public double getImpTrib() {
        return impTrib;
    }

    public void setImpTrib(double value) {
        this.impTrib = value;
    }

    public double getImpIVA() {
        return impIVA;
    }

    public void setImpIVA(double value) {
        this.impIVA = value;
    }

    public String getMonId() {
        return monId;
    }

    public void setMonId(String value) {
        this.monId = value;
    }

    public double getMonCotiz() {
        return monCotiz;
    }

    public void setMonCotiz(double value) {
        this.monCotiz = value;
    }

    public ArrayOfAlicIva getIva() {
        return iva;
    }

    public void setIva(ArrayOfAlicIva value) {
        this.iva = value;
    }

    public ArrayOfTributo getTributos() {
        return tributos;
    }

    public void setTributos(ArrayOfTributo value) {
        this.tributos = value;
    }

    public ArrayOfCbteAsoc getCbtesAsoc() {
        return cbtesAsoc;
    }

    public void setCbtesAsoc(ArrayOfCbteAsoc value) {
        this.cbtesAsoc = value;
    }

    public int getCondicionIVAReceptorId() {
        return condicionIVAReceptorId;
    }

    public void setCondicionIVAReceptorId(int value) {
        this.condicionIVAReceptorId = value;
    }
}
