package com.belnerel.express.registradora

/**
 * One entry of the side menu: its icon, its text, and the entries of its submenu.
 */
data class MenuItemReg(
    val icon: Int,
    val text: String,
    val subItems: List<MenuItemReg> = emptyList()
)
