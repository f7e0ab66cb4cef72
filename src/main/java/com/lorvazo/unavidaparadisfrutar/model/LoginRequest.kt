/*
 * Carries the email and password for a single login attempt.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class LoginRequest(
    val email: String,
    val password: String
)
