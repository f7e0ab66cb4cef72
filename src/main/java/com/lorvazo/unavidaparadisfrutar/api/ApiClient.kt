package com.lorvazo.unavidaparadisfrutar.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val BASE_URL = "https://backend.example/api/"

    /** System property that points the app at another backend, such as the stand-in in stubs/. */
    const val BASE_URL_PROPERTY = "unavida.api.url"

    /**
     * Built on first access, then every caller shares this one Retrofit-backed service.
     */
    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
