/*
 * Sign-up payload where the password is sent twice and birth_date and dni may be null.
 */
package com.lorvazo.unavidaparadisfrutar.model

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String,
    val password_confirmation: String,
    val birth_date: String?,
    val dni: String?
)
