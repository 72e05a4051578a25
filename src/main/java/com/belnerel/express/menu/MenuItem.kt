/*
 * Holds one menu entry as three mutable integers; MenuListAdapter reports the id on a tap and
 * binds the other two as resource ids.
 */
package com.belnerel.express.menu

class MenuItem(private var id: Int, private var nombre: Int, private var imagen: Int) {
    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getNombre(): Int {
        return nombre
    }

    fun setNombre(nombre: Int) {
        this.nombre = nombre
    }

    fun getImagen(): Int {
        return imagen
    }

    fun setImagen(imagen: Int) {
        this.imagen = imagen
    }
}
