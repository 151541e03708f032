/*
 * Runs one game turn: text input is reduced to numbers, applied as a trade or a reply, and
 * followed by events, then the turn is saved and shown through the presenter. Without input the
 * last saved turn is reloaded, and without a game id a new game starts. A game-over route or a
 * reward ad replaces the normal view update.
 */
package ru.cybezo.modules.game

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ru.cybezo.extension.Logi
import ru.cybezo.extension.Logv
import ru.cybezo.extension.Logw
import ru.cybezo.extension.USER_TRANSACTION
import ru.cybezo.modules.cells.addCenterText
import ru.cybezo.modules.cells.addQuestion
import ru.cybezo.storage.Storage
import ru.cybezo.storage.StorageFactory
import ru.cybezo.storage.randomUUID

@Suppress("UNCHECKED_CAST")
class GameInteractor(
    private val presenter: GamePresenter,
    private var gameId: String?,
    storageFactory: StorageFactory
) : GameEntity() {
    private val storage = Storage(storageFactory)

    var egg = ""

    fun contentPreparation(userData: Map<String, String>? = null) {
        Logi("На входе: $userData")

        // Tables, prepared rows and the warning are per-turn output, so they are cleared before
        // being rebuilt or reloaded.
        tables.clear()
        preparedData.clear()
        warning = null

        gameId?.run game@{
            // Blank values are dropped and the rest keep only digits, so "1 200" becomes 1200 and
            // "abc" becomes 0; null or empty input falls through to loading the last turn.
            userData?.ifEmpty { null }
                ?.filterNot { (_, value) -> value.isBlank() }
                ?.mapValues { (_, value) -> value
                    .replace("\\D".toRegex(), "")
                    .toLongOrNull() ?: 0L }
                ?.run {
                    this@GameInteractor.Logi("На выходе: $this")
                    // The trade or reply result goes to basicEvent, and extraEvent runs only when
                    // basicEvent returns true.
                    when {
                        containsKey(USER_TRANSACTION) -> transaction(this)
                        else -> generateReply(this)
                    }.takeIf{ basicEvent(it) }
                        ?.let { extraEvent() }
                    // Records where the warning and question rows start, which viewUpdate passes
                    // to dataUpdate.
                    tableIndex = preparedData.size.toLong()
                    warning?.run {
                        preparedData.addCenterText(first, second)
                    }
                    preparedData.addQuestion(question)
                    // Turns that end in game over or a reward ad are not saved.
                    if (rewardAd == null && gameOver == null) {
                        saveTurn(this@game)
                    }
                } ?: loadTurn(this)
        } ?: run {
            this.gameId = randomUUID
            preparedData.addCenterText(2)
            preparedData.addQuestion(question)
        }

        gameOver?.run {
            presenter.route(this + ("gameId" to gameId!!))
        } ?: rewardAd?.run {
            presenter.showRewardAd(this)
        } ?: viewUpdate()
    }

    private fun viewUpdate() {
        // The header shows every resource except the last one.
        presenter.setHeader(
            mapOf(
                "age1" to kingAge,
                "age2" to dynastyAge,
                "king" to kingAge,
                "dynasty" to dynastyAge,
                "money" to money
            ),
            resources.dropLast(1)
        ).setBattle(
            if (war?.let { fight } == true) {
                // Battle data is shown only while war exists and fight is set, and transaction
                // clears fight.
                war!!.notEmpty
            } else null, mapOf(
                "unit" to enemy, "soul" to (war?.our ?: 0)
            )
        ).setTable(tables)
            .dataUpdate(preparedData, tableIndex.toInt())
    }

    private fun saveTurn(gameId: String) {
        Logw("+++===+++ +++===+++ СОХРАНЕНИЕ +++===+++ +++===+++")
        storage.insertTurn(
            gameId = gameId,
            long, resources, preparedData, kinds, pager, tables, report, war
        )
        Logw("+++===+++ $gameId +++===+++")
    }
    private fun loadTurn(gameId: String) {
        Logv("+++===+++ Получаем для $gameId +++===+++")
        // Nothing is restored when no turn is stored; prepared rows, kinds and tables must be
        // present, while pager, report and war may be null.
        storage.getLastTurnBy(gameId)?.run {
            long = Json.decodeFromString(numbers)
            this@GameInteractor.resources = Json.decodeFromString(this.resources)
            preparedData = Json.decodeFromString(prepared!!)
            this@GameInteractor.kinds = Json.decodeFromString(this.kinds!!)
            this@GameInteractor.pager = this.pager?.run { Json.decodeFromString(this) }
            this@GameInteractor.tables = Json.decodeFromString(this@run.tables!!)
            this@GameInteractor.report = this.report?.run { Json.decodeFromString(this) }
            this@GameInteractor.war = this.war?.run { Json.decodeFromString(this) }
        }
    }

    // Cheat codes: undo the last turn, double resources, age the king
    fun addEgg(code: String) {
        egg += code
        // Input accumulates until it reaches five characters, then it is checked and reset whether
        // or not it matched.
        if (egg.length < 5) return
        when(egg) {
            "42300" -> {
                // With a game id set, rerunning with no input reloads the turn that is now last.
                storage.deleteLastTurn(gameId)
                contentPreparation()
            }
            "42311" -> {
                for ((i, e) in resources.withIndex()) {
                    // Positive amounts double, and zero or negative ones become 1.
                    resources[i] = if (e > 0) e * 2 else 1
                }
                viewUpdate()

            }
            "42322" -> {
                kingAge = 80
                viewUpdate()
            }
        }
        egg = ""
    }

}
