/*
 * Turns the stored turns of one finished game into an eleven-row score table and posts the record
 * to the server. The constructor reads the game id and loads its turns at once. calculateResults
 * builds the raw values, scales them and deletes the game, keeping the raw list in result.
 * sendResult sends that list, so it must follow calculateResults, and reports back through the
 * presenter's resultOfSend.
 */
package ru.cybezo.modules.gameOver

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.cybezo.Platform
import ru.cybezo.ServerApi
import ru.cybezo.extension.SAVE_RECORD
import ru.cybezo.storage.BestModel
import ru.cybezo.storage.Storage
import ru.cybezo.storage.StorageFactory

class GameOverInteractor(
    private val presenter: GameOverPresenter,
    private val data: Map<String, String>,
    storageFactory: StorageFactory,
) {

    private val storage: Storage = Storage(storageFactory)
    /**
     * Throws if the data map has no gameId entry, so the presenter cannot be built without one.
     */
    private val gameId : String = data["gameId"]!!

    private val turns : List<Pair<String, String>> = storage.getAllTurnsBy(gameId)
    private var result = mutableListOf<Long>()

    // divisors applied to each result value, by position
    private val factors = arrayOf(
        0.1,
        10000.0,
        50000.0,
        1000000.0,
        200000.0,
        100000.0,
        10000000.0,
        0.2,
        -0.02,
        1.0,
        10.0,
    )

    /**
     * Picks two indices into the game-over strings, for header and subheader, from the reason
     * entry; any other reason, or none, throws.
     */
    fun getHeader() : Pair<Int,Int> {
        return when (data["reason"]) {
            "revolution" -> 11 to 12
            "poor" -> 13 to 14
            "died" -> 15 to 16
            "childless" -> 15 to 17
            "overflow" -> 18 to 19
            else -> throw IllegalArgumentException("Неизвестная причина окончания игры <${data["reason"]}>")
        }
    }

    fun calculateResults() : List<List<Long>> {
        // Only the first turn's map supplies dynastyAge, wins, looser and temples; an empty turn
        // list makes first() throw.
        val firstTurn = Json.decodeFromString<Map<String, Long>>(turns.first().first)
        val count = turns.count()

        result = mutableListOf<Long>(firstTurn["dynastyAge"] ?: 0, firstTurn["wins"] ?: 0, firstTurn["looser"] ?: 0, firstTurn["temples"] ?: 0)

        // Each turn's list is summed position by position, so it must hold at most six numbers.
        val sums = MutableList<Long>(6) {0}
        var angryPeople = 0L

        turns.forEach { pair ->
            Json.decodeFromString<List<Long>>(pair.second).forEachIndexed { index, l -> sums[index] += l }
            angryPeople += Json.decodeFromString<Map<String, Long>>(pair.first)["angry"] ?: 0
        }
        // Inserted after dynastyAge, giving [dynastyAge, six averages, wins, looser, temples,
        // angry]. Integer division truncates.
        result.addAll(1, sums.map { it / count })      //averages per turn
        result.add(angryPeople / count)                 //angry people

        // Deletes the stored game, but turns stays in memory, so a later call still computes from
        // it.
        storage.deleteGame(gameId)

        // Pairs each raw value with that value divided by the factor at its index, truncated:
        // dynastyAge 30 gives 30 / 0.1 = 300, and looser 5 (index 8) gives 5 / -0.02 = -250.
        return result.mapIndexed { index, l -> listOf(l, (l / factors[index]).toLong()) }

    }

    fun sendResult(data: Map<String, String>) {
        val name = data["name"]
        val device = data["device"]
        val countryAndLang = Platform().run { country + "_" + language }
        val version = data["version"]
        val body = BestModel(gameId, name, device, version, countryAndLang, result)

        // Sends result as it stood after the last calculateResults; the callback only forwards
        // success and the given data.
        ServerApi.request(
                SAVE_RECORD,
                Json.encodeToString(body)
            )
            { presenter.resultOfSend(it.isSuccess, data) }
    }

}
