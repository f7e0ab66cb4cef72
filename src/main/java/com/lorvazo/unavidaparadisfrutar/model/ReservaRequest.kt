/*
 * Carries a booking: vehicle id, two date strings, a pets flag and optional notes.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class ReservaRequest(
    val autocaravana_id: Int,
    val fecha_recogida: String,
    val fecha_entrega: String,
    val tiene_mascotas: Boolean,
    val observaciones: String?
)
