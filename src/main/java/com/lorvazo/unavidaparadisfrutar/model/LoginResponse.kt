/*
 * Carries a success flag, an optional message, and a nullable token and User from a login.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class LoginResponse(
    val success: Boolean,
    val message: String?,
    val token: String?,
    val user: User?
)
