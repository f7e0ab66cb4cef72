package com.lorvazo.unavidaparadisfrutar.repository

import com.lorvazo.unavidaparadisfrutar.api.ApiService
import com.lorvazo.unavidaparadisfrutar.model.LoginRequest
import com.lorvazo.unavidaparadisfrutar.model.LoginResponse
import com.lorvazo.unavidaparadisfrutar.model.RegisterRequest
import com.lorvazo.unavidaparadisfrutar.model.RegisterResponse
import com.lorvazo.unavidaparadisfrutar.model.SimpleResponse
import com.lorvazo.unavidaparadisfrutar.model.User
import retrofit2.Response

/**
 * Thin pass-through to ApiService; returning the raw Response leaves status and error-body
 * handling to callers.
 */
class AuthRepository(
    private val api: ApiService
) {
    suspend fun login(request: LoginRequest): Response<LoginResponse> = api.login(request)
    suspend fun register(request: RegisterRequest): Response<RegisterResponse> = api.register(request)
    /**
     * token is sent as "Bearer <token>", like ReservaRepository does.
     */
    suspend fun getUser(token: String): Response<User> = api.getUser("Bearer $token")
    /**
     * birthday and dni may be null, as in User; a null one is left out of the form.
     */
    suspend fun updateProfile(
        token: String,
        name: String,
        email: String,
        birthday: String?,
        dni: String?
    ): Response<SimpleResponse> = api.updateProfile("Bearer $token", name, email, birthday, dni)

}
