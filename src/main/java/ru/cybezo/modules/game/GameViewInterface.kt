/*
 * Callbacks the presenter uses to render cells, navigate and show reward ads.
 */
package ru.cybezo.modules.game

import ru.cybezo.modules.cells.Cell

interface GameViewInterface {
    fun updateView(with: List<Cell>)
    fun route(params: Map<String, String>)
    fun showRewardAd(params: Map<String, String>)
}
