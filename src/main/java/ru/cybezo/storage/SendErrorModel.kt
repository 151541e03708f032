/*
 * Serializable error payload with an optional string-and-map template plus named long parameters.
 */
package ru.cybezo.storage

import kotlinx.serialization.Serializable

@Serializable
data class SendErrorModel(val template: Pair<String, Map<String, List<String>>?>?,
                          val longParams: Map<String, Long>)
