/*
 * Same shape as LoginResponse: success, an optional message, and a nullable token and User.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class RegisterResponse(
    val success: Boolean,
    val message: String?,
    val token: String?,
    val user: User?
)
