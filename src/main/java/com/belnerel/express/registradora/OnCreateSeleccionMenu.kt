/*
 * A singleton menu-selection callback whose invoke ignores the item and does nothing.
 */
package com.belnerel.express.registradora

internal object OnCreateSeleccionMenu : Function1<MenuItemReg, Unit> {
    override fun invoke(selectedMenuItem: MenuItemReg) {
    }
}
