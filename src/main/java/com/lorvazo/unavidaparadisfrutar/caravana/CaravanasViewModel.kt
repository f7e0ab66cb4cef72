/*
 * Holds the caravan list for the screen as LiveData and fills it in one of two ways: a full fetch
 * through CaravanaRepository, or an availability query for a date range through ApiClient.service.
 * Both write the same LiveData, so whichever request finishes last sets what observers see.
 * Exceptions and unsuccessful responses publish an empty list, which is indistinguishable from
 * having no results.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.model.Caravana
import com.lorvazo.unavidaparadisfrutar.repository.CaravanaRepository

import kotlinx.coroutines.launch

class CaravanasViewModel : ViewModel() {

    private val repo = CaravanaRepository()
    private val _caravanas = MutableLiveData<List<Caravana>>()
    val caravanas: LiveData<List<Caravana>> = _caravanas

    fun loadCaravanas() {
        viewModelScope.launch {
            try {
                // Setting value directly is allowed here because viewModelScope runs on the main
                // thread.
                _caravanas.value = repo.fetchCaravanas()
            } catch (e: Exception) {
                _caravanas.value = emptyList()
            }
        }
    }

    fun buscarCaravanasDisponibles(fechaInicio: String, fechaFin: String) {
        viewModelScope.launch {
            try {
                val res = ApiClient.service.caravanasLibres(
                    fechaInicio,
                    fechaFin
                )

                if (res.isSuccessful) {
                    // A successful response with a null body or null data also becomes an empty
                    // list.
                    _caravanas.value = res.body()?.data ?: emptyList()
                } else {
                    _caravanas.value = emptyList()
                }

            } catch (e: Exception) {
                _caravanas.value = emptyList()
            }
        }
    }
}
