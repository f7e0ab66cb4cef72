/*
 * Represents one booking, with dates as strings, a pets flag as an Int, and the embedded Caravana.
 */
package com.lorvazo.unavidaparadisfrutar.model

import java.io.Serializable

data class Reserva(
    val id: Int,
    val user_id: Int,
    val autocaravana_id: Int,
    val fecha_recogida: String,
    val fecha_entrega: String,
    val tiene_mascotas: Int,
    val observaciones: String?,
    val autocaravana: Caravana
) : Serializable
