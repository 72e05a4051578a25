package com.belnerel.express.recibos

/**
 * Action string for the USB permission intent used by this activity.
 */
private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_ACTIVITY"
