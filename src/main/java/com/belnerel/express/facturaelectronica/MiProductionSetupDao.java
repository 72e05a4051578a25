/*
 * Supplies AFIP production endpoints to BaseSetupDao: readSetup removes "?wsdl" from the
 * production login WSDL to get the login URL, then builds a Setup with the service WSDL and "wsaa"
 * as the last argument.
 */
package com.belnerel.express.facturaelectronica;

import ar.com.system.afip.wsaa.business.api.Service;
import ar.com.system.afip.wsaa.data.api.Setup;
import ar.com.system.afip.wsaa.data.impl.BaseSetupDao;

/**
 * Clase para conectarse a AFIP en entorno de producción
 */
public class MiProductionSetupDao extends BaseSetupDao {

	public MiProductionSetupDao(Service service) {
		super(service);
	}

	@Override
	public Setup readSetup(Service service) {
		String wsa = service.getProductionLoginWsdl();
		String url = wsa.replace( "?wsdl", "");
		String wsUrl = service.getProductionWsdl();

		return new Setup(wsa, url, wsUrl, "wsaa");
	}

}
