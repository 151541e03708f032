/*
 * Builds the game-over screen as a list of cells and handles sending the player's record. Once the
 * view is ready, showResults takes the scaled results and header indices from the interactor. It
 * lays out the header, the rating, one table row per result, a name field and buttons, then pushes
 * them to the view. A user action forwards the entered fields to the interactor, whose server
 * reply comes back through resultOfSend, which adds error texts on failure.
 */
package ru.cybezo.modules.gameOver

import ru.cybezo.extension.ERROR
import ru.cybezo.extension.Logv
import ru.cybezo.extension.formatNumbers
import ru.cybezo.modules.SharePresenter
import ru.cybezo.modules.cells.ButtonsCell
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.GameOverHeaderCell
import ru.cybezo.modules.cells.GameOverNameCell
import ru.cybezo.modules.cells.TableItemOnceCell
import ru.cybezo.modules.cells.TextOnlyCell
import ru.cybezo.storage.StorageFactory

class GameOverPresenter(storageFactory: StorageFactory, data: Map<String, String>) : SharePresenter {

    /**
     * A getter, so the resource list is read anew on each use.
     */
    private val strings get() = library.gameOverResources

    /**
     * Set from outside; while null, every view update is dropped.
     */
    var view: GameOverViewInterface? = null
    private val interactor = GameOverInteractor(this, data, storageFactory)

    override fun viewIsReady() {
        showResults()
    }

    fun showResults(withReviewButton: Boolean = false) {

        val results = interactor.calculateResults()
        // Rating is the sum of the scaled values, so a negative scaled row lowers it.
        val rating = results.sumOf { it[1] }
        val (headerIndex, imageIndex) = interactor.getHeader()

        val cells = mutableListOf<Cell>(
            GameOverHeaderCell(strings[headerIndex]),   //header
            TextOnlyCell(strings[imageIndex]),          //subheader
            TextOnlyCell(strings[20] + rating),         //rating
            TableItemOnceCell(strings.subList(23, 26)), //table header
        )

        // Each row's label is strings at the result's position, so labels 0 to 10 must follow the
        // result order.
        results.mapIndexedTo(cells) { index, pair ->
            TableItemOnceCell(
                listOf(
                    strings[index],
                    shortFormat(pair[0]),
                    pair[1].formatNumbers(library.format[0])
                )
            )
        }

        cells += TextOnlyCell(strings[21])
        cells += GameOverNameCell("name", strings[22])
        // Each button pairs a label with an id: 0 always, 1 only when the review option is asked
        // for.
        val systemButtons = mutableListOf<Pair<String,Long>>(strings[26] to 0)
        if (withReviewButton) systemButtons += (strings[27] to 1)

        cells.add(ButtonsCell(systemButtons, emptyMap()))

        view?.updateView(cells)

    }

    override fun userAction(userData: Map<String, String>) {
        // Copies the map without its ERROR entry so that entry is not sent on.
        val data = userData.toMutableMap().also { it.remove(ERROR) }
        interactor.sendResult(data)
    }

    fun resultOfSend(success: Boolean, data: Map<String, String>) {
        Logv("success: $success\ndata: $data")
        // Error texts are added only when sending failed and a name was entered; otherwise the
        // data goes back unchanged.
        if (!success && !data["name"].isNullOrBlank()) {
            val message = data + mapOf(
                ERROR to library.gameOverResources[28],
                "message" to library.gameOverResources[29],
                "yes" to library.gameOverResources[30],
                "no" to library.gameOverResources[31]
            )
            view?.onSendRecord(message)
        }
        else view?.onSendRecord(data)
    }

}
