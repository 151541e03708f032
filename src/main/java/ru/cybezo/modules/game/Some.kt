/*
 * Pairs a dataType label with a payload and is serialized through SomeSerializer.
 */
package ru.cybezo.modules.game

import kotlinx.serialization.Serializable

@Serializable(with = SomeSerializer::class)
data class Some(
    val dataType: String,
    val payload: Any
)
