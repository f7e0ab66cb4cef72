/*
 * Builds an AuthViewModel with a new SessionManager for the given context and a repository around
 * the shared ApiClient service. modelClass is ignored.
 */
package com.lorvazo.unavidaparadisfrutar.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.repository.AuthRepository

class AuthViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val session = SessionManager(context)

        // Usamos el repositorio con el ApiService real
        val repo = AuthRepository(ApiClient.service)

        // The cast is correct only when AuthViewModel is the class being requested.
        @Suppress("UNCHECKED_CAST")
        return AuthViewModel(session, repo) as T
    }
}
