/*
 * Declares the best-player table operations, and through Transacter lets callers group several of
 * these calls in one transaction.
 */
package ru.cybezo.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BestPlayerQueries : Transacter {
    /**
     * Takes no uploaded argument, although BestPlayer carries that field.
     */
    fun insertPlayer(
        gameId: String,
        name: String,
        results: String,
        total: Long,
        device: String,
        dateTime: Long
    )

    fun selectAllPlayers(): Query<SelectAllPlayers>

    /**
     * The mapper receives columns dateTime first, in the same order as SelectAllPlayers.
     */
    fun <T : Any> selectAllPlayers(mapper: (
            dateTime: Long,
            gameId: String,
            name: String,
            results: String,
            device: String
    ) -> T): Query<T>

    fun clearPlayers()
}
