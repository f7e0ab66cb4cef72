/*
 * Declares the backend's HTTP endpoints, which Retrofit turns into suspend calls whose paths
 * resolve against the base URL set in ApiClient. Most methods return a Response wrapper, so a 4xx
 * or 5xx status comes back as a value the caller must check with isSuccessful. getCaravanas
 * returns the decoded body directly, so Retrofit throws an HttpException on a non-2xx status
 * instead. Endpoints that need a session take the token string and send it unchanged as the
 * Authorization header. Request bodies are serialized with Gson, except in updateProfile.
 */
package com.lorvazo.unavidaparadisfrutar.api

import com.lorvazo.unavidaparadisfrutar.model.BaseResponse
import com.lorvazo.unavidaparadisfrutar.model.CaravanasResponse
import com.lorvazo.unavidaparadisfrutar.model.ListaReservasResponse
import com.lorvazo.unavidaparadisfrutar.model.LoginRequest
import com.lorvazo.unavidaparadisfrutar.model.LoginResponse
import com.lorvazo.unavidaparadisfrutar.model.RegisterRequest
import com.lorvazo.unavidaparadisfrutar.model.RegisterResponse
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import com.lorvazo.unavidaparadisfrutar.model.SimpleResponse
import com.lorvazo.unavidaparadisfrutar.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    // AUTENTICACIÓN
    @POST("login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("register")
    suspend fun register(@Body request: RegisterRequest): Response<RegisterResponse>

    /**
     * The token is the only input, so the user returned is whoever that token belongs to.
     */
    @GET("user")
    suspend fun getUser(
        @Header("Authorization") token: String
    ): Response<User>

    /**
     * Sent as a form body rather than JSON, and Retrofit leaves out a form field whose value is
     * null, so a null birthday or dni is not sent at all.
     */
    @FormUrlEncoded
    @PUT("user")
    suspend fun updateProfile(
        @Header("Authorization") token: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("birth_date") birthday: String?,
        @Field("dni") dni: String?
    ): Response<SimpleResponse>


    // RESERVAS
    @GET("reservas")
    suspend fun getReservas(
        @Header("Authorization") token: String
    ): Response<ListaReservasResponse>

    /**
     * The ReservaRequest is sent as the JSON body, and the token goes in the Authorization header.
     */
    @POST("reservas")
    suspend fun crearReserva(
        @Body req: ReservaRequest,
        @Header("Authorization") token: String
    ): Response<BaseResponse>

    /**
     * The id picks the reservation in the URL path, so reservaId 7 becomes reservas/7 while the
     * new data travels as the JSON body.
     */
    @PUT("reservas/{id}")
    suspend fun editarReserva(
        @Path("id") reservaId: Int,
        @Body reservaRequest: ReservaRequest,
        @Header("Authorization") token: String
    ): Response<BaseResponse>

    @DELETE("reservas/{id}")
    suspend fun borrarReserva(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<BaseResponse>


    // CARAVANAS
    @GET("autocaravanas")
    suspend fun getCaravanas(): CaravanasResponse

    /**
     * Both dates go into the query string exactly as the caller formats them, since no conversion
     * is done here.
     */
    @GET("caravanas/disponibles")
    suspend fun caravanasLibres(
        @Query("fecha_inicio") inicio: String,
        @Query("fecha_fin") fin: String
    ): Response<CaravanasResponse>
}
