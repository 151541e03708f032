/*
 * Serializable response holding a nullable success flag, BestModel entries and float criteria.
 */
package ru.cybezo.storage

import kotlinx.serialization.Serializable

@Serializable
data class ResponseModel(val success: Boolean?,
                         val best: List<BestModel>?,
                         val criteria: List<Float>?)
