/*
 * Keeps the app's session state and exposes the result of each account action as LiveData for the
 * UI to observe. Each action starts a coroutine in viewModelScope, calls AuthRepository, and
 * writes the result or a readable error message into its LiveData. The token is read from
 * SessionManager on every call rather than cached. A successful login stores the token before
 * calling loadUser, and a successful profile update calls loadUser again. logout clears the
 * session at once, without a coroutine.
 */
package com.lorvazo.unavidaparadisfrutar.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvazo.unavidaparadisfrutar.model.LoginRequest
import com.lorvazo.unavidaparadisfrutar.model.RegisterRequest
import com.lorvazo.unavidaparadisfrutar.model.User
import com.lorvazo.unavidaparadisfrutar.repository.AuthRepository
import kotlinx.coroutines.launch

class AuthViewModel(
    private val session: SessionManager,
    private val repo: AuthRepository
) : ViewModel() {

    // Estados
    val isLoggedIn = MutableLiveData(session.getToken() != null)
    val loginError = MutableLiveData<String>()
    /**
     * The first value is the success flag, and the second is the text to show in either case.
     */
    val registerResult = MutableLiveData<Pair<Boolean, String>>()

    // Usuario cacheado
    val user = MutableLiveData<User?>()

    // Resultado de la actualización del perfil
    val updateProfileResult = MutableLiveData<Pair<Boolean, String>>()


    // LOGIN
    fun login(email: String, password: String) {
        viewModelScope.launch {
            try {
                val response = repo.login(LoginRequest(email, password))

                // Success needs both a 2xx status and success == true in the body, so a 200 reply
                // with success false goes to the else branch and shows the server's message.
                if (response.isSuccessful && response.body()?.success == true) {
                    val loginBody = response.body()

                    // A missing token is stored as an empty string, which loadUser treats the same
                    // as having no session.
                    session.saveToken(loginBody?.token ?: "")
                    isLoggedIn.value = true

                    // Cargar usuario simple
                    loadUser()

                } else {
                    loginError.value =
                        response.body()?.message ?: "Email o contraseña incorrectos"
                }

            } catch (e: Exception) {
                loginError.value = "Error de red: ${e.localizedMessage ?: "Inténtalo más tarde"}"
            }
        }
    }


    // REGISTER
    fun register(
        name: String,
        email: String,
        password: String,
        password2: String,
        birth: String?,
        dni: String?
    ) {
        viewModelScope.launch {
            try {
                val response = repo.register(
                    RegisterRequest(
                        name = name,
                        email = email,
                        password = password,
                        password_confirmation = password2,
                        birth_date = birth,
                        dni = dni
                    )
                )

                if (response.isSuccessful && response.body()?.success == true) {
                    registerResult.value = true to
                            "Te hemos enviado un mensaje para verificar tu cuenta. Revisa tu correo."

                } else {
                    // The message is taken from the parsed body message first, then from the raw
                    // error body text, then from a fixed fallback. An OkHttp error body can be
                    // read only once.
                    val apiMsg = response.body()?.message
                        ?: response.errorBody()?.string()
                        ?: "Error desconocido"

                    registerResult.value = false to apiMsg
                }

            } catch (e: Exception) {
                registerResult.value =
                    false to "Error de red: ${e.localizedMessage ?: "Inténtalo más tarde"}"
            }
        }
    }


    // LOAD USER SIMPLE
    fun loadUser() {
        viewModelScope.launch {
            val token = session.getToken()
            // Both a null token and an empty token clear the cached user without making a network
            // call.
            if (token.isNullOrEmpty()) {
                user.value = null
                return@launch
            }

            try {
                val response = repo.getUser(token)
                // A non-2xx status or an empty body clears the cached user instead of keeping the
                // old one.
                user.value = if (response.isSuccessful) response.body() else null
            } catch (e: Exception) {
                user.value = null
            }
        }
    }


    // UPDATE PROFILE
    fun updateProfile(name: String, email: String, birthday: String?, dni: String?) {
        viewModelScope.launch {
            try {
                // Sin sesión no se hace nada
                val token = session.getToken() ?: return@launch

                val response = repo.updateProfile(token, name, email, birthday, dni)

                if (response.isSuccessful && response.body()?.success == true) {

                    updateProfileResult.value =
                        true to (response.body()?.message ?: "Perfil actualizado correctamente")

                    // Recargar usuario completo
                    loadUser()

                } else {
                    updateProfileResult.value =
                        false to (response.body()?.message ?: "Error al actualizar perfil")
                }

            } catch (e: Exception) {
                updateProfileResult.value = false to "Error: ${e.localizedMessage}"
            }
        }
    }


    // LOGOUT
    fun logout() {
        // Assigning .value needs the main thread, so this method must be called from the UI. The
        // coroutine methods above are covered because viewModelScope runs on the main dispatcher.
        session.clear()
        isLoggedIn.value = false
        user.value = null
    }


    // Helpers
    fun esAdmin(): Boolean = user.value?.isAdmin == true
}
