/*
 * Lets the presenter push game-over cells and send outcomes to the screen.
 */
package ru.cybezo.modules.gameOver

import ru.cybezo.modules.cells.Cell

interface GameOverViewInterface {

    fun updateView(with: List<Cell>)

    fun onSendRecord(params: Map<String, String>)

}
