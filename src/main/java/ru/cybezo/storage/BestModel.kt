package ru.cybezo.storage

import kotlinx.serialization.Serializable

/**
 * A reign's record. total is the points the server gives it; the app does not send it.
 */
@Serializable
data class BestModel(val gameId: String,
                     val name: String?,
                     val device: String?,
                     val version: String?,
                     val countryAndLang: String,
                     val results: List<Long>,
                     val total: Long? = null)
