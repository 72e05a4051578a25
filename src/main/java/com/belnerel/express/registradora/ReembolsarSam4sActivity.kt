package com.belnerel.express.registradora

/**
 * Intent action for this screen's USB permission requests.
 */
private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY"
