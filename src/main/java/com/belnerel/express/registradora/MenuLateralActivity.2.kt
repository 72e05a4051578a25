package com.belnerel.express.registradora

import android.alx.PtUtil
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R

class MenuLateralActivity : AppCompatActivity() {

    // Componentes de la interfaz
    private lateinit var ivVolver: ImageView // Icono de volver
    private lateinit var recyclerMenuLateral: RecyclerView // Lista principal del menú
    lateinit var recyclerSubmenus: RecyclerView // Lista de submenús
    private lateinit var menuItems: List<MenuItemReg> // Datos del menú
    private lateinit var iconoImpresora: ImageView // Icono de impresora
    private lateinit var menuLateralAdapter: MenuLateralAdapter // Adaptador del menú lateral
    private lateinit var subMenuAdapter: SubMenuAdapter // Adaptador de submenús
    private lateinit var tvHora: TextView // TextView para la hora

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Immersive sticky mode hides the status and navigation bars. A swipe brings them back
        // only for a moment, and then they hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_menu_lateral)
        inicializarSincro()

        // PtUtil is initialised only on SAM4S devices, and after the layout is set.
        if (Globales.esSAM4S()) {
            PtUtil.init()
        }
        // Inicializar vistas
        iconoImpresora = findViewById(R.id.iconoImpresora) // Iniciar icono impresora
        tvHora = findViewById(R.id.tvHora) // Iniciar TextView hora
        iniciarActualizacionHora()

        // Datos para el menú lateral
        val baseMenuItems = mutableListOf(
            MenuItemReg(R.drawable.ic_baseline_wifi_24, "WiFi"),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.settings_printer)),
            MenuItemReg(R.drawable.ic_keyboard_white_24dp,getString(R.string.ajustar_tamanio_texto)),
            MenuItemReg(R.drawable.ic_qr_black_48,getString(R.string.configuracion_mp_point_plus)),
            MenuItemReg(R.drawable.ic_baseline_refresh_24,getString(R.string.settings_auto_start_title)),
            MenuItemReg(R.drawable.ic_123_24,getString(R.string.resetear_pin_administrador)),
            MenuItemReg(R.drawable.ic_volume_up,getString(R.string.sonidos_teclas)),
            MenuItemReg(R.drawable.ic_sync_24_black, "Forzar Sincronización"),
            MenuItemReg(R.drawable.ic_baseline_grid_on_24_black,getString(R.string.emitir_tipo_m)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.hacer_factura_a_a_los_monotributistas)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_1)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_2)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_3)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.intensidad_impresion))
        )

        if (Globales.esSAM4S()) {
            // The SAM4S keyboard entry goes just before the first footer entry. The lookup
            // compares localized text, so it depends on the string resource rather than on
            // position.
            val indexPie1 = baseMenuItems.indexOfFirst { it.text == getString(R.string.pie_1) }
            val insertIndex =
                if (indexPie1 != -1) {
                    indexPie1
                } else {
                    // Fallback when pie_1 is not found: the entry goes ahead of the last three.
                    // With the 14 base entries that is index 11.
                    baseMenuItems.size - 3
                }
            baseMenuItems.add(
                insertIndex,
                MenuItemReg(R.drawable.ic_baseline_keyboard_24,getString(R.string.configuracion_teclado_virtual_sam4s))
            )
        }

        // Each top-level entry carries its own submenu list. The Settings list also gets the SAM4S
        // entry inserted above when running on that device.
        menuItems = listOf(
            MenuItemReg(
                R.drawable.ic_baseline_settings_24,
                getString(R.string.settings),
                baseMenuItems
            ),
            MenuItemReg(
                R.drawable.ic_account_box_24,
                getString(R.string.cajeros),
                listOf(
                    MenuItemReg(R.drawable.ic_swap_horiz_24, getString(R.string.cambiar_cajero)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_cajero)),
                    MenuItemReg(R.drawable.ic_settings_alt_24, getString(R.string.configurar_cajeros))
                )
            ),
            MenuItemReg(
                R.drawable.ic_person_black_24dp,
                getString(R.string.title_activity_clientes),
                listOf(
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.new_customer_title)),
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.asignar_cliente)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_cliente))
                )
            ),
            MenuItemReg(
                R.drawable.ic_assignment_turned_in_black_24dp,
                getString(R.string.title_activity_departments),
                listOf(
                    MenuItemReg(R.drawable.ic_assignment_turned_in_black_24dp, getString(R.string.nuevo_rubro)),
                    MenuItemReg(R.drawable.ic_assignment_turned_in_black_24dp, getString(R.string.asignar_rubro)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_departamento))
                )
            ),
           MenuItemReg(
                R.drawable.ic_baseline_receipt_long_24,
                getString(R.string.title_activity_ventas_tablet),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_receipt_long_24, "Comprobantes"),
                    MenuItemReg(
                        R.drawable.ic_baseline_assignment_late_24,
                        getString(R.string.title_activity_informarpendientes)
                    )
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_all_inbox_24,
                getString(R.string.caja),
                listOf(
                    MenuItemReg(
                        R.drawable.ic_baseline_add_box_24,
                        getString(R.string.title_activity_nuevo_movimiento_de_caja)
                    ),
                    MenuItemReg(
                        R.drawable.ic_baseline_all_inbox_24,
                        getString(R.string.title_activity_cierre_de_caja)
                    ),
                    MenuItemReg(R.drawable.ic_outline_resume_24, getString(R.string.report)),
                    MenuItemReg(R.drawable.ic_baseline_save_24, "IVAVentas")
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_info_24,
                getString(R.string.acerca_de),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_info_24, getString(R.string.acerca_de)),
                    MenuItemReg(
                        R.drawable.ic_memory_24_black,
                        getString(R.string.informacion_del_sistema)
                    )
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_exit_to_app_24,
                getString(R.string.salir),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_exit_to_app_24, "Salir Cajero"),
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.cerrar_sesion)),
                    MenuItemReg(R.drawable.ic_baseline_exit_to_app_24, getString(R.string.salir))
                )
            )
        )

        // Inicializar vistas
        ivVolver = findViewById(R.id.ivVolver)
        recyclerMenuLateral = findViewById(R.id.recycler_menu_lateral)
        recyclerSubmenus = findViewById(R.id.recycler_submenus)

        // Configurar RecyclerViews
        recyclerMenuLateral.layoutManager = LinearLayoutManager(this)
        recyclerSubmenus.layoutManager = LinearLayoutManager(this)

        // Adaptador para el menú lateral
        menuLateralAdapter = MenuLateralAdapter(menuItems) { selectedMenuItem ->
            showSubMenu(selectedMenuItem.subItems) // Mostrar submenús del ítem seleccionado
            // The focus index is recorded after the submenu is shown. indexOf returns -1 when the
            // item is not in menuItems.
            currentMenuFocus = menuItems.indexOf(selectedMenuItem)
        }
        recyclerMenuLateral.adapter = menuLateralAdapter

        // Adaptador inicial para los submenús
        subMenuAdapter = SubMenuAdapter(mutableListOf()) { }
        recyclerSubmenus.adapter = subMenuAdapter

        // Mostrar submenús del primer ítem al iniciar
        if (menuItems.isNotEmpty()) {
            // The first category's submenu is shown at start so the right-hand list is not blank.
            // The guard only matters if menuItems could be empty.
            showSubMenu(menuItems[0].subItems)
        }

        // Configurar el botón de volver
        ivVolver.setOnClickListener {
            onBackPressed() // Cerrar la actividad y regresar
        }

        initializeNavigationState()

        actualizarTecladoFisicoDesdePreferencias()

        // Inicializar handlers para SAM4S
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < 49) {
                        val msgArg1 = String.format("%02d", msg.arg1)
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(1, msg.arg1, 0),
                            50
                        )
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < 49) {
                        // Key codes are zero-padded to two digits before dispatch, so 7 becomes
                        // "07" and 23 stays "23".
                        handleKeyPress(String.format("%02d", msg.arg1))
                    }
                }
            }
        }
    }

    // Handlers para SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Both handlers are assigned at the end of onCreate, so no key message can be handled before
     * then.
     */
    private lateinit var handlerKeyOff: Handler


}
