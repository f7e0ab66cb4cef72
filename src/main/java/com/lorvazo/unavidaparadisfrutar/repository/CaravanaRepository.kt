/*
 * Loads the caravan list from the shared ApiClient service and returns only the data field of its
 * reply.
 */
package com.lorvazo.unavidaparadisfrutar.repository

import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.model.Caravana

class CaravanaRepository {
    suspend fun fetchCaravanas(): List<Caravana> =
        ApiClient.service.getCaravanas().data
}
