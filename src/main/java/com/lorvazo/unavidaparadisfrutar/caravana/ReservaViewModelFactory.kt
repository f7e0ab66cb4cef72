/*
 * Builds ReservaViewModel for a ViewModelProvider. The view model gets a ReservaRepository made
 * from the shared ApiClient.service and a SessionManager over the given context.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import com.lorvazo.unavidaparadisfrutar.repository.ReservaRepository

class ReservaViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {

    /**
     * Always returns a ReservaViewModel, like AuthViewModelFactory does for its class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each create() call builds its own repository and SessionManager, and modelClass is not
        // inspected.
        val repo = ReservaRepository(ApiClient.service, SessionManager(context))

        // The cast is unchecked because T is erased, so asking for another class fails only where
        // the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return ReservaViewModel(repo) as T
    }
}
