package com.belnerel.express.recibos

/**
 * Intent action identifying USB permission results for this fragment.
 */
private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT"
