/*
 * Holds a success flag and an optional message, with no other payload.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class BaseResponse(
    val success: Boolean,
    val message: String?
)
