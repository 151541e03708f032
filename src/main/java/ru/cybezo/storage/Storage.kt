/*
 * Encodes each turn's maps and lists as JSON strings and stores them as one row through the turn
 * queries of a Database built on the factory's driver. Reads give back Turn rows or pairs of
 * numbers and resources. The newest turn of a game is the row with the largest created, which
 * getLastTurnBy and deleteLastTurn rely on.
 */
package ru.cybezo.storage

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.cybezo.Database
import ru.cybezo.sqldelight.Turn

/**
 * The saved turns of every game, one row a turn, each value kept as JSON.
 */
class Storage(storageFactory: StorageFactory) {
    private val queries = Database(storageFactory.createDriver()).turnQueries

    /**
     * The newest turn of any game.
     */
    val lastTurn: Turn? get() = queries.selectLastTurn().executeAsOneOrNull()

    /**
     * A null pager, report or war is stored as SQL null rather than as JSON text.
     */
    fun insertTurn(
        gameId: String,
        numbers: Map<String, Long>,
        resources: List<Long>,
        prepared: List<Map<Int, Map<String, Long>>>,
        kinds: Map<String, List<Long>>,
        pager: List<Map<String, Long>>?,
        tables: Map<Int, List<Map<String, Long>>>,
        report: List<Long>?,
        war: Map<Int, List<Long>>?
    ) = queries.insertTurn(
        gameId,
        Json.encodeToString(numbers),
        Json.encodeToString(resources),
        Json.encodeToString(prepared),
        Json.encodeToString(kinds),
        pager?.let { Json.encodeToString(it) },
        Json.encodeToString(tables),
        report?.let { Json.encodeToString(it) },
        war?.let { Json.encodeToString(it) }
    )

    fun getLastTurnBy(gameId: String): Turn? = queries.selectLastTurnByGameId(gameId).executeAsOneOrNull()

    fun deleteLastTurn(gameId: String?) {
        // A null gameId or a game with no turns deletes nothing; otherwise only the game's newest
        // row is removed.
        gameId?.let { getLastTurnBy(it) }?.let { queries.deleteTurn(it.created) }
    }

    /**
     * Numbers and resources of each turn, newest first.
     */
    fun getAllTurnsBy(gameId: String): List<Pair<String, String>> =
        queries.selectAllTurns(gameId).executeAsList().map { it.numbers to it.resources }

    fun deleteGame(gameId: String) = queries.deleteGame(gameId)
}
