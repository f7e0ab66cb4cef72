/*
 * Wraps a list of Reserva objects, each carrying its Caravana, under data.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class ListaReservasResponse(
    val data: List<Reserva>
)
