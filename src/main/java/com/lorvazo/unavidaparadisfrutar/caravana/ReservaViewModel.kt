/*
 * Runs reservation create, edit, list and delete requests through the repository in viewModelScope
 * coroutines. Create and edit share reservaCreada: they publish a success or failure pair, then
 * post null to clear it, so it acts as a one-shot result. Loading fills reservas, falling back to
 * an empty list. Delete reports through a caller callback instead. Error text for create and edit
 * comes from extractMensaje, falling back to the body's message.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorvazo.unavidaparadisfrutar.model.Reserva
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import com.lorvazo.unavidaparadisfrutar.repository.ReservaRepository

import kotlinx.coroutines.launch

class ReservaViewModel(private val repo: ReservaRepository) : ViewModel() {

    val reservas = MutableLiveData<List<Reserva>>()
    /**
     * Null means no pending result, so observers should ignore null values.
     */
    val reservaCreada = MutableLiveData<Pair<Boolean, String?>?>()  // true/false + mensaje (si hay error)

    /** Crea una nueva reserva */
    fun crearReserva(req: ReservaRequest) {
        viewModelScope.launch {
            try {
                val res = repo.crearReserva(req)

                // Success needs both an HTTP 2xx status and a body whose success flag is true; a
                // null body counts as failure.
                if (res.isSuccessful && res.body()?.success == true) {
                    reservaCreada.value = true to null
                } else {
                    // The error body can be read only once through string(). The message may end
                    // up null if neither source has one.
                    val msg =
                        // 1) mensaje extraído del cuerpo de error
                        res.errorBody()?.string()?.let { extractMensaje(it) }
                        // 2) si no, el message del cuerpo deserializado
                            ?: res.body()?.message
                    reservaCreada.value = false to msg
                }
            } catch (e: Exception) {
                reservaCreada.value = false to e.localizedMessage
            } finally {
                // postValue queues the reset after the value that was set directly, so active
                // observers see the result first and then null.
                reservaCreada.postValue(null)
            }
        }
    }


    /** Carga todas las reservas */
    fun cargarReservas() {
        viewModelScope.launch {
            try {
                val res = repo.getReservas()
                // A null body or null data field, as on non-2xx responses, yields an empty list
                // rather than leaving the old value.
                reservas.value = res.body()?.data ?: emptyList()
            } catch (_: Exception) {
                reservas.value = emptyList()
            }
        }
    }

    /** Borra una reserva */
    fun borrarReserva(id: Int, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            try {
                val res = repo.borrarReserva(id)
                if (res.isSuccessful && res.body()?.success == true) {
                    // The callback runs on the coroutine's main dispatcher, with fallback texts
                    // when the body has no message.
                    callback(true, res.body()?.message ?: "Reserva eliminada")
                } else {
                    callback(false, res.body()?.message ?: "Error al eliminar")
                }
            } catch (e: Exception) {
                callback(false, "Error: ${e.localizedMessage}")
            }
        }
    }

    /** Edita una reserva existente */
    fun editarReserva(reservaId: Int, req: ReservaRequest) {
        // Edit results reuse reservaCreada, so observers cannot tell an edit from a creation.
        viewModelScope.launch {
            try {
                val res = repo.editarReserva(reservaId, req)
                if (res.isSuccessful && res.body()?.success == true) {
                    reservaCreada.value = true to null
                } else {
                    // Igual que en crearReserva(): mensaje del cuerpo de error o del cuerpo
                    val msg =
                        res.errorBody()?.string()?.let { extractMensaje(it) }
                            ?: res.body()?.message
                    reservaCreada.value = false to msg
                }
            } catch (e: Exception) {
                reservaCreada.value = false to e.localizedMessage
            } finally {
                reservaCreada.postValue(null)
            }
        }
    }


    /** Extrae un mensaje legible de una respuesta de error en JSON */
    private fun extractMensaje(json: String): String? {
        return try {
            val o = org.json.JSONObject(json)
            // A string "message" is checked first, then an object "message" as raw JSON text, then
            // "errors". For "errors", the first entry of each field's array is used, so
            // {"errors":{"a":["x"],"b":["y"]}} gives "x\ny". Any parse failure returns null.
            when {
                o.opt("message") is String -> o.getString("message")
                o.opt("message") is org.json.JSONObject -> o.getJSONObject("message").toString()
                o.has("errors") -> {
                    val errs = o.getJSONObject("errors")
                    errs.keys().asSequence()
                        .map { k -> errs.getJSONArray(k).getString(0) }
                        .joinToString("\n")
                }
                else -> null
            }
        } catch (_: Exception) { null }
    }
}
