/*
 * Supplies AFIP testing-environment endpoints to BaseSetupDao: readSetup removes "?wsdl" from the
 * homologation login WSDL to get the login URL, adds the service WSDL, and leaves the last Setup
 * argument null.
 */
package com.belnerel.express.facturaelectronica;

import ar.com.system.afip.wsaa.business.api.Service;
import ar.com.system.afip.wsaa.data.api.Setup;
import ar.com.system.afip.wsaa.data.impl.BaseSetupDao;

/**
 * Clase para conectarse a AFIP en entorno de prueba (desarrollo testing)
 */

public class MiHomoSetupDao extends BaseSetupDao {

	public MiHomoSetupDao(Service service) {
		super(service);
	}

	@Override
	public Setup readSetup(Service service) {
		String wsa = service.getHomoLoginWsdl();
		String url = wsa.replace( "?wsdl", "");
		String wsUrl = service.getHomoWsdl();
		return new Setup(wsa, url, wsUrl, null);
	}

}
