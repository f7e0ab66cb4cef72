/*
 * Holds a user's profile; Gson reads the JSON keys birth_date and is_admin into birthday and
 * isAdmin.
 */
package com.lorvazo.unavidaparadisfrutar.model

import com.google.gson.annotations.SerializedName

data class User(
    val id: Int,
    val name: String,
    val email: String,
    @SerializedName("birth_date")
    val birthday: String?,
    val dni: String?,
    @SerializedName("is_admin")
    val isAdmin: Boolean
)
