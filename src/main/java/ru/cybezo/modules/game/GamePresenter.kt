/*
 * Relays view events to the game interactor and turns its prepared data into one flat list of
 * cells for the view. The list is shared state: setHeader clears it and adds the header, setBattle
 * and setTable append to it, and dataUpdate inserts or appends further cells and then hands the
 * whole list to the view. The builder methods return the presenter so their calls can be chained.
 * dataUpdate inserts at index 1, so setHeader has to run before it.
 */
package ru.cybezo.modules.game

import kotlin.math.abs
import ru.cybezo.extension.Logd
import ru.cybezo.extension.USER_RESPONSE
import ru.cybezo.extension.USER_SETUP_RESOURCE
import ru.cybezo.extension.USER_TRANSACTION
import ru.cybezo.extension.formatNumbers
import ru.cybezo.modules.SharePresenter
import ru.cybezo.modules.cells.ASK_CELLS
import ru.cybezo.modules.cells.ButtonsCell
import ru.cybezo.modules.cells.CENTER_TEXT_CELL
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.EditTextCell
import ru.cybezo.modules.cells.HeaderCell
import ru.cybezo.modules.cells.REPORT_TEXT_CELL
import ru.cybezo.modules.cells.SwapPagerCell
import ru.cybezo.modules.cells.TableItemCell
import ru.cybezo.modules.cells.TextOnlyCell
import ru.cybezo.storage.StorageFactory

class GamePresenter(storageFactory: StorageFactory, gameId: String?): SharePresenter {
    var view: GameViewInterface? = null
    /**
     * The interactor receives this presenter while the presenter is still being built, and view is
     * still null at that point.
     */
    val game = GameInteractor(this, gameId, storageFactory)
    /**
     * The same list instance is passed to updateView each time.
     */
    private val cells = mutableListOf<Cell>()

    override fun viewIsReady() {
        game.contentPreparation()
    }

    override fun userAction(userData: Map<String, String>) {
        // Branches are checked in order and only the first match runs. A map holding none of the
        // three keys does nothing.
        when {
            userData.containsKey(USER_RESPONSE) ->
                game.contentPreparation(userData)
            userData.containsKey(USER_TRANSACTION) ->
                game.contentPreparation(userData)
            userData.containsKey(USER_SETUP_RESOURCE) ->
                game.addEgg(userData[USER_SETUP_RESOURCE]!!)
        }
    }

    fun route(params: Map<String, String>) {
        view?.route(params)
    }

    override fun loadAd(success: Boolean) {
        game.loadedAd = success
    }

    fun showRewardAd(params: Map<String, String>) {
        view?.showRewardAd(params)
    }

    fun dataUpdate(preparedData: List<Map<Int, Map<String, Long>>>, separator: Int) {
        val new = mutableListOf<Cell>()
        preparedData.forEach { data ->
            val dataCells = mutableListOf<Cell>()
            data.forEach{ param ->

                val cellType = (param.key / 1000) * 1000

                val sublist = when (cellType) {
                    CENTER_TEXT_CELL -> mutableListOf(TextOnlyCell(phrase(param.key, param.value)))
                    REPORT_TEXT_CELL -> mutableListOf(TextOnlyCell(report(param.key, param.value), false))
                    ASK_CELLS -> {
                        val question = library.question(param.key, param.value)

                        val cellList = mutableListOf<Cell>()
                        cellList.add(TextOnlyCell(question.first))

                        // A question without input fields shows the pager instead, if the
                        // interactor has one.
                        if (question.second != null) {
                            cellList.addAll(question.second!!.map { item -> EditTextCell(item.key, item.value) })
                        } else {
                            val pager = game.pager
                            if (pager != null) {
                                val pagerPosition = game.pagerPosition
                                val broker = game.broker

                                // each page gets the amount of its own resource
                                val pages = pager.mapIndexed { index, page ->
                                    val key = arrayOf("lb", "acr", "corn", "soul", "guard", "money")[index]
                                    library.pageItem(index, page.toMutableMap().apply { put(key, game.resources[index]) })
                                }

                                cellList.add(SwapPagerCell(pagerPosition, broker, pages))
                            }
                        }

                        // Each button label is paired with the value stored under its index as a
                        // string, e.g. the third label gets param.value["2"]. The value is null
                        // when that key is absent.
                        val buttons = question.third.mapIndexed { index, s ->
                            s to param.value[index.toString()]
                        }

                        // Entries whose keys are not numeric are passed to the buttons as text,
                        // separate from the indexed button values.
                        val textValues = param.value.filterKeys { it.toLongOrNull() == null }.mapValues { i -> i.value.toString() }

                        cellList.add(ButtonsCell(buttons, textValues))

                        cellList
                    }
                    else -> throw IllegalArgumentException("Unknown cellType (${param.key})")
                }

                dataCells.addAll(sublist)
            }
            new.addAll(dataCells)
        }

        // The first separator cells go right after the header, and the rest go at the very end.
        // For example, separator 2 with 5 new cells puts 2 cells at index 1 and appends 3 after
        // any battle and table cells. This needs separator ≤ new.size and a non-empty list.
        cells.addAll(1, new.subList(0, separator))
        cells.addAll(new.subList(separator, new.size))

        view?.updateView(cells)
    }

    fun setHeader(data: Map<String, Long>, resources: List<Long>): GamePresenter {
        cells.clear()
        cells.add(HeaderCell(phrase(0, data), resources.map { shortFormat(it) }, phrase(1, data)))

        return this
    }

    fun setBattle(war: Map<Int, List<Long>>?, remnants: Map<String, Long>): GamePresenter {
        // A null or empty war map adds no cells.
        if (war == null) {

            return this
        }

        if (war.isEmpty()) return this

        cells.addAll(
            listOf<Cell>(TableItemCell(library.warHeader))

            +war.map { reinforcement ->
                TableItemCell(
                    listOf(library.armyNames[reinforcement.key])+reinforcement.value.dropLast(1).map { shortFormat(it) }
                )
            }

            +TextOnlyCell(phrase(10026, remnants))
        )

        return this
    }

    fun setTable(tables: Map<Int, List<Map<String, Long>>>): GamePresenter {

        if (tables.isEmpty()) return this
        else {
            tables.forEach {
                Logd(it)
                // The first map of each table only fills the title phrase, whose row is offset by
                // CENTER_TEXT_CELL.
                cells.add(TextOnlyCell(phrase(it.key+CENTER_TEXT_CELL, it.value.first())))
                cells.addAll(
                    it.value.subList(1, it.value.size).filter { it["0"] == null || it["0"] != 0L }.map { row ->
                        val name = library.pager["names"]!![row["index"]!!.toInt()]
                        val value = abs(row["0"] ?: 0L).formatNumbers(library.format[0])
                        TableItemCell(
                            listOf(name, value),
                            library.iconNames[row["index"]!!.toInt()]
                        )

                    }
                )
            }

            return this
        }
    }

    /**
     * Params default to empty for phrases that need no values.
     */
    private fun phrase(row: Int, params: Map<String, Long> = emptyMap()): String {
        return library.phrase(row, params)
    }

    private fun report(row: Int, params: Map<String, Long>): String {
        return library.report(row, params)
    }

}
