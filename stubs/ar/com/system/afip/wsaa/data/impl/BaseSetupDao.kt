// Stand-in for the AFIP client library's BaseSetupDao (ar.com.system.afip.wsaa.data.impl), written from its callers.
package ar.com.system.afip.wsaa.data.impl

import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.data.api.SetupDao

abstract class BaseSetupDao(override val service: Service) : SetupDao
