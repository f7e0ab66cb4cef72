/*
 * Holds a success flag plus an optional message, as returned by profile updates.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class SimpleResponse(
    val success: Boolean,
    val message: String?
)
