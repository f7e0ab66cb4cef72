/*
 * Holds the list of bookings carried in a response's data field.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import com.lorvazo.unavidaparadisfrutar.model.Reserva

data class ReservasResponse(
    val data: List<Reserva>
)
