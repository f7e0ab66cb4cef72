/*
 * Wraps the booking endpoints: each call reads the token from SessionManager at call time,
 * prefixes it with Bearer, and hands back the Retrofit Response for the caller to check.
 */
package com.lorvazo.unavidaparadisfrutar.repository

import com.lorvazo.unavidaparadisfrutar.api.ApiService
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import com.lorvazo.unavidaparadisfrutar.model.BaseResponse
import com.lorvazo.unavidaparadisfrutar.model.ListaReservasResponse
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import retrofit2.Response

class ReservaRepository(
    private val api: ApiService,
    private val session: SessionManager
) {
    suspend fun crearReserva(req: ReservaRequest): Response<BaseResponse> {
        // Because the token is read on every call, a login or logout between calls takes effect;
        // with no stored token the header is just "Bearer " and the call still goes out.
        val bearer = "Bearer ${session.getToken() ?: ""}"
        return api.crearReserva(req, bearer)
    }

    suspend fun editarReserva(reservaId: Int, req: ReservaRequest): Response<BaseResponse> {
        val bearer = "Bearer ${session.getToken() ?: ""}"
        return api.editarReserva(reservaId, req, bearer)
    }

    /**
     * Callers must test isSuccessful and the body themselves.
     */
    suspend fun getReservas(): Response<ListaReservasResponse> {
        val bearer = "Bearer ${session.getToken() ?: ""}"
        return api.getReservas(bearer)
    }

    suspend fun borrarReserva(id: Int): Response<BaseResponse> {
        val bearer = "Bearer ${session.getToken() ?: ""}"
        return api.borrarReserva(id, bearer)
    }
}
