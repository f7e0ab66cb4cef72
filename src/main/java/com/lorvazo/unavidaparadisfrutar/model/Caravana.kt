/*
 * Describes one vehicle; it is Serializable so that a Reserva embedding it can be serialized.
 */
package com.lorvazo.unavidaparadisfrutar.model

import java.io.Serializable

data class Caravana(
    val id: Int,
    val marca: String,
    val modelo: String,
    val precio_dia: String,
    val disponible: Int,
    val descripcion: String,
    val imagen_url: String
) : Serializable {
    /**
     * Joins marca and modelo with one space between them.
     */
    fun modeloCompleto(): String {
        return "$marca $modelo"
    }
}
