package com.belnerel.express.ventastablet

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {
    private var mIPosPrinterService: IPosPrinterService? = null
    private var callback: IPosPrinterCallback? = null

    lateinit var localPOS: LocalPOS
    lateinit var ventaViewModel: VentaViewModel

    /**
     * ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Impresiones de tickets de plataforma:
     */

    /**
     * Este metodo de invoca cuando se requiere imprimir un movimiento de caja ( categoria de gasto )
     * con la impresora configurada en las preferencias.
     * @param monto Monto del movimiento
     * @param observacion Observación del movimiento
     * @param tipo Tipo del movimiento
     */
    fun imprimirMovimientoDeCaja(
       monto: Double,
       observacion: String,
       tipo: String
    ) {

        localPOS.movimientoDeCajaMonto = monto;
        localPOS.movimientoDeCajaObservacion = observacion;
        localPOS.movimientoDeCajaTipo = tipo;
        val context = this;

        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val id: String? = sharedPreferences.getString("printer", "")

        // When no printer matches the stored id, every setting keeps its default, sTipo stays
        // empty and no branch below prints, though the movement is still stored on localPOS.
        val impresora = localPOS.impresoras.find { it.id == id }

        var sTipo = ""
        var sConexion = ""
        var sPapel = ""
        var sBluetooth = ""
        var sUSB = ""
        var sWIFI = ""
        var lineFeed = "\n"
        var imageQR = false
        var printLogo = false
        if (impresora != null) {
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            sUSB = impresora.sUSB
            sWIFI = impresora.sWIFI
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            imageQR = impresora.bUseImageQR
            printLogo = impresora.bPrintLogo
        }

        //impresora interna.
        if (sTipo == "interna") {
            // Only the internal printer prints on the IO dispatcher; the other printer types print
            // on the calling thread.
            this.lifecycleScope.launch(Dispatchers.IO) {
                // The internal printer uses 48 characters per line on 80mm paper, where the other
                // types use 42; any other paper value gets 32.
                val size = if (sPapel == "80mm") 48 else 32

                var m = Impresoras()
                m.context = context
                m.sImpresora = sTipo;
                m.sAnchoImpresion = sPapel;
                m.sConexionImpresora = sConexion;
                m.lineFeed = lineFeed;
                m.imageQR = imageQR;
                m.numeroCaracteres = size;
                m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
                m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
                // With no printer found, trailing blank spacing is off, but the count still
                // defaults to 40.
                m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
                m.printLogo = printLogo;
                m.imprimirMovimientoDeCaja(monto, observacion, tipo)
            }
        }

        //impresora iposprinter
        if (sTipo == "iposprinter") {
            val size = if (sPapel == "80mm") 42 else 32

            var m: Impresoras = Impresoras();
            m.context = this;
            m.sAnchoImpresion = sPapel;
            m.sImpresora = sTipo;
            m.sConexionImpresora = sConexion;
            m.lineFeed = lineFeed;
            m.numeroCaracteres = size;
            m.imageQR = imageQR;
            m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
            m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
            m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
            m.printLogo = printLogo;
            // Both fields start null and are passed on as they are at the time of the call.
            m.mIPosPrinterService = mIPosPrinterService;
            m.callback = callback;

            m.imprimirMovimientoDeCaja(monto, observacion, tipo)
        }

        //impresora tipo driver
        if (sTipo == "posprinterdriver") {
            var sb0 = StringBuilder()
            val size = if (sPapel == "80mm") 42 else 32

            var m: Impresoras = Impresoras();
            m.context = this;
            m.sAnchoImpresion = sPapel;
            m.sImpresora = sTipo;
            m.sConexionImpresora = sConexion;
            m.lineFeed = lineFeed;
            m.numeroCaracteres = size;
            m.imageQR = imageQR;
            m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
            m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
            m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
            m.printLogo = printLogo;
            m.dataToPrint = sb0;
            m.imprimirMovimientoDeCaja(monto, observacion, tipo)

            // sb0 is handed to the printer object as dataToPrint and filled by
            // imprimirMovimientoDeCaja, so it must be sent only after that call.
            ventaViewModel.sendDataToDefaultPrinter(sb0.toString(),context);
        }

        //impresora tipo generica 1
        if (sTipo == "generica1") {
            val size = if (sPapel == "80mm") 42 else 32

            if (sConexion == "usb") {
                // USB generic printers first need a USB permission, so printing goes through
                // imprimirGenerica1 with the movement action instead of printing here.
                imprimirGenerica1("com.belnerel.express.USB_PERMISSION_MOVIMIENTO")
            } else {
                var m: Impresoras = Impresoras();
                m.context = context;
                // Non-USB generic printers do not print directly: the ticket is saved as a JSON
                // job for the spooler.
                m.connected = false;
                m.sAnchoImpresion = sPapel;
                m.sImpresora = sTipo;
                m.sConexionImpresora = sConexion;
                m.lineFeed = lineFeed;
                m.numeroCaracteres = size;
                m.imageQR = imageQR;
                m.abrirCajonDeDinero = impresora?.bAbrirCajonDeDinero ?: false;
                m.espaciosEnBlancoAlFinal = impresora?.bEspaciosEnBlancoAlFinal ?: false;
                m.cantidadEspaciosEnBlancoAlFinal = impresora?.cantidadEspaciosEnBlancoAlFinal ?: 40;
                m.printLogo = printLogo;
                m.imprimirMovimientoDeCaja(monto, observacion, tipo);
                // The job name carries the current time, e.g. "impresion_" followed by
                // Globales.nowString().
                var name = Globales.nowString();
                var jobName: String = "impresion_" + name;

                var type =
                    context.getString(R.string.movimiento_de_caja);
                var nombreImpresora: String = impresora?.sNombre ?: ""
                var sProperties = "PV: " + localPOS.idPV
                m.saveJSONToFile(
                    jobName,
                    type,
                    nombreImpresora,
                    sProperties
                );
                // The job file is written before the spooler service is checked and started.
                Globales.checkAndStartSpoolerService(context);
            }
        }

    }

    /**
     * Para impresoras genéricas 1 conectadas por USB: pide permiso a la primera impresora USB encontrada.
     * Si no se encuentra ninguna, invoca directamente la impresión que corresponde a la acción.
     */
    private fun imprimirGenerica1(action: String) {
        val context = this;

        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val id: String? = sharedPreferences.getString("printer", "")

        // This method reads the printer from preferences again; if the stored printer is not a USB
        // one, it does nothing.
        val impresora = localPOS.impresoras.find { it.id == id }

        var sTipo = ""
        var sConexion = ""
        var sPapel = ""
        var sBluetooth = ""
        var sUSB = ""
        var sWIFI = ""
        var lineFeed = "\n"
        var imageQR = false
        var printLogo = false
        var clave: String = ""
        var abrirCajon: Boolean = false
        if (impresora != null) {
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            sUSB = impresora.sUSB
            sWIFI = impresora.sWIFI
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            imageQR = impresora.bUseImageQR
            printLogo = impresora.bPrintLogo
            clave = impresora.sClave
            abrirCajon = impresora.bAbrirCajonDeDinero
        }

        //impresora USB
        if (sConexion == "usb") {
            //Pedir permiso USB
            val usbManager: UsbManager =
                applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
            // Devices are checked in the map's iteration order, which is not guaranteed, so
            // "first" is whichever printer the map yields first.
            val deviceList: HashMap<String, UsbDevice> = usbManager.getDeviceList()

            val device = deviceList.values.iterator()
            var deviceToPrint: UsbDevice? = null
            // The action string is both the broadcast this permission request sends and the key
            // that picks which receipt is printed below.
            val mPermissionIntent = PendingIntent.getBroadcast(context, 0, Intent(action), 0)
            while (device.hasNext()) {
                val d: UsbDevice = device.next()
                if(Globales.findPrinterInterface(d) !== null) {

                    deviceToPrint = d
                    usbManager.requestPermission(deviceToPrint,
                        mPermissionIntent)
                    // Returns right after asking permission for the first device with a printer
                    // interface, so the print calls below run only when no such device is
                    // attached.
                    return

                }
            }

            // Each action maps to exactly one print routine; an action matching none of these four
            // prints nothing.
            if("com.belnerel.express.USB_PERMISSION_VENTA" == action) {
                printReceiptGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_MOVIMIENTO" == action) {
                printMovimientoGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_CIERRE" == action) {
                printCierreGenerica1()
            }

            if("com.belnerel.express.USB_PERMISSION_CIERRE_MESA" == action) {
                printCierreMesaGenerica1()
            }

        }
    }

}
