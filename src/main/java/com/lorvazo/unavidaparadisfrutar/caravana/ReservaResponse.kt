/*
 * Holds the success flag plus an optional Reserva and message.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import com.lorvazo.unavidaparadisfrutar.model.Reserva

data class ReservaResponse(
    val success: Boolean,
    val reserva: Reserva?,
    val message: String?
)
