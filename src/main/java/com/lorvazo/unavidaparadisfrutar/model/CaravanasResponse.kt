/*
 * Wraps a list of Caravana objects under a single data field.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class CaravanasResponse(
    val data: List<Caravana>
)
