/*
 * Gives a fresh random UUID string on every read of randomUUID.
 */
package ru.cybezo.storage

import java.util.UUID

val randomUUID: String
    get() = UUID.randomUUID().toString()
